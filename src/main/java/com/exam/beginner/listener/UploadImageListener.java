/*
 * Callback for an upload result, either a success URL or a failure, plus item clicks.
 */
package com.exam.beginner.listener;

public interface UploadImageListener {

    void onUploadOk(String url);

    void onUploadFailure();

    void onItemClick(String arg, int pos);

    void onItemDelClick(String url, int pos);
}
