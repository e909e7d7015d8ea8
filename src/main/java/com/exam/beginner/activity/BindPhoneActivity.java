/*
 * Changes the account's bound phone in two rounds through one form. Each round requests a code for
 * the typed number, then submits number and code to changeBindPhone along with the stage held in
 * the phone field's tag. A success in round one clears the form for the new number, and a success
 * in round two closes the screen. A Handler-driven countdown disables the get-code button between
 * requests until it resets or the screen is destroyed.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.BindPhoneParam;
import com.exam.beginner.bean.VerifyCodeParam;
import com.exam.beginner.utils.Tools;

/**
 * edit_bind_phone的tag为1时验证旧手机号，为2时更换为新手机号
 */
public class BindPhoneActivity extends BaseImplActivity {

    private EditText edit_bind_phone;
    private EditText edit_bind_verifyCode;
    private TextView tv_get_code;
    private TextView tv_bind_phone;
    /**
     * Seconds left before another code can be requested; restored to 60 by resetVerifyCode.
     */
    private int count = 60;
    private Handler timeHandler = new Handler();
    /**
     * Each run shows the next value and reposts itself one second later until count reaches 0,
     * which resets the button. Started by post with count 60, the label reads 59 at once, shows 0
     * after 59 seconds, and the button comes back after 60.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                resetVerifyCode();
            } else {
                count--;
                tv_get_code.setEnabled(false);
                tv_get_code.setText(count + "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void getVerifyCodeSuccess(String body) {
        super.getVerifyCodeSuccess(body);
        dismissProgressDialog();
        // The countdown starts only once the server reports the code was sent, not on the tap
        // itself.
        timeHandler.post(runnable);
    }

    @Override
    public void requestSuccess(String responseBody) {
        super.requestSuccess(responseBody);
        dismissProgressDialog();
        // The tag is an Integer set to 1 in initView, so this unboxing relies on initView having
        // run first.
        int tag = (int) edit_bind_phone.getTag();
        if (tag == 1) {
            //验证成功，输入新手机
            showToast("验证成功，请输入新手机号", Gravity.CENTER);
            //界面修改 输入新手机号
            //Button修改文字
            edit_bind_phone.setTag(2);
            edit_bind_phone.setHint("请输入新手机号");
            edit_bind_phone.setText("");
            edit_bind_verifyCode.setText("");
            tv_bind_phone.setText("更换");
            // Stops any countdown left from round one so a code for the new number can be
            // requested at once.
            resetVerifyCode();
        } else if (tag == 2) {
            showToast(responseBody, Gravity.CENTER);
            finish();
        }
    }

    private void resetVerifyCode() {
        // Removing the pending tick first halts a running countdown; otherwise it would keep
        // counting from the restored 60.
        timeHandler.removeCallbacks(runnable);
        tv_get_code.setText("获取验证码");
        tv_get_code.setEnabled(true);
        count = 60;
    }

    @Override
    protected void initListener() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                } else if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                } else {
                    showProgressDialog();
                    mPresenter.getVerifyCode(Tools.getInstance().getUserToken(), new VerifyCodeParam(phone));
                }
            }
        });
        tv_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_bind_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号", Gravity.CENTER);
                } else if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                } else {
                    String code = edit_bind_verifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码", Gravity.CENTER);
                    } else {
                        showProgressDialog();
                        // The third BindPhoneParam value mirrors the stage tag: "1" in the verify
                        // round and "2" in the change round.
                        int tag = (int) edit_bind_phone.getTag();
                        if (tag == 1) {
                            //验证
                            mPresenter.changeBindPhone(Tools.getInstance().getUserToken(), new BindPhoneParam(phone, code, "1"));
                        } else if (tag == 2) {
                            mPresenter.changeBindPhone(Tools.getInstance().getUserToken(), new BindPhoneParam(phone, code, "2"));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        edit_bind_phone = findViewById(R.id.edit_bind_phone);
        edit_bind_verifyCode = findViewById(R.id.edit_bind_verifyCode);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_bind_phone = findViewById(R.id.tv_bind_phone);
        edit_bind_phone.setTag(1);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }
}
