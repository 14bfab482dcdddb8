/*
 * Base fragment that wraps the subclass layout from setLayout in a FrameLayout, together with a
 * hidden full-size placeholder TextView, and then runs initView and initData once the view exists.
 * Clicks on views that use this fragment as their listener go to baseClick, and showNoMessage and
 * removeNoMessage show or hide the placeholder over the content.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView noMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated against root only to get FrameLayout params (attachToRoot false) and then added
        // by hand. The view field is what findViewById searches, so lookups work only after
        // onCreateView.
        view = inflater.inflate(setLayout(), root, false);
        root.addView(view);
        noMessage = new TextView(inflater.getContext());
        noMessage.setText("暂无数据");
        noMessage.setVisibility(View.GONE);
        root.addView(noMessage, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void showNoMessage() {
        noMessage.setVisibility(View.VISIBLE);
    }

    public void removeNoMessage() {
        noMessage.setVisibility(View.GONE);
    }
}
