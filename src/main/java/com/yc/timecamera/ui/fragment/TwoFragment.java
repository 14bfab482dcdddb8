/*
 * Shows the image files in File10Util.getBasePath("image") as a grid and lets the user select some
 * of them and delete them. The mode flag adapter.isDelete and the selected paths in
 * adapter.entities both live on the adapter, so the adapter must be notified after they change.
 * Each resume leaves selection mode and rescans the folder.
 */
package com.yc.timecamera.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.File10Util;
import com.yc.timecamera.R;
import com.yc.timecamera.adapter.TwoAdapter;

import java.io.File;
import java.util.ArrayList;

public class TwoFragment extends BaseFragment {
    private GridView gv;
    private ArrayList<String> mData = new ArrayList<>();
    private TwoAdapter adapter;
    private TextView rightTv;
    private TextView cancel;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.fl_two));
        rightTv = findViewById(R.id.tv_two_right);
        cancel = findViewById(R.id.tv_two_cancel);
        gv = findViewById(R.id.gv_two);
        adapter = new TwoAdapter(getActivity(), mData);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // In selection mode a tap adds the path to the selection; in normal mode it opens the
            // viewer with the whole list at that position.
            if (adapter.isDelete) {
                adapter.entities.add(mData.get(position));
                adapter.notifyDataSetChanged();
            } else {
                BasisInfo.startPhotoLook(mData, position);
            }
        });
    }

    @Override
    protected void initData() {
        rightTv.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to normal mode on each resume, before the labels and the list are refreshed.
        adapter.isDelete = false;
        isDelete();
        loadPhoto();
    }

    private void isDelete() {
        if (adapter.isDelete) {
            rightTv.setText("删除");
            cancel.setVisibility(View.VISIBLE);
        } else {
            rightTv.setText("选择");
            cancel.setVisibility(View.GONE);
        }
    }


    private void loadPhoto() {
        String imagePath = File10Util.getBasePath("image");
        File file = new File(imagePath);
        File[] files = file.listFiles();
        mData.clear();
        // Walks the listing from its end, so mData holds the files in the reverse of listFiles
        // order; for example, a listing [a, b, c] is shown as c, b, a.
        for (int i = files.length - 1; i >= 0; i--) {
            mData.add(files[i].getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
        // An empty folder switches to the base fragment's no-content view.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_two_cancel:
                // Cancel leaves selection mode and drops the selection without deleting anything.
                rightTv.setText("选择");
                adapter.isDelete = false;
                adapter.notifyDataSetChanged();
                adapter.entities.clear();
                cancel.setVisibility(View.GONE);
                break;
            case R.id.tv_two_right:
                // The first tap on the right button only enters selection mode. The second tap
                // deletes every selected file, clears the selection, leaves selection mode and
                // rescans the folder.
                if (adapter.isDelete) {
                    for (int i = 0; i < adapter.entities.size(); i++) {
                        new File(adapter.entities.get(i)).delete();
                    }
                    adapter.entities.clear();
                    adapter.isDelete = false;
                    loadPhoto();
                } else {
                    adapter.isDelete = true;
                    adapter.notifyDataSetChanged();
                }
                isDelete();
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

}
