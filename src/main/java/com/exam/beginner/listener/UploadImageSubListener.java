package com.exam.beginner.listener;

/**
 * Lets a caller override only what it needs; only onUploadFailure must be written.
 */
public abstract class UploadImageSubListener implements UploadImageListener {

    @Override
    public void onUploadOk(String url) {
    }

    @Override
    public void onItemClick(String arg, int pos) {
    }

    @Override
    public void onItemDelClick(String url, int pos) {
    }
}
