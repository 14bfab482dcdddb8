/*
 * Image picker. initData reads the DATA column of each external image from MediaStore into mData,
 * and the grid shows each one with a check mark. A tap toggles selection, and when more than max
 * are picked the oldest pick is dropped. tv_select_ok returns the selected paths as the data extra
 * with RESULT_OK once at least min are chosen; min and max both default to 1.
 */
package com.yc.basis.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;

public class SelectPhotoActivity extends BasisBaseActivity {
    private final ArrayList<String> mData = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private int min, max;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo);
        min = getIntent().getIntExtra("min", 1);
        max = getIntent().getIntExtra("max", 1);
        GridView gv = findViewById(R.id.gv_select);
        adapter = new CommonAdapter<String>(this, mData, R.layout.item_two) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                Glide.with(context).load(path).into((ImageView) holder.getView(R.id.iv_item_two));
                holder.getView(R.id.iv_item_two_check).setSelected(selected.contains(path));
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // remove returns false when the path was not selected, so one call both deselects and
            // detects a new pick. With max 3 and picks A, B, C, picking D gives A, B, C, D, then A
            // is dropped, leaving B, C, D.
            if (!selected.remove(mData.get(position))) {
                selected.add(mData.get(position));
                if (selected.size() > max) {
                    selected.remove(0);
                }
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_select_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested.
                mData.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        // With min 2 and one pick, this shows a toast and keeps the screen open.
        if (selected.size() < min) {
            Toaster.toast("请至少选择" + min + "张");
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
        finish();
    }
}
