package com.exam.beginner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.exam.beginner.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page broadcast: shows the notices one after another, switching every few seconds,
 * and stops when it leaves the window.
 */
public class ScrollTextView extends TextView {

    private static final long SCROLL_DELAY = 3000;
    private List<NoticeBean> mList = new ArrayList<>();
    private int mIndex;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            mIndex = (mIndex + 1) % mList.size();
            setText(mList.get(mIndex).getContent());
            postDelayed(this, SCROLL_DELAY);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<NoticeBean> list) {
        mList = new ArrayList<>(list);
    }

    /**
     * Starts again from the first notice; a scroll already running is replaced.
     */
    public void startScroll() {
        removeCallbacks(scrollRunnable);
        if (mList.size() > 0) {
            mIndex = 0;
            setText(mList.get(0).getContent());
            postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
