// Stand-in for the Tencent player UI's VideoPlayListener: playback events reported to the app.
package com.tencent.liteav.demo.superplayer.listener;

public interface VideoPlayListener {
    void playStart();

    void playProgress(long current, long duration);

    void onSeek(int point);

    void onPlayRestart();

    void playEnd();
}
