package com.exam.beginner.download;

public interface ProgressUpdateListener {
    void getTotalValue(long totalValue);
    /**
     * Receives a percentage of the total passed to getTotalValue.
     */
    void callCurProgress(int progress);
    void callBackInstall();
    /**
     * The download failed; nothing is left at the target path.
     */
    void callDownloadFailed();
}
