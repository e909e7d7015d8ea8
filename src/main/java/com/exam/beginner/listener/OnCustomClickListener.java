/*
 * Wraps a generic item callback that reports position, bean and optionally a boolean flag.
 */
package com.exam.beginner.listener;

public interface OnCustomClickListener {

    interface OnItemClickCallback<T> {

        void onItemClick(int pos, T bean);

        void onItemClick(int pos, T bean, boolean isLeftItem);
    }
}
