package com.velroria.gtb.view.autoscrllviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager that moves to the next page (wrapping to the first) every interval while auto-scroll is on. */
public class AutoScrollViewPager extends ViewPager {
    private static final long DEFAULT_INTERVAL_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL_MS;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Delay between pages, in milliseconds; takes effect from the next step. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused while off screen so the handler does not hold a detached pager; resumed on attach.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
