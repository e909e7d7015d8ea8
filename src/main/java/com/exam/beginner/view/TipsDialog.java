package com.exam.beginner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.exam.beginner.R;

/**
 * A dialog showing the given layout; callers find its views and wire them up.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static TipsDialog createTipsDialog(Context context, int layoutRes) {
        TipsDialog dialog = new TipsDialog(context, R.style.TipsDialog);
        dialog.setContentView(layoutRes);
        return dialog;
    }

    /**
     * Same as createTipsDialog, but full width at the bottom of the screen.
     */
    public static TipsDialog createPayDialog(Context context, int layoutRes) {
        TipsDialog dialog = createTipsDialog(context, layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
