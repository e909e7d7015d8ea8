/*
 * Settings screen: six text rows are bound in initView and each gets a click action in
 * initListener. The version row shows a progress dialog and asks the presenter to check for a new
 * version, passing the platform and a fixed version string. The answer arrives in
 * checkNewVersionSuccess, which closes the dialog and either offers an update link or says the app
 * is current. The agreement rows open the agreement screen, the cache row deletes files from an
 * app folder, and the logout and unsubscribe rows both end in clearAccount.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.exam.beginner.BaseApplication;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.NewVersionBean;
import com.exam.beginner.bean.NewVersionParam;
import com.exam.beginner.listener.OnDialogClickListener;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;

import java.io.File;

public class SettingActivity  extends BaseImplActivity {

    private TextView tv_set_version,
        tv_set_private_protocol,
        tv_set_user_protocol,
        tv_set_clear_cache,
        tv_set_logout,
        tv_set_unsubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run before initListener, because the listeners are set on the fields it
        // fills, and those fields are null until then.
        initView();

        initListener();
    }

    @Override
    protected void initView() {
        tv_set_version = findViewById(R.id.tv_set_version);
        tv_set_private_protocol = findViewById(R.id.tv_set_private_protocol);
        tv_set_user_protocol = findViewById(R.id.tv_set_user_protocol);
        tv_set_clear_cache = findViewById(R.id.tv_set_clear_cache);
        tv_set_logout = findViewById(R.id.tv_set_logout);
        tv_set_unsubscribe = findViewById(R.id.tv_set_unsubscribe);
    }

    @Override
    protected void initListener() {
        tv_set_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // The presenter's reply comes back through checkNewVersionSuccess, which dismisses
                // the dialog shown here.
                mPresenter.checkNewVersion(new NewVersionParam("android","1.1.4"));
            }
        });

        tv_set_private_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int picks the agreement: 1 for the privacy row, 0 for the user row.
                new EngineStartAct().startToAgreeemntAct(SettingActivity.this,1);
            }
        });

        tv_set_user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EngineStartAct().startToAgreeemntAct(SettingActivity.this,0);
            }
        });

        tv_set_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDirs();
                // The toast is shown whatever deleteDirs managed to delete; each file's result is
                // only logged.
                showToast("缓存清除成功",Gravity.CENTER);
            }
        });

        tv_set_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAccount();
            }
        });

        tv_set_unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is sent here: the row shows its toast, then runs the same steps as
                // logout.
                showToast("账号注销成功，跳转登录界面",Gravity.CENTER);
                clearAccount();
            }
        });
    }

    /**
     * Deletes only the plain files directly inside this folder under getExternalFilesDir, because
     * only entries passing isFile are deleted; subfolders stay. Nothing happens when the folder
     * does not exist.
     */
    private void deleteDirs(){
        String dirPath = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(),File.separator,"智能学霸营",File.separator).toString();
        File file = new File(dirPath);
        if(file.exists()){
            File [] files = file.listFiles();
            for(File f : files){
                if(f.isFile()){
                    boolean isDelok = f.delete();
                    Logger.loge(""+f.getAbsolutePath(),"删除是否成功:"+isDelok);
                }
            }
        }
    }

    /**
     * Clears the stored login through Tools.logout, calls exitOther and then clearActList on the
     * application instance around starting LoginActivity, and finishes this screen.
     */
    private void clearAccount(){
        Tools tools = Tools.getInstance();
        tools.logout(this);
        BaseApplication.instance.exitOther();
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
        BaseApplication.instance.clearActList();
    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean newVersionBean) {
        super.checkNewVersionSuccess(newVersionBean);
        dismissProgressDialog();
        // An update is offered only when a bean arrives with a non-empty link; a null bean or a
        // blank link counts as already up to date.
        if(newVersionBean != null && !TextUtils.isEmpty(newVersionBean.getLink())){
            confirmUpdateDialog(newVersionBean.getLink(), "检测到新版本，是否更新", "确定", "取消", new OnDialogClickListener() {
                @Override
                public void onDialogClick() {

                }

                @Override
                public void onDialogCancel() {

                }
            });
        }else{
            showToast("当前已是最新版本",Gravity.CENTER);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }
}
