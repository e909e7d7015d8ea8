package com.exam.beginner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.exam.beginner.bean.WechatBean;
import com.exam.beginner.utils.ServerUrls;
import com.exam.beginner.utils.Tools;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WeChat's answer comes here (the SDK requires this class name). A granted authorisation is turned
 * into the user's WeChat profile: code -> access token -> user info. The profile is stored in
 * Tools with login type 1 for the screen that asked (login or withdrawal). Any other answer, and
 * every share answer, just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";//微信secret
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) baseResp).code;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getWechatUser(code);
                }
            }).start();
        } else {
            finish();
        }
    }

    /**
     * Runs off the main thread. A failed request, or an error answer without an openid, leaves the
     * stored profile and login type as they were.
     */
    private void getWechatUser(String code) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Gson gson = new Gson();
            // The token answer has access_token and openid under the same keys as WechatBean.
            WechatBean token = gson.fromJson(get(okHttpClient, ServerUrls.wechatApi()
                    + "sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                    + "&code=" + code + "&grant_type=authorization_code"), WechatBean.class);
            WechatBean wechatBean = gson.fromJson(get(okHttpClient, ServerUrls.wechatApi()
                    + "sns/userinfo?access_token=" + token.getAccess_token()
                    + "&openid=" + token.getOpenid()), WechatBean.class);
            if (!TextUtils.isEmpty(wechatBean.getOpenid())) {
                wechatBean.setAccess_token(token.getAccess_token());
                Tools.getInstance().setWechatBean(wechatBean);
                Tools.getInstance().setLoginType(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private String get(OkHttpClient okHttpClient, String url) throws IOException {
        return okHttpClient.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
