/*
 * A dialog with the TipsDialog style and the timeout layout; its two text views forward clicks to
 * the single listener field.
 */
package com.exam.beginner.view;

import android.app.Dialog;
import android.content.Context;

import com.exam.beginner.R;

/**
 * Shown when face collection times out: collect again, or go back.
 */
public class TimeoutDialog extends Dialog {

    private OnTimeoutDialogClickListener mOnTimeoutDialogClickListener;

    public TimeoutDialog(Context context) {
        super(context, R.style.TipsDialog);
        setContentView(R.layout.dialog_timeout);
        // The lambdas read the listener field at click time, so setDialogListener must be called
        // before the dialog can be clicked, though it may be called after construction.
        findViewById(R.id.tv_timeout_recollect).setOnClickListener(v -> mOnTimeoutDialogClickListener.onRecollect());
        findViewById(R.id.tv_timeout_return).setOnClickListener(v -> mOnTimeoutDialogClickListener.onReturn());
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mOnTimeoutDialogClickListener = listener;
    }

    public interface OnTimeoutDialogClickListener {

        void onRecollect();

        void onReturn();
    }
}
