package com.exam.beginner.listener;

/**
 * Lets a caller override only the clicks it needs; the other two do nothing.
 */
public abstract class OnItemSubClick implements OnItemClickCallback {

    @Override
    public void onItemClick(Object obj, int position) {
    }

    @Override
    public void onItemClick(int groupPos, int position, String extra) {
    }
}
