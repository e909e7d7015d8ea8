/*
 * Item callback with three overloads: position; object and position; or group, position and text.
 */
package com.exam.beginner.listener;

public interface OnItemClickCallback {

    void onItemClick(int position);

    void onItemClick(Object obj, int position);

    void onItemClick(int groupPos, int position, String extra);
}
