/*
 * WeChat sign-in screen. A tap on the login button, allowed only when the agreement box is
 * checked, sends an authorization request through the WeChat API registered in onCreate. When the
 * user returns, onResume finds the stored WeChat profile and passes it to the presenter's login.
 * loginSuccess then saves the user, routes to binding or to the main screen, and finishes. The
 * agreement line carries two tappable spans that open the user agreement or the privacy agreement.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.LoginParam;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.bean.WechatBean;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat login. WXEntryActivity turns WeChat's answer into the stored profile with login type 1;
 * onResume then logs in with that profile and routes as the splash does.
 */
public class LoginActivity extends BaseImplActivity {

    private TextView tv_wechat_login;
    private TextView tv_login_go_phone;
    private TextView tv_check_wechat_content;
    private CheckBox checkbox_login_wechat;
    //微信登录相关
    private IWXAPI msgApi;//微信api接口
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        // The API object must be created and registered under the app id before sendReq can reach
        // WeChat.
        msgApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        msgApi.registerApp(APP_ID);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WechatBean wechatBean = Tools.getInstance().getWechatBean();
        if (Tools.getInstance().getLoginType() == 1 && !TextUtils.isEmpty(wechatBean.getOpenid())) {
            // Reset before the request, so that a later onResume, such as one after coming back
            // from an agreement page, does not send the same login again.
            Tools.getInstance().setLoginType(0);
            showProgressDialog();
            Map<String, String> headers = new HashMap<>();
            headers.put("membertoken", "");
            // The LoginParam carries the stored profile's openid, nickname, avatar URL, sex and
            // unionid, in that order.
            mPresenter.login(headers, new LoginParam(wechatBean.getOpenid(), wechatBean.getNickname(),
                    wechatBean.getHeadimgurl(), wechatBean.getSex(), wechatBean.getUnionid()));
        }
    }

    @Override
    protected void initView() {
        tv_wechat_login = findViewById(R.id.tv_wechat_login);
        tv_login_go_phone = findViewById(R.id.tv_login_go_phone);
        checkbox_login_wechat = findViewById(R.id.checkbox_login_wechat);
        tv_check_wechat_content = findViewById(R.id.tv_check_wechat_content);
        initAgreementContent();
    }

    @Override
    protected void initListener() {
        tv_wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check comes before the request is built, so nothing goes to WeChat until the
                // box is ticked.
                if (!checkbox_login_wechat.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks WeChat for the user's profile, not only the
                // openid.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                msgApi.sendReq(req);
            }
        });
        tv_login_go_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, OtherLoginActivity.class));
                // Finished as OtherLoginActivity finishes on its way back here, so only one of the
                // two is ever open.
                finish();
            }
        });
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        super.loginSuccess(userBean);
        dismissProgressDialog();
        // The user is saved through Tools before any routing, so the next screen starts with the
        // login already stored.
        Tools.getInstance().loginSuccess(this, userBean);
        // Same routing as SplashActivity.startAct: no mobile yet means binding one first.
        if (TextUtils.isEmpty(userBean.getMobile())) {
            Intent intent = new Intent(this, OtherLoginActivity.class);
            intent.putExtra("isBind", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing in both branches removes the login screen from the back stack.
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wechat_login;
    }

    //初始化协议文字点击事件，与OtherLoginActivity相同
    private void initAgreementContent() {
        // Characters 12 to 17 are 《用户协议》 and characters 19 to 24 are 《隐私协议》; setSpan ends are
        // exclusive, hence 18 and 25. Changing the text means recomputing both ranges.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("登录即代表您已阅读并同意《用户协议》与《隐私协议》");
        spannableStringBuilder.setSpan(new AgreementSpan(0), 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AgreementSpan(1), 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        tv_check_wechat_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_check_wechat_content.setText(spannableStringBuilder);
    }

    /**
     * Opens agreement type 0 (user) or 1 (privacy), drawn without underline or tap tint.
     */
    private class AgreementSpan extends ClickableSpan {
        private final int type;

        AgreementSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View view) {
            ((TextView) view).setHighlightColor(getResources().getColor(R.color.transparent));
            new EngineStartAct().startToAgreeemntAct(LoginActivity.this, type);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#0ABCED"));
            ds.setUnderlineText(false);
        }
    }
}
