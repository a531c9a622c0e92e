package com.velroria.gtb.view;

import android.os.SystemClock;
import android.view.View;

/** Click listener that ignores a second click arriving within one second of the last accepted one. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_MS = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_MS) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
