package com.exam.beginner.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.exam.beginner.BaseInjectFragment;
import com.exam.beginner.R;
import com.exam.beginner.bean.FragmentRequestContract;
import com.exam.beginner.bean.FragmentRequestPresenter;

/**
 * Base of the main-screen fragments that use FragmentRequestPresenter.
 */
public abstract class BaseImplFragment extends BaseInjectFragment<FragmentRequestPresenter> implements FragmentRequestContract.View {

    private AppCompatDialog progressDialog;

    public abstract int getLayoutId();

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tv_msg = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView giftImageView = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(giftImageView);
            tv_msg.setText("加载中……");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void requestFailed(String msg) {
        dismissProgressDialog();
        showSToastGravity(msg);
    }
}
