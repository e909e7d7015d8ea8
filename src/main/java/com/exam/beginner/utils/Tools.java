/*
 * Lazily created singleton over the private "beginner_sp" preferences, which hold the logged-in
 * user, a WeChat profile and several flags. The user and the profile are stored as Gson JSON and
 * read back whole. Updating one field therefore reads the stored user, changes it and writes it
 * all again. Writes use apply, so they return before reaching disk, but later reads in the same
 * process already see them.
 */
package com.exam.beginner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.exam.beginner.BaseApplication;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.bean.WechatBean;
import com.google.gson.Gson;

/**
 * The login state kept in SharedPreferences. The user is stored as Gson JSON; its membertoken is
 * the token every request sends. Methods without a Context use the application context.
 */
public class Tools {

    private static final String SP_NAME = "beginner_sp";
    private static final String KEY_USER = "user";
    private static final String KEY_FIRST_PRIVACY = "first_privacy";
    private static final String KEY_WECHAT = "wechat";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_WITHDRAW = "withdraw";
    private static final String KEY_WECHAT_TYPE = "wechat_type";

    private static Tools instance;
    private final Gson gson = new Gson();

    private Tools() {
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads cannot build two
     * instances.
     */
    public static synchronized Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when no user is stored.
     */
    public String getUserToken() {
        UserBean userBean = getUserBean(BaseApplication.context);
        return userBean == null ? "" : userBean.getMembertoken();
    }

    /**
     * null when no user is stored.
     */
    public UserBean getUserBean(Context context) {
        String json = sp(context).getString(KEY_USER, "");
        // An empty stored string counts the same as a missing key.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Every UserBean property has a default, so Kotlin gives it a no-argument constructor, and
        // a field missing from the JSON stays "" instead of null.
        return gson.fromJson(json, UserBean.class);
    }

    public void loginSuccess(Context context, UserBean userBean) {
        // Overwrites any stored user; both update methods below also write through here.
        sp(context).edit().putString(KEY_USER, gson.toJson(userBean)).apply();
    }

    public void logout(Context context) {
        // Removes only the user; the WeChat profile, the login type and the other flags stay.
        sp(context).edit().remove(KEY_USER).apply();
    }

    /**
     * Both updates rewrite the stored user; they do nothing when no user is stored.
     */
    public void updateUserLoginID(Context context, String logId) {
        UserBean userBean = getUserBean(context);
        if (userBean != null) {
            // For example, with a stored user whose log_id is "", updateUserLoginID(ctx, "abc")
            // writes the same user back with only log_id changed.
            userBean.setLog_id(logId);
            loginSuccess(context, userBean);
        }
    }

    public void updateUserPhoneToSp(Context context, String mobile) {
        UserBean userBean = getUserBean(context);
        if (userBean != null) {
            userBean.setMobile(mobile);
            loginSuccess(context, userBean);
        }
    }

    public boolean getFirstPrivacy(Context context) {
        // Reads false until setFirstPrivacy stores a value.
        return sp(context).getBoolean(KEY_FIRST_PRIVACY, false);
    }

    public void setFirstPrivacy(Context context, boolean firstPrivacy) {
        sp(context).edit().putBoolean(KEY_FIRST_PRIVACY, firstPrivacy).apply();
    }

    /**
     * An empty WechatBean when none is stored.
     */
    public WechatBean getWechatBean() {
        String json = sp(BaseApplication.context).getString(KEY_WECHAT, "");
        if (TextUtils.isEmpty(json)) {
            // Returns a fresh empty profile rather than null, so callers can read its fields
            // directly; it is not saved until setWechatBean is called.
            return new WechatBean();
        }
        return gson.fromJson(json, WechatBean.class);
    }

    public void setWechatBean(WechatBean wechatBean) {
        sp(BaseApplication.context).edit().putString(KEY_WECHAT, gson.toJson(wechatBean)).apply();
    }

    /**
     * Until they are set, the login type and WeChat type read 0 and withdraw reads false.
     */
    public int getLoginType() {
        return sp(BaseApplication.context).getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        sp(BaseApplication.context).edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    public boolean isWithdraw() {
        return sp(BaseApplication.context).getBoolean(KEY_WITHDRAW, false);
    }

    public void setWithdraw(boolean withdraw) {
        sp(BaseApplication.context).edit().putBoolean(KEY_WITHDRAW, withdraw).apply();
    }

    public int getWechat_type() {
        return sp(BaseApplication.context).getInt(KEY_WECHAT_TYPE, 0);
    }

    public void setWechat_type(int wechatType) {
        sp(BaseApplication.context).edit().putInt(KEY_WECHAT_TYPE, wechatType).apply();
    }
}
