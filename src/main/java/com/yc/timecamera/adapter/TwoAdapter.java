/*
 * Shows saved picture paths in item_two cells through CommonAdapter, loading each with Glide, and
 * draws a check view on every cell while delete mode is on.
 */
package com.yc.timecamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.timecamera.R;

import java.util.ArrayList;
import java.util.List;

public class TwoAdapter extends CommonAdapter<String> {
    /**
     * Switches every cell's check view on or off; the change shows only after the grid redraws.
     */
    public boolean isDelete;
    public List<String> entities = new ArrayList<>();

    public TwoAdapter(Context context, List<String> mData) {
        super(context, mData, R.layout.item_two);
    }

    @Override
    public void convert(ViewHolder holder, String path, int position) {
        Glide.with(context).load(path).into((ImageView) holder.getView(R.id.iv_item_two));
        View check = holder.getView(R.id.iv_item_two_check);
        check.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // Selected when the path is among entities, the paths picked for deletion; contains
        // compares strings by equality.
        check.setSelected(entities.contains(path));
    }
}
