/*
 * Screen that shows the picture passed in through the intent and, on request, runs one of six
 * image edits on it, saves the output and opens Share3Activity with the result. The intent
 * supplies path, index and title. baseClick gates the action on a per-index use count, login and
 * VIP status, and upImg maps index to the matching request. Each request must first pass the
 * server check HttpData.isOk before BaiDuUtils is called, and every successful result ends in
 * save.
 */
package com.yc.timecamera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.timecamera.R;
import com.yc.timecamera.baidu.BaiDuUtils;
import com.yc.timecamera.http.HttpData;
import com.yc.timecamera.pay.WeChatPay;
import com.yc.timecamera.utils.BuildConfigUtils;
import com.yc.timecamera.utils.SaveUtils;

public class DealWith3Activity extends BasisBaseActivity {
    private ImageView icon;
    private String path;
    /**
     * Selects the edit, 1 to 6, and is also the SPUtils key under which uses are counted; it is 0
     * when the extra is missing, and upImg ignores that value.
     */
    private int index = 0;
    /**
     * Glide shows zwt while the image loads and error_img if the path cannot be loaded.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt).dontAnimate();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_deal_with);
        icon = findViewById(R.id.iv_deal_with_icon);
        path = getIntent().getStringExtra("path");
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initData() {
        titleLayout.setTitleText(getIntent().getStringExtra("title"));
        Glide.with(icon.getContext()).load(path).thumbnail(0.5f).apply(options).into(icon);
    }

    /**
     * Takes the service URL so the same flow can serve other image-process endpoints; the loading
     * layout stays up until save, the toast branch or showDialog removes it.
     */
    private void getImgProcess(String url) {
        showLoadLayout();
        HttpData.isOk(new BaseHttpListener() {
            @Override
            public void success(Object result) {
                BaiDuUtils.getImgProcess(path, url, new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        save((Bitmap) result);
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast(msg);
                        removeLoadLayout();
                    }
                });
            }

            @Override
            public void error(String msg) {
                // A failed server check shows its message in a dialog, while a failed edit only
                // shows a toast; both paths remove the loading layout.
                showDialog(msg);
            }
        });
    }

    /**
     * Same two-step flow as getImgProcess, but it calls BaiDuUtils.getImage, which takes no URL.
     */
    private void getImage() {
        showLoadLayout();
        HttpData.isOk(new BaseHttpListener() {
            @Override
            public void success(Object result) {
                BaiDuUtils.getImage(path, new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        save((Bitmap) result);
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast(msg);
                        removeLoadLayout();
                    }
                });
            }

            @Override
            public void error(String msg) {
                showDialog(msg);
            }
        });
    }

    /**
     * Only the OK button stays visible, because the cancel button is hidden after showing; this
     * also removes the loading layout that the caller left up.
     */
    private void showDialog(String msg) {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDesc(msg);
        commonDialog.myShow();
        commonDialog.setCancelGone();
        removeLoadLayout();
    }

    /**
     * The result must be a Bitmap, since every success callback casts it. SaveUtils writes the
     * bitmap, the returned path is passed on as photo, and saveNumber marks this index as used,
     * which is the count baseClick reads before allowing another run.
     */
    private void save(Bitmap bitmap) {
        String photo = SaveUtils.saveBitmap(bitmap);
        SPUtils.saveNumber(index + "");
        Intent intent = new Intent(getApplicationContext(), Share3Activity.class);
        intent.putExtra("photo", photo);
        startActivity(intent);
        // finish runs before startActivity takes effect, so going back from the share page skips
        // this screen.
        finish();
        removeLoadLayout();

    }

    private void upImg() {
        // Only 1 to 6 start a request; any other index does nothing and shows no loading layout.
        // For example, index 3 calls getTimePhoto with TO_MALE and 0.
        switch (index) {
            case 1:
                // The second argument goes to BaiDuUtils as given: 85 for old, 9 for child, 0 and
                // 1 for the gender swaps.
                getTimePhoto("TO_OLD", 85);
                break;
            case 2:
                //年龄转换（认为是儿童时）
                getTimePhoto("TO_KID", 9);
                break;
            case 3:
                //男性
                getTimePhoto("TO_MALE", 0);
                break;
            case 4:
                //女性
                getTimePhoto("TO_FEMALE", 1);
                break;
            case 5:
                //人像美颜
                getImage();
                break;
            case 6:
                //图像清晰度增强
                getImgProcess("https://aip.baidubce.com/rest/2.0/image-process/v1/image_definition_enhance");
                break;
        }
    }

    /**
     * 人像转换
     */
    private void getTimePhoto(String type, int age) {
        // type and age pass unchanged to BaiDuUtils.getTimePhoto once the server check succeeds.
        showLoadLayout();
        HttpData.isOk(new BaseHttpListener() {
            @Override
            public void success(Object result) {
                BaiDuUtils.getTimePhoto(path, type,age, new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        save((Bitmap) result);
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast(msg);
                        removeLoadLayout();
                    }
                });
            }

            @Override
            public void error(String msg) {
                showDialog(msg);
            }
        });
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deal_with_cl:
                // The first use of an index is always allowed, because getNumber is 0 then. After
                // that, a user who is not logged in is sent to WeChat login, a logged-in non-VIP
                // user is offered VipActivity, and a logged-in VIP user reaches upImg.
                if (SPUtils.getNumber(index + "") > 0 && !SPUtils.isLogin()) {
                    WeChatPay.weChatLogin(this);
                } else {
                    if (SPUtils.getNumber(index + "") > 0 && !BuildConfigUtils.isVip()) {
                        CommonDialog commonDialog = new CommonDialog(this);
                        commonDialog.setDesc("非VIP用户，并且已免费试用一次，开通vip解锁所有功能和资源哦！么么哒~");
                        commonDialog.setOk("开通VIP");
                        commonDialog.setBaseDialogListener(new BaseDialogListener() {
                            @Override
                            public void ok(Object obj) {
                                startActivity(new Intent(getApplicationContext(), VipActivity.class));
                            }
                        });
                        commonDialog.myShow();
                    } else {
                        upImg();
                    }
                }
                break;
        }
    }
}
