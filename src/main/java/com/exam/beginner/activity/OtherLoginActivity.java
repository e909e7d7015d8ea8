/*
 * Handles phone-number sign-in: the user enters a number, requests a code, types it and submits it
 * either as a plain login or as a login that also binds the phone, chosen by the boolean intent
 * extra read in initData. Requests go through mPresenter after a progress dialog opens, and the
 * overridden success callbacks close that dialog and move on to MainActivity. Once a code is sent,
 * a Handler-driven countdown disables the code button and relabels it each second until it resets.
 * The agreement line next to the checkbox carries two clickable spans that open the agreement
 * screen.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RegexUtils;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.PhoneLoginParam;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.bean.VerifyCodeParam;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Tools;

public class OtherLoginActivity extends BaseImplActivity {

    private EditText edit_login_phone;
    private EditText edit_login_input_code;
    private TextView tv_get_verifycode;
    private TextView tv_login_phone;
    private TextView tv_other_go_wechat;
    private TextView tv_check_other_content;
    private CheckBox checkbox_login_other;

    /**
     * Seconds left in the resend countdown; the runnable lowers it before each display, so the
     * first label shows 59, and resetVerifyCode puts it back to 60.
     */
    private int count = 60;
    private Handler timeHandler = new Handler();
    /**
     * Each run either ends the countdown or shows the remaining seconds and reposts itself one
     * second later; posted at time 0 with count 60, it shows 59 down to 0 over 60 runs, and the
     * run at about 60 seconds finds 0 and resets the button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                tv_get_verifycode.setText(count + "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * When true, a submit calls loginAndBindPhone instead of phoneLogin; it comes from the
     * "isBind" intent extra and is false when that extra is absent.
     */
    private boolean isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_login);
        // initView must run before initListener, since the listeners are attached to the views it
        // looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        edit_login_phone = findViewById(R.id.edit_login_phone);
        edit_login_input_code = findViewById(R.id.edit_login_input_code);
        tv_get_verifycode = findViewById(R.id.tv_get_verifycode);
        tv_login_phone = findViewById(R.id.tv_login_phone);
        tv_other_go_wechat = findViewById(R.id.tv_other_go_wechat);

        checkbox_login_other = findViewById(R.id.checkbox_login_other);
        tv_check_other_content = findViewById(R.id.tv_check_other_content);

        // Called here because it needs tv_check_other_content, which is looked up just above.
        initAgreementContent();
    }

    @Override
    protected void initData() {
        isBind = getIntent().getBooleanExtra("isBind", false);
    }


    @Override
    protected void initListener() {
        // Requesting a code checks only the number, not the agreement checkbox; an empty or
        // malformed number stops with a toast before any dialog or request.
        tv_get_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                mPresenter.getVerifyCode(Tools.getInstance().getUserToken(), new VerifyCodeParam(phone));
            }
        });
        // Submit checks in order the checkbox, a non-empty number, the number format and a
        // non-empty code; the first failure shows a toast and returns, so the dialog opens only
        // when all pass.
        tv_login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_login_other.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                String phone = edit_login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                String code = edit_login_input_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                if (isBind) {
                    mPresenter.loginAndBindPhone(Tools.getInstance().getUserToken(), new PhoneLoginParam(phone, code));
                } else {
                    mPresenter.phoneLogin(Tools.getInstance().getUserToken(), new PhoneLoginParam(phone, code));
                }
            }
        });
        // Finishing after starting LoginActivity takes this screen off the back stack, so back
        // does not return here.
        tv_other_go_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void phoneLoginSuccess(UserBean userBean) {
        dismissProgressDialog();
        // A null userBean only closes the dialog and leaves the user on this screen; otherwise the
        // user is stored through Tools and MainActivity replaces this screen.
        if (userBean != null) {
            Tools.getInstance().loginSuccess(this, userBean);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void lABPhoneSuccess(String msg) {
        super.lABPhoneSuccess(msg);
        dismissProgressDialog();
        // The phone saved is read from the input field when this callback runs, not taken from the
        // value sent with the request.
        Tools.getInstance().updateUserPhoneToSp(this, edit_login_phone.getText().toString().trim());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wechat_login;
    }

    @Override
    public void getVerifyCodeSuccess(String msg) {
        super.getVerifyCodeSuccess(msg);
        dismissProgressDialog();
        // The button stays disabled until resetVerifyCode runs at the end of the countdown, so no
        // new code can be requested meanwhile; post runs the first tick right away.
        tv_get_verifycode.setEnabled(false);
        timeHandler.post(runnable);
    }

    /**
     * Removing pending callbacks first means a reset leaves no tick queued that would lower count
     * again.
     */
    private void resetVerifyCode() {
        timeHandler.removeCallbacks(runnable);
        tv_get_verifycode.setText("获取验证码");
        tv_get_verifycode.setEnabled(true);
        count = 60;
    }

    //初始化协议文字点击事件
    private void initAgreementContent() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("登录即代表您已阅读并同意《用户协议》与《隐私协议》");

        //用户服务协议点击
        ClickableSpan useAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((TextView) view).setHighlightColor(getResources().getColor(R.color.transparent));
                //用户服务协议点击
                EngineStartAct engineStartAct = new EngineStartAct();
                // The privacy span below passes 1 instead; this int is the only thing
                // startToAgreeemntAct gets to tell the two apart.
                engineStartAct.startToAgreeemntAct(OtherLoginActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // updateDrawState replaces the default link style, so both spans are drawn alike.
                ds.setColor(Color.parseColor("#0ABCED"));//设置文本颜色
                ds.setUnderlineText(false);//设置没有下划线
            }
        };
        ClickableSpan privacyAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((TextView) view).setHighlightColor(getResources().getColor(R.color.transparent));
                //隐私协议点击
                EngineStartAct engineStartAct = new EngineStartAct();
                engineStartAct.startToAgreeemntAct(OtherLoginActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0ABCED"));//设置文本颜色
                ds.setUnderlineText(false);//设置没有下划线
            }
        };
        // Offsets count characters of the appended text: the first 《 is at index 12 and its 》 at
        // 17, so 12..18 covers 《用户协议》; 与 is 18 and 19..25 covers 《隐私协议》 up to the end. Changing
        // the sentence means recounting these.
        spannableStringBuilder.setSpan(useAgreementSpan, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyAgreementSpan, 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tv_check_other_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_other_content.setText(spannableStringBuilder);
    }
}
