/*
 * Shared base for screens driven by BasicRequestPresenter: it injects the presenter, attaches
 * itself as the presenter's view, and offers dialog, toast and permission helpers. A subclass
 * typically calls showProgressDialog before a request and dismissProgressDialog in its success
 * callback. requestFailed performs the same dismissal for errors and then shows the message.
 */
package com.exam.beginner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.exam.beginner.bean.BasicRequestContract;
import com.exam.beginner.bean.BasicRequestPresenter;
import com.exam.beginner.listener.OnDialogClickListener;
import com.exam.beginner.utils.Tools;

/**
 * Base of the screens that use BasicRequestPresenter. Each screen sets its own content view and
 * calls its own initView/initData/initListener.
 */
public abstract class BaseImplActivity extends BaseInjectActivity<BasicRequestPresenter> implements BasicRequestContract.View {

    /**
     * Both fields alias this, so anonymous listeners, where this means the listener, can still
     * reach the activity.
     */
    protected Activity activity = this;
    protected Context context = this;
    private AppCompatDialog progressDialog;

    public abstract int getLayout();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this screen as the presenter's view; results come back through the
        // BasicRequestContract.View overrides, such as getMessageListSuccess and requestFailed.
        mPresenter.attachView(this);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中……");
    }

    public void showProgressDialog(String msg) {
        // The dialog is created once and reused; later calls only change its text, and because it
        // is not cancelable it stays up until dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            ImageView giftImageView = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(giftImageView);
        }
        TextView tv_msg = progressDialog.findViewById(R.id.tv_progress_message);
        tv_msg.setText(msg);
        // Checking isShowing lets a second call during loading just update the message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so every result
        // path may call it.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, int gravity) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Both offsets are 0, so the toast sits exactly where the gravity puts it; for example,
        // Gravity.CENTER places it in the middle of the screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * An empty token returns false and shows a toast.
     */
    public boolean isTokenExist() {
        if (TextUtils.isEmpty(Tools.getInstance().getUserToken())) {
            showToast("token为空");
            return false;
        }
        return true;
    }

    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; an empty argument list returns
            // true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The boolean decides whether Back or an outside tap may close the dialog.
     */
    public void confirmNormalDialog(String title, String content, String okText, boolean cancelable, OnDialogClickListener listener) {
        // AlertDialog closes itself after either button is pressed, and then the matching listener
        // callback runs.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> listener.onDialogClick())
                .setNegativeButton("取消", (dialog, which) -> listener.onDialogCancel())
                .show();
    }

    /**
     * OK opens the download link in a browser before calling onDialogClick.
     */
    public void confirmUpdateDialog(String link, String title, String okText, String cancelText, OnDialogClickListener listener) {
        // The dialog is not cancelable, so only its two buttons can close it.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(okText, (dialog, which) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    listener.onDialogClick();
                })
                .setNegativeButton(cancelText, (dialog, which) -> listener.onDialogCancel())
                .show();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the opacity of the whole activity window: 1.0 is opaque and 0.5 is half
        // see-through.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void requestFailed(String msg) {
        // Dismissing first keeps a failed request from leaving the loading dialog on screen.
        dismissProgressDialog();
        showToast(msg);
    }
}
