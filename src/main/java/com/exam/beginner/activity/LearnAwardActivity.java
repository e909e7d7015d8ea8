/*
 * Shows the user's share-streak rewards: a coupon and a cash award tied to a 7-day share count,
 * plus a list of past withdrawals. initData asks the presenter for the award detail and the
 * withdrawal list, and their success callbacks store crActiveStatusBean, restyle the two buttons
 * and refill the list. Depending on day count and status, a click opens a hint dialog, claims the
 * coupon, opens the exchange screen or starts WeChat authorization. Withdrawal takes two phases:
 * loginWechat sets a flag and launches WeChat, and onResume calls withdrawCash once Tools reports
 * login type 1 with a stored openid.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.WithdrawCashAdapter;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.WechatBean;
import com.exam.beginner.bean.WithdrawCashBean;
import com.exam.beginner.bean.WithdrawParam;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class LearnAwardActivity extends BaseImplActivity {

    private TextView tv_award_coupon_use,tv_share_days_continue,tv_award_cash_obtain;
    private RecyclerView rv_award_record;
    /**
     * Handed to the adapter in initView and refilled in place rather than replaced, followed by
     * notifyDataSetChanged.
     */
    private List<WithdrawCashBean> cashList = new ArrayList<>();
    private WithdrawCashAdapter withdrawCashAdapter;
    /**
     * Latest award detail; it stays null until getAwardDetailSuccess delivers one, which is why
     * both click handlers check it first.
     */
    private CrActiveStatusBean crActiveStatusBean;
    //微信登录相关
    private IWXAPI msgApi;//微信api接口
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_award);
        //微信登录
        msgApi = WXAPIFactory.createWXAPI(this,APP_ID,false);
        msgApi.registerApp(APP_ID);
        initView();
        initListener();
    }
    /**
     * Runs on first show and on return from WeChat. Login type 1 with a non-empty openid means
     * authorization came back, so the type and the withdraw flag are reset before withdrawing,
     * which keeps a later resume from withdrawing again. Otherwise data reloads unless the flag
     * set by loginWechat is still on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WechatBean wechatBean = Tools.getInstance().getWechatBean();
        Logger.e("Login--onResume:"+Tools.getInstance().getLoginType()+"|openid:"+wechatBean.getOpenid());
        if(Tools.getInstance().getLoginType()==1 && !TextUtils.isEmpty(wechatBean.getOpenid())){
            Tools.getInstance().setLoginType(0);
            Tools.getInstance().setWithdraw(false);
            withdrawCash();
        }else{
            if(!Tools.getInstance().isWithdraw()){
                initData();
            }

        }
    }
    /**
     * Does nothing without a token. Only getAwardDetailSuccess dismisses the progress dialog that
     * both requests share.
     */
    @Override
    protected void initData(){
        if(isTokenExist()){
            showProgressDialog();
            //获取用户奖励
            mPresenter.getAwardDetail(Tools.getInstance().getUserToken());
            //获取提现明细
            mPresenter.getWithDrawCashList(Tools.getInstance().getUserToken());
        }
    }
    /**
     * Claims the coupon; getCouponSuccess then opens the exchange screen.
     */
    private void getOwnCoupon(){
        showProgressDialog();
        mPresenter.getCoupon(Tools.getInstance().getUserToken());
    }

    @Override
    public void getCouponSuccess(String txt) {
        dismissProgressDialog();
        startToUserCoupon();
    }
    private void startToUserCoupon(){
        //去兑换课程
        Intent couponObtainSuccessIntent = new Intent(this,ExchangeCourseActivity.class);
        startActivity(couponObtainSuccessIntent);
    }
    @Override
    protected void initListener(){
        tv_award_coupon_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is known to claim until the award detail has arrived.
                if(crActiveStatusBean == null){
                    return;
                }
                //领取
                if(crActiveStatusBean.getIsvoucher() == 0 &&  crActiveStatusBean.getDay() <7){
                    confirmCouponDialog();
                }else if(crActiveStatusBean.getIsvoucher() == 0 && crActiveStatusBean.getDay() >= 7){
                    //领取优惠券
                    getOwnCoupon();
                }else if(crActiveStatusBean.getDay() >= 7 && crActiveStatusBean.getIsvoucher() != 2 ){
                    //满7天了，去兑换
                    startToUserCoupon();
                }
            }
        });
        tv_award_cash_obtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(crActiveStatusBean == null){
                    return;
                }
                //领取
                if(crActiveStatusBean.getDay() >= 7){
                    if(crActiveStatusBean.getIscash() == 0){
                        confirmWithdrawDialog();
                    }else{
                        showToast("已提现",Gravity.CENTER);
                    }
                }else{
                    confirmCashDialog();
                }
            }
        });
    }
    @Override
    public void getAwardDetailSuccess(CrActiveStatusBean crActiveStatusBean) {
        super.getAwardDetailSuccess(crActiveStatusBean);
        dismissProgressDialog();
        if(crActiveStatusBean != null){
            //已累计分享4天，还差3天！
            this.crActiveStatusBean = crActiveStatusBean;
            // Example: day 9 reads as finished, and day 6 shows 1 day left.
            tv_share_days_continue.setText("已累计分享"+crActiveStatusBean.getDay()+"天，"
                    +(crActiveStatusBean.getDay() >= 7 ? "已完成!" : "还差"+(7-crActiveStatusBean.getDay())+"天!"));
            if(crActiveStatusBean.getIsvoucher() == 0){
                //领取
                tv_award_coupon_use.setBackgroundResource(R.drawable.icon_award_obtain);
                tv_award_coupon_use.setText("领取");
                // A vertical gradient one text-height tall is set on the paint. The other branches
                // clear the shader so the plain text color shows instead of a gradient left from
                // an earlier state.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, tv_award_coupon_use.getPaint().getTextSize(),
                        Color.parseColor("#F69529"), Color.parseColor("#FF4222"), Shader.TileMode.CLAMP);
                tv_award_coupon_use.getPaint().setShader(linearGradient);
                tv_award_coupon_use.invalidate();
            }else if(crActiveStatusBean.getIsvoucher() == 1){
                //使用
                tv_award_coupon_use.setBackgroundResource(R.drawable.icon_award_use_coupon);
                tv_award_coupon_use.setText("使用");
                tv_award_coupon_use.getPaint().setShader(null);
                tv_award_coupon_use.setTextColor(Color.parseColor("#F67629"));
            }else{
                //已使用
                tv_award_coupon_use.setBackgroundResource(R.drawable.icon_award_use_coupon);
                tv_award_coupon_use.setText("已使用");
                tv_award_coupon_use.getPaint().setShader(null);
                tv_award_coupon_use.setTextColor(Color.parseColor("#F67629"));
            }
            //0-可领取，1-已领取，2-已提现
            if(crActiveStatusBean.getIscash() == 0){
                tv_award_cash_obtain.setBackgroundResource(R.drawable.icon_award_obtain);
                tv_award_cash_obtain.setText("领取");
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, tv_award_cash_obtain.getPaint().getTextSize(),
                        Color.parseColor("#F69529"), Color.parseColor("#FF4222"), Shader.TileMode.CLAMP);
                tv_award_cash_obtain.getPaint().setShader(linearGradient);
                tv_award_cash_obtain.invalidate();
            }else if(crActiveStatusBean.getIscash() == 1){
                //已领取
                tv_award_cash_obtain.setBackgroundResource(R.drawable.icon_award_use_coupon);
                tv_award_cash_obtain.setText("已领取");
                tv_award_cash_obtain.getPaint().setShader(null);
                tv_award_cash_obtain.setTextColor(Color.parseColor("#F67629"));
            }
        }
    }

    @Override
    public void getWithDrawCashListSuccess(List<WithdrawCashBean> withdrawCashBeans) {
        super.getWithDrawCashListSuccess(withdrawCashBeans);
        // A null or empty list keeps the entries already shown.
        if(withdrawCashBeans != null && withdrawCashBeans.size()>0){
            cashList.clear();
            cashList.addAll(withdrawCashBeans);
            withdrawCashAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The openid comes from the WeChat bean stored in Tools, filled after the authorization that
     * loginWechat starts.
     */
    private void withdrawCash() {
        //提现，把微信登录得到的openid传给后台
        showProgressDialog("提现进行中，请勿关闭.......");
        mPresenter.withdrawAward(Tools.getInstance().getUserToken(),
                new WithdrawParam(Tools.getInstance().getWechatBean().getOpenid()));
    }

    @Override
    public void withdrawAwardSuccess(String msg) {
        super.withdrawAwardSuccess(msg);
        dismissProgressDialog();
        showToast(msg,Gravity.CENTER);
        // Both outcomes reload the award detail and the list so the buttons show the new state; a
        // failure shows no message here.
        initData();
    }

    @Override
    public void withdrawAwardFailed(String errorMsg) {
        super.withdrawAwardFailed(errorMsg);
        dismissProgressDialog();
        initData();
    }
    //请求登录信息
    private void loginWechat() {
        // Set before WeChat opens so that onResume does not reload data until the openid path
        // clears the flag.
        Tools.getInstance().setWithdraw(true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        msgApi.sendReq(req);
    }

    /**
     * Back and outside touches do not close it; its withdraw button dismisses it and starts WeChat
     * authorization.
     */
    public void confirmWithdrawDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_award_cash);
        TextView tv_withdraw = tipsSingleDialog.findViewById(R.id.tv_dialog_cash_withdraw);
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                loginWechat();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }
    public void confirmCouponDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_share_coupon);
        TextView tv_dialog_share_title = tipsSingleDialog.findViewById(R.id.tv_dialog_share_title);
        TextView tv_dialog_coupon_share = tipsSingleDialog.findViewById(R.id.tv_dialog_coupon_share1);
        // Relies on crActiveStatusBean being non-null, which the calling click handler checks; day
        // 5 gives 2 days.
        tv_dialog_share_title.setText("还需累计分享"+(7-crActiveStatusBean.getDay())+"天");
        tv_dialog_coupon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳去分享页面
                Intent shareIntent = new Intent(LearnAwardActivity.this,LearnSignTimeActivity.class);
                startActivity(shareIntent);
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }
    public void confirmCashDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_obtain_coupon);
        TextView tv_dialog_share = tipsSingleDialog.findViewById(R.id.tv_dialog_go_share);
        TextView tv_dialog_learn = tipsSingleDialog.findViewById(R.id.tv_dialog_go_learn);
        tv_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳去分享页面
                Intent shareIntent = new Intent(LearnAwardActivity.this,LearnSignTimeActivity.class);
                startActivity(shareIntent);
                tipsSingleDialog.dismiss();
            }
        });
        tv_dialog_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                // Closes with RESULT_OK and leaves the next step to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }
    @Override
    protected void initView() {
        tv_share_days_continue = findViewById(R.id.tv_share_days_continue);
        tv_award_cash_obtain = findViewById(R.id.tv_award_cash_obtain);
        rv_award_record = findViewById(R.id.rv_award_record);
        tv_award_coupon_use = findViewById(R.id.tv_award_coupon_use);
        // The adapter receives cashList itself, which getWithDrawCashListSuccess refills.
        withdrawCashAdapter = new WithdrawCashAdapter(this,cashList);
        rv_award_record.setAdapter(withdrawCashAdapter);
    }

    @Override
    public int getLayout() {
        // Matches the layout passed to setContentView in onCreate.
        return R.layout.activity_learn_award;
    }
}
