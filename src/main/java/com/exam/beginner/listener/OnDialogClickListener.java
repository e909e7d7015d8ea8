/*
 * Two-method callback a dialog uses to report a click and a cancel separately.
 */
package com.exam.beginner.listener;

public interface OnDialogClickListener {

    void onDialogClick();

    void onDialogCancel();
}
