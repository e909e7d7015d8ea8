// Stand-in for the Tencent player UI's SuperPlayerView: renders nothing (black view); it keeps the model,
// start time, state and mode, and a run reports progress, a restart and the end through reportProgress /
// reportRestart / reportEnd.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

public class SuperPlayerView extends FrameLayout {
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private OnSuperPlayerViewCallback callback;
    private VideoPlayListener listener;
    private SuperPlayerModel model;
    private int startTime;
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.END;
    private SuperPlayerDef.PlayerMode mode = SuperPlayerDef.PlayerMode.WINDOW;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * In this stub, playWithModel only keeps the model, marks the state PLAYING and calls
     * playStart at once; no video is loaded or shown, unlike the Tencent player, which starts
     * playing the model's source.
     */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        state = SuperPlayerDef.PlayerState.PLAYING;
        if (listener != null) {
            listener.playStart();
        }
    }

    /**
     * Here onPause, onResume and release only change the stored state; the Tencent player also
     * pauses, resumes or frees its underlying playback.
     */
    public void onPause() {
        if (state == SuperPlayerDef.PlayerState.PLAYING) {
            state = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void onResume() {
        if (state == SuperPlayerDef.PlayerState.PAUSE) {
            state = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    public void release() {
        state = SuperPlayerDef.PlayerState.END;
    }

    public void resetPlayer() {
        state = SuperPlayerDef.PlayerState.END;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        this.mode = mode;
    }

    public void landFullScreen() {
        mode = SuperPlayerDef.PlayerMode.FULLSCREEN;
        if (callback != null) {
            callback.onStartFullScreenPlay();
        }
    }

    public void portFullScreen() {
        mode = SuperPlayerDef.PlayerMode.WINDOW;
        if (callback != null) {
            callback.onStopFullScreenPlay();
        }
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return state;
    }

    public SuperPlayerModel getModel() {
        return model;
    }

    public int getStartTime() {
        return startTime;
    }

    public void reportProgress(long current, long duration) {
        listener.playProgress(current, duration);
    }

    public void reportRestart() {
        listener.onPlayRestart();
    }

    public void reportEnd() {
        state = SuperPlayerDef.PlayerState.END;
        listener.playEnd();
    }
}
