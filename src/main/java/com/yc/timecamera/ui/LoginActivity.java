/*
 * Phone-number login screen: the user requests an SMS code, enters it, ticks the agreement line
 * and logs in through HttpCommon. initView builds the agreement sentence, and initData turns its
 * two document names into coloured links and resets the agreement flag. baseClick handles sending
 * the code, logging in and toggling agreement. A successful code request starts a 60-second
 * countdown that locks the send button, and a successful login closes the screen.
 */
package com.yc.timecamera.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.timecamera.R;

public class LoginActivity extends BasisBaseActivity {
    private EditText phone, yzm;
    private TextView send, xy;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";
    private String value;
    private CountDownTimer timer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // Full agreement sentence; initData finds the two link ranges in it with indexOf, so desc
        // and desc2 must appear in it word for word.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The ranges start at the first occurrence of each name, and the app name comes before
        // desc in value, so the app name must not contain either name.
        int index = value.indexOf(desc);
        int index2 = value.indexOf(desc2);
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement through BasisInfo.startXY while xy is disabled for 200
                // ms; the second span does the same for the privacy policy with startZC.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the link colour comes from the
                // ForegroundColorSpans set below.
                ds.setUnderlineText(false);
            }
        }, index, index + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), index, index + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), index2, index2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        // A transparent highlight keeps a tapped link from being shaded.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // Agreement is cleared every time initData runs, so the user must tick it again on each
        // visit.
        SPUtils.setAgree(false);

        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    private void time() {
        // Counts down 60 seconds in one-second steps and shows the whole seconds left; for
        // example, 42,300 ms remaining reads 42S. The 获取 label comes back when the countdown ends.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps send disabled for the whole countdown, so a second code request cannot
                // start.
                send.setEnabled(false);
                send.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops onTick and onFinish from touching the views of a destroyed screen.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_dl:
                // Only lengths are checked, 11 characters for the phone and 6 for the code,
                // whether they are digits or not; the agreement must also be ticked before the
                // request goes out.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        Toaster.toast("登录成功");
                        removeLoadLayout();
                        finish();
                    }

                    @Override
                    public void error(String msg) {
                        // A failure only removes the loading layout; no message is shown here.
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send:
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_xy:
                // Flips the stored agreement flag and the tick icon together, so the two stay in
                // step.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}
