package com.velroria.gtb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Banner pager for the product detail page, which sits inside a vertical ScrollView. Once a drag
 * turns out to be mostly horizontal, the parents of the pager given to setViewPager are told not
 * to intercept, so the ScrollView cannot steal a page swipe; a mostly vertical drag is left to
 * the ScrollView.
 */
public class ProDetailBannerPager extends ViewPager {

    /** The pager whose parents are held off during a horizontal drag; null means none. */
    private ViewPager viewPager;
    private final int touchSlop;
    private float downX;
    private float downY;

    public ProDetailBannerPager(Context context) {
        this(context, null);
    }

    public ProDetailBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * ViewPager has no (Context, AttributeSet, int) constructor; the style argument is ignored.
     */
    public ProDetailBannerPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /** Sets the pager whose horizontal drags must win over enclosing scroll containers. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Until the direction is known the parents keep their normal behaviour.
                    disallowParentIntercept(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        disallowParentIntercept(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    disallowParentIntercept(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = viewPager.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
