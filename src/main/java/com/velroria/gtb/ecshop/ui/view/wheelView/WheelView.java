package com.velroria.gtb.ecshop.ui.view.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.ui.view.wheelView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrolling picker. The item views come from a WheelViewAdapter; the current item sits
 * in the middle between two lines, with getVisibleItems rows shown in all (5 by default) and the
 * rows above and below fading out. Drag or fling to scroll; when the wheel stops it settles on the
 * nearest item. The ends do not wrap round.
 *
 * Listeners: OnWheelChangedListener each time the current item changes (also while scrolling and
 * from setCurrentItem), OnWheelScrollListener when a drag or animation starts and when the wheel
 * has settled, OnWheelClickedListener when an item is tapped (the wheel itself does not move).
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION_MS = 400;
    /** A fling closer than this to its end is stopped, so the wheel does not creep. */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** Height of one row in pixels; taken from the adapter's views when they can be measured. */
    private int itemHeight;
    private final int defaultItemHeight;

    /**
     * How far the rows are moved from their rest position, in pixels; positive moves them down
     * (towards earlier items). Always smaller than one row after doScroll.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    /** True while the settling animation of justify runs; it ends the scroll instead of settling again. */
    private boolean justifying;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;

    /** Detached container the visible rows are laid out and drawn from. */
    private final LinearLayout itemsLayout;
    /** First adapter position (may be negative before the first item) held in itemsLayout. */
    private int firstItem;
    private final List<View> recycledItems = new ArrayList<View>();
    private final List<View> recycledEmptyItems = new ArrayList<View>();
    /** Parallel to itemsLayout's children: true where the child is an empty (padding) row. */
    private final List<Boolean> childIsEmpty = new ArrayList<Boolean>();

    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onAdapterDataChanged();
        }

        @Override
        public void onInvalidated() {
            onAdapterDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        defaultItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * density + 0.5f);
        itemHeight = defaultItemHeight;

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        linePaint.setColor(getResources().getColor(R.color.simple_color_line));
        linePaint.setStrokeWidth(Math.max(1f, density));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
    }

    // ---------------------------------------------------------------- public API

    /**
     * Sets the adapter that supplies the rows and moves the wheel to rest. The current item is
     * kept when it is still inside the new data, otherwise it becomes the last item (0 when the
     * adapter is empty). No change event is sent; callers that need one call setCurrentItem.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        haltScrolling();
        currentItem = clampToData(currentItem);
        resetItems();
        requestLayout();
        invalidate();
    }

    /** Sets how many rows are visible (the height when wrap_content). */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Jumps to the item without animation; out-of-range indexes are ignored. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item, scrolling there when animated is true. Out-of-range indexes, or any
     * index when the adapter is empty, are ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        if (animated && getHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (itemsToScroll == 0 && scrollingOffset == 0) {
                return;
            }
            stopScrolling();
            justifying = false;
            startScrolling();
            lastScrollY = 0;
            // Rows move up (negative) to reach a later item; the offset is brought back to 0 too.
            int distance = -itemsToScroll * itemHeight - scrollingOffset;
            scroller.startScroll(0, 0, 0, -distance, SCROLL_DURATION_MS);
            postOnAnimation(animationStep);
        } else {
            haltScrolling();
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        if (listener != null) {
            clickingListeners.add(listener);
        }
    }

    // ---------------------------------------------------------------- data

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private int clampToData(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0) {
            return 0;
        }
        return Math.min(index, count - 1);
    }

    private void onAdapterDataChanged() {
        int clamped = clampToData(currentItem);
        scrollingOffset = 0;
        resetItems();
        if (clamped != currentItem) {
            changeCurrentItem(clamped);
        }
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Drops every built row, so views from an old adapter are never reused. */
    private void resetItems() {
        itemsLayout.removeAllViews();
        childIsEmpty.clear();
        recycledItems.clear();
        recycledEmptyItems.clear();
    }

    // ---------------------------------------------------------------- scrolling

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Ends any movement at once: the animation stops, the rows go back to rest and, if a scroll
     * was under way, its end is reported.
     */
    private void haltScrolling() {
        stopScrolling();
        justifying = false;
        scrollingOffset = 0;
        finishScrolling();
    }

    /** Stops any animation at once, leaving the offset where it is. */
    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
    }

    /**
     * Moves the rows by delta pixels (positive = down) and changes the current item each time a
     * whole row has passed the middle. At either end the wheel stops, with at most half a row of
     * give. Returns false when an end stopped the movement.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            scrollingOffset = 0;
            return false;
        }
        scrollingOffset += delta;
        int itemsPassed = scrollingOffset / itemHeight;
        int pos = currentItem - itemsPassed;
        boolean free = true;
        if (pos < 0) {
            itemsPassed = currentItem;
            pos = 0;
            free = false;
        } else if (pos >= count) {
            itemsPassed = currentItem - (count - 1);
            pos = count - 1;
            free = false;
        }
        int offset = scrollingOffset - itemsPassed * itemHeight;
        // Give at the ends: the first item cannot move far down, the last one not far up.
        int give = itemHeight / 2;
        if (pos == 0 && offset > give) {
            offset = give;
            free = false;
        } else if (pos == count - 1 && offset < -give) {
            offset = -give;
            free = false;
        }
        scrollingOffset = offset;
        changeCurrentItem(pos);
        invalidate();
        return free;
    }

    /** Settles on the nearest item with a short animation, then reports the end of scrolling. */
    private void justify() {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        int offset = scrollingOffset;
        int distance;
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < count - 1) {
            distance = -itemHeight - offset;
        } else {
            distance = -offset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, -distance, SCROLL_DURATION_MS / 2);
        postOnAnimation(animationStep);
    }

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0 && !doScroll(delta)) {
                // An end of the wheel was reached; stop the fling there.
                scroller.forceFinished(true);
                more = false;
            }
            if (more && Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                justifying = false;
                scrollingOffset = Math.abs(scrollingOffset) < MIN_DELTA_FOR_SCROLLING ? 0 : scrollingOffset;
                if (scrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
            } else {
                justify();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // A touch catches a moving wheel where it is; the scroll goes on until the
                    // finger lifts and the wheel settles.
                    if (!scroller.isFinished() || justifying) {
                        stopScrolling();
                        justifying = false;
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    startScrolling();
                    doScroll((int) -distanceY);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, (int) -velocityY, 0, 0,
                            -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(animationStep);
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (isScrollingPerformed || itemHeight <= 0) {
                        return false;
                    }
                    float fromCentre = e.getY() - getHeight() / 2f - scrollingOffset;
                    int rows = Math.round(fromCentre / itemHeight);
                    int index = currentItem + rows;
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener
                                : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                    return true;
                }
            };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Vertical drags belong to the wheel, not to a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && !justifying) {
            if (isScrollingPerformed) {
                justify();
            } else if (scrollingOffset != 0) {
                startScrolling();
                justify();
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
        justifying = false;
        scrollingOffset = 0;
        isScrollingPerformed = false;
    }

    // ---------------------------------------------------------------- measuring and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        itemHeight = measureItemHeight(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);

        int wantedHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int wantedWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    /** Height of one row: the tallest of the current item and an empty row, or 40dp by default. */
    private int measureItemHeight(int width) {
        if (getItemsCount() == 0) {
            return itemHeight > 0 ? itemHeight : defaultItemHeight;
        }
        View probe = viewAdapter.getItem(currentItem, null, itemsLayout);
        if (probe == null) {
            return defaultItemHeight;
        }
        if (probe.getLayoutParams() == null) {
            probe.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        probe.measure(width > 0 ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measured = probe.getMeasuredHeight();
        return measured > 0 ? measured : defaultItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerTop = getPaddingTop();
        int innerBottom = getHeight() - getPaddingBottom();
        float centreY = innerTop + (innerBottom - innerTop) / 2f;

        if (getItemsCount() > 0 && width > 0 && itemHeight > 0) {
            buildItems();
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());

            float top = centreY - itemHeight / 2f - (currentItem - firstItem) * itemHeight
                    + scrollingOffset;
            int save = canvas.save();
            canvas.clipRect(getPaddingLeft(), innerTop, getPaddingLeft() + width, innerBottom);
            canvas.translate(getPaddingLeft(), top);
            itemsLayout.draw(canvas);
            canvas.restoreToCount(save);
        }

        // Lines above and below the current row, and fading towards the top and bottom edges.
        float half = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centreY - half, getWidth() - getPaddingRight(), centreY - half, linePaint);
        canvas.drawLine(getPaddingLeft(), centreY + half, getWidth() - getPaddingRight(), centreY + half, linePaint);
        int shadowHeight = (int) Math.max(0, centreY - half - innerTop);
        topShadow.setBounds(0, innerTop, getWidth(), innerTop + shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, innerBottom - shadowHeight, getWidth(), innerBottom);
        bottomShadow.draw(canvas);
    }

    /**
     * Fills itemsLayout with the rows around the current item: enough to cover the visible rows
     * plus one on each side for the scrolling offset. Positions outside the data get empty rows.
     */
    private void buildItems() {
        // Move the old rows to the recycle lists so the adapter can reuse them.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (i < childIsEmpty.size() && childIsEmpty.get(i)) {
                recycledEmptyItems.add(child);
            } else {
                recycledItems.add(child);
            }
        }
        itemsLayout.removeAllViews();
        childIsEmpty.clear();

        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        int lastItem = currentItem + half;
        int count = getItemsCount();
        for (int index = firstItem; index <= lastItem; index++) {
            View view;
            boolean empty = index < 0 || index >= count;
            if (empty) {
                View convert = recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0);
                view = viewAdapter.getEmptyItem(convert, itemsLayout);
                if (view == null) {
                    view = convert != null ? convert : new View(getContext());
                }
            } else {
                View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
                view = viewAdapter.getItem(index, convert, itemsLayout);
                if (view == null) {
                    view = new View(getContext());
                    empty = true;
                }
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            childIsEmpty.add(empty);
        }
    }
}
