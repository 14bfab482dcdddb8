/*
 * Base activity that calls initView and then initData from onCreate, sends clicks to baseClick,
 * and lays a single ProgressBar over the content root while loading. TitleLayout sets the text of
 * tv_title, which the subclass layout must contain.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;

public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected TitleLayout titleLayout = new TitleLayout();
    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void showLoadLayout() {
        // The null check keeps at most one ProgressBar on screen however often this is called. It
        // is made clickable so it consumes taps on its own area.
        if (loadLayout == null) {
            loadLayout = new ProgressBar(this);
            loadLayout.setClickable(true);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadLayout);
        }
    }

    public void removeLoadLayout() {
        if (loadLayout != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
            loadLayout = null;
        }
    }

    public class TitleLayout {
        public void setTitleText(String title) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }
}
