/*
 * Lets the user pick one of six face effects from a two-column grid, get an image either from
 * SystemPhoto.goPhotoAlbum or from SelectPhotoActivity, and send the image path to
 * DealWith3Activity with the effect's name and type. A grid tap stores titleName and type and then
 * opens PhotoDialog. onActivityResult reads those fields later, so a tap must come before any
 * result. On the goPhotoAlbum route the returned path is kept in the path field. When the image's
 * EXIF orientation shows a rotation, an upright copy is saved to cache and its path is sent
 * instead.
 */
package com.yc.timecamera.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.SystemPhoto;
import com.yc.timecamera.R;
import com.yc.timecamera.adapter.OneAdapter;
import com.yc.timecamera.dialog.PhotoDialog;
import com.yc.timecamera.entity.OneDataEntity;
import com.yc.timecamera.pay.WeChatPay;
import com.yc.timecamera.ui.DealWith3Activity;
import com.yc.timecamera.ui.VipActivity;
import com.yc.timecamera.utils.SaveUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {
    private RecyclerView rlv;
    private List<OneDataEntity> mData = new ArrayList<>();
    private OneAdapter adapter;
    private String titleName;
    private int type;
    private PhotoDialog dialog;
    private String path;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        findViewById(R.id.iv_one_banner).setOnClickListener(v -> {
            if (!SPUtils.isLogin()) {//点了没有登录 就去登录
                WeChatPay.weChatLogin(getContext());
                return;
            }
            startActivity(new Intent(getContext(), VipActivity.class));
        });
        rlv = findViewById(R.id.rlv_one);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        dialog = new PhotoDialog(getActivity());
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object name) {
                // The "拍照" choice calls goPhotoAlbum with request code 1003 and keeps the returned
                // path for onActivityResult. Any other choice first checks storage permission; if
                // it is granted it opens the picker, and if not, the picker waits for
                // onRequestPermissionsResult.
                if (name.equals("拍照")) {
                    path = SystemPhoto.goPhotoAlbum(getActivity(), 1003);
                } else {
                    if (isPermissionXc()) startPhoto();
                }
            }
        });
        // The third argument is the effect type, which reaches DealWith3Activity as the "index"
        // extra.
        mData.add(new OneDataEntity("变老人", R.drawable.blr, 1));
        mData.add(new OneDataEntity("变小孩", R.drawable.bxh, 2));
        mData.add(new OneDataEntity("男性化", R.drawable.nxh, 3));
        mData.add(new OneDataEntity("女性化", R.drawable.nvxh, 4));
        mData.add(new OneDataEntity("动漫脸", R.drawable.dml, 5));
        mData.add(new OneDataEntity("变清晰", R.drawable.bqx, 6));
        adapter = new OneAdapter(getActivity(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnItemClickListener((v, position) -> {
            titleName = mData.get(position).name;
            type = mData.get(position).type;
            dialog.myShow();
        });
    }

    private void startPhoto() {
        Intent intent = new Intent(getContext(), SelectPhotoActivity.class);
        // Asks the picker for a single image; onActivityResult reads only element 0 of the
        // returned "data" list.
        intent.putExtra("min", 1);
        intent.putExtra("max", 1);
        startActivityForResult(intent, code);
    }

    /**
     * Request codes: codeXc is for the storage permission request and code is for the
     * SelectPhotoActivity result; codeXj is matched in onRequestPermissionsResult.
     */
    private static int codeXc = 3102;
    private static int code = 3103;

    private boolean isPermissionXc() {
        return PermissionUtils.isPermission(getActivity(), "该操作需要存储权限，用于获取本地图片", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, codeXc);
    }

    private static int codeXj = 3101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == codeXj && PermissionUtils.verificationPermission(getActivity(), permissions))
            path = SystemPhoto.goPhotoAlbum(getActivity());
        if (requestCode == codeXc && PermissionUtils.verificationPermission(getActivity(), permissions))
            startPhoto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == code && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), DealWith3Activity.class);
            intent.putExtra("path", data.getStringArrayListExtra("data").get(0));
            intent.putExtra("title", titleName);
            intent.putExtra("index", type);
            startActivity(intent);
        }
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Example: a photo with EXIF ROTATE_90 gives 90, so the bitmap is turned 90 degrees
            // and saved to cache. If saving returns an empty path, the unrotated original path is
            // still sent.
            int degree = readPictureDegree(path);
            if (degree != 0) {
                String imagePath = SaveUtils.saveImageCache(rotateImageView(degree, getDiskBitmap(path)));
                if (!DataUtils.isEmpty(imagePath)) {
                    path = imagePath;
                }
            }
            Intent intent = new Intent(getContext(), DealWith3Activity.class);
            intent.putExtra("path", path);
            intent.putExtra("title", titleName);
            intent.putExtra("index", type);
            startActivity(intent);
        }
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270. Any other value, a missing tag, or an
     * IOException while reading leaves 0, which means no rotation.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns null when no file exists at the path; any exception is printed and also leaves null.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotates by the given degrees with filtering. If createBitmap runs out of memory, the input
     * is returned unchanged. The input is recycled only when a new bitmap was produced, so callers
     * must use only the returned bitmap.
     */
    public static Bitmap rotateImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap resizeBitmap = null;
        try {
            resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (null == resizeBitmap) {
            resizeBitmap = bitmap;
        }
        if (bitmap != resizeBitmap) {
            bitmap.recycle();
        }
        return resizeBitmap;
    }

}
