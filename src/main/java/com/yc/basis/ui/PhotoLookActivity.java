/*
 * Full-screen image pager. initView makes a ViewPager the content view, and initData pages through
 * the list extra, loading each entry into a new ImageView with Glide and opening at the position
 * extra (default 0).
 */
package com.yc.basis.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.yc.basis.base.BasisBaseActivity;

import java.util.List;

public class PhotoLookActivity extends BasisBaseActivity {
    private ViewPager pager;

    @Override
    protected void initView() {
        pager = new ViewPager(this);
        setContentView(pager);
    }

    @Override
    protected void initData() {
        List<String> mData = getIntent().getStringArrayListExtra("list");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).load(mData.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's offscreen range are removed, so only the current
                // page and its neighbours keep an ImageView.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, because before that there are no pages to select.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void baseClick(View v) {
    }
}
