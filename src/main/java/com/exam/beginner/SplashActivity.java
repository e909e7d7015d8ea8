/*
 * Launch screen that decides where the app goes first. onCreate drops a repeated launcher start,
 * refills the shared liveness action list, then either shows the privacy consent dialog or, once
 * consent is stored, runs SDK setup and a version check. The version result either opens an update
 * dialog or calls startAct, which picks login, phone binding or the main screen from the saved
 * user. The newVersionBean field carries the server answer from the success callback to the
 * dialog's cancel handler.
 */
package com.exam.beginner;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.blankj.utilcode.util.PermissionUtils;
import com.exam.beginner.activity.LoginActivity;
import com.exam.beginner.activity.MainActivity;
import com.exam.beginner.activity.OtherLoginActivity;
import com.exam.beginner.bean.NewVersionBean;
import com.exam.beginner.bean.NewVersionParam;
import com.exam.beginner.bean.UserBean;
import com.exam.beginner.listener.OnDialogClickListener;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.TipsDialog;

/**
 * 欢迎页面
 */
public class SplashActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback {

    /**
     * Set in checkNewVersionSuccess before the update dialog opens; its status decides what
     * cancelling does.
     */
    private NewVersionBean newVersionBean;
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前Activity是否是根任务,如果不是,拦截关闭掉
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // A launcher MAIN intent reaching an instance that is not the task root means the
                // task already exists, so finishing here shows the screens already in that task
                // instead of starting the splash flow again.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_splash);

        addActionLive();

        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // When the flag is false, SDK setup and the version check wait for the agree tap in
        // showProtectDialog, which stores true so later launches skip the dialog.
        boolean firstPrivacy = Tools.getInstance().getFirstPrivacy(this);
        if (!firstPrivacy) {
            showProtectDialog();
        } else {
            initSDKInstall();
            installVersionUpdate();
        }
    }

    private void initSDKInstall() {
        BaseApplication.getInstance().initUmeng();
    }

    private void installVersionUpdate() {
        // The progress dialog opened here is closed in checkNewVersionSuccess.
        showProgressDialog();
        mPresenter.checkNewVersion(new NewVersionParam("android", "1.1.4"));
    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean newVersionBean) {
        super.checkNewVersionSuccess(newVersionBean);
        dismissProgressDialog();
        // A null bean or an empty link means there is nothing to offer, so the flow moves on.
        // Otherwise status 1 labels the cancel button 退出 and cancelling finishes the splash with
        // no next screen; any other status labels it 取消 and cancelling continues to startAct.
        if (newVersionBean == null || TextUtils.isEmpty(newVersionBean.getLink())) {
            startAct();
        } else {
            String cancelStr;
            if (newVersionBean.getStatus() == 1) {
                cancelStr = "退出";
            } else {
                cancelStr = "取消";
            }
            SplashActivity.this.newVersionBean = newVersionBean;
            newVersionBean.setAlertCancelStr(cancelStr);
            alertUpdateDialog();
        }
    }

    private void alertUpdateDialog() {
        confirmUpdateDialog(newVersionBean.getLink(), "检测到新版本，是否更新", "确定", newVersionBean.getAlertCancelStr(), new OnDialogClickListener() {
            @Override
            public void onDialogClick() {

            }

            @Override
            public void onDialogCancel() {
                if (newVersionBean.getStatus() == 1) {
                    finish();
                } else {
                    startAct();
                }
            }
        });
    }

    private void startAct() {
        UserBean userBean = Tools.getInstance().getUserBean(this);
        // No saved user or an empty user id opens login; a user id without a mobile number opens
        // OtherLoginActivity with isBind true; a user with both opens the main screen.
        if (userBean == null || TextUtils.isEmpty(userBean.getUserid())) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else {
            if (TextUtils.isEmpty(userBean.getMobile())) {
                Intent intent = new Intent(SplashActivity.this, OtherLoginActivity.class);
                intent.putExtra("isBind", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Every branch ends here, so Back never returns to the splash.
        finish();
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: agree stores consent and starts the
     * same setup and version check as initData, disagree closes the splash.
     */
    private void showProtectDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_protected);
        TextView tv_aggrement_content = tipsSingleDialog.findViewById(R.id.tv_aggrement_content);
        TextView tv_agree = tipsSingleDialog.findViewById(R.id.tv_agree);
        TextView tv_no_agree = tipsSingleDialog.findViewById(R.id.tv_no_agree);
        initAgreementContent(tv_aggrement_content);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.getInstance().setFirstPrivacy(SplashActivity.this, true);
                BaseApplication.getInstance().initUmeng();
                initSDKInstall();
                installVersionUpdate();
                tipsSingleDialog.dismiss();
            }
        });
        tv_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                finish();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    private void initAgreementContent(TextView tv_aggrement_content) {
        StringBuilder agreementStr = new StringBuilder();
        agreementStr.append("感谢您信任并使用智能学霸营的产品和服务。我们依据最新的法律法规、监管政策要求，制定了独立的《隐私政策》。请您仔细阅读并充分理解相关条款。   你点击“同意”，即表示您已同意上述协议条款，智能学霸营将尽全力保障您的权益并继续为您提供优质的产品和服务。");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementStr);
        ClickableSpan serviceClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                new EngineStartAct().startToAgreeemntAct(SplashActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#94E0D1"));//协议文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        // The span covers character indices 45 through 50 (end exclusive, six characters) of the
        // text above, so changing that text means recomputing these offsets.
        spannableString.setSpan(serviceClickSpan, 45, 51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan and the
        // link would not respond.
        tv_aggrement_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_aggrement_content.setText(spannableString);
    }

    private void addActionLive() {
        // The list is static on BaseApplication and outlives this screen; clearing first keeps it
        // at exactly these three actions in this order instead of appending duplicates on each
        // launch.
        BaseApplication.livenessList.clear();
        // 眨眨眼
        BaseApplication.livenessList.add(LivenessTypeEnum.Eye);
        // 张张嘴
        BaseApplication.livenessList.add(LivenessTypeEnum.Mouth);
        // 向右摇头
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadRight);
    }

}
