/*
 * Abstract base for fragments that get a FragmentRequestPresenter from the fragment component and
 * attach themselves as its view. A failed request closes the host's progress dialog and shows the
 * message as a toast.
 */
package com.exam.beginner.fragment;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.BaseInjectFragment;
import com.exam.beginner.bean.FragmentRequestContract;
import com.exam.beginner.bean.FragmentRequestPresenter;

/**
 * Base of the main-screen fragments that use FragmentRequestPresenter.
 */
public abstract class BaseImplFragment extends BaseInjectFragment<FragmentRequestPresenter> implements FragmentRequestContract.View {

    public abstract int getLayoutId();

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * The progress dialog is the hosting screen's (MainActivity, a BaseImplActivity).
     */
    public void showProgressDialog() {
        ((BaseImplActivity) requireActivity()).showProgressDialog();
    }

    /**
     * As with showProgressDialog, requireActivity throws if the fragment is detached, and the cast
     * fails if the host is not a BaseImplActivity.
     */
    public void dismissProgressDialog() {
        ((BaseImplActivity) requireActivity()).dismissProgressDialog();
    }

    @Override
    public void requestFailed(String msg) {
        // The dialog is closed first, so a failed request never leaves it showing.
        dismissProgressDialog();
        showSToastGravity(msg);
    }
}
