/*
 * A ListView with a pull-down refresh header and a load-more footer. Dragging down at the top
 * grows the header's text height by the finger's travel divided by PULL_RATIO. Releasing past
 * refreshHeight holds the header at that height and calls onRefresh; a shorter release collapses
 * it. The footer calls onLoadMore when it is tapped or when scrolling stops with the last position
 * visible. The refreshing and loading flags block repeat callbacks until the caller runs
 * stopRefresh or stopLoadMore. The list is its own scroll listener and passes scroll events on to
 * any listener set from outside.
 */
package com.velroria.gtb.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header, always list position 0) and a "加载更多" footer that loads
 * the next page when tapped or when the list comes to rest at the bottom.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Callbacks for refresh and load-more; the caller ends them with stopRefresh/stopLoadMore. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 90px drag grows the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    /**
     * setOnScrollListener stores the caller's listener here because the list itself is registered
     * with the superclass, and both scroll callbacks pass events on to it.
     */
    private OnScrollListener outerScrollListener;

    private TextView headerText;
    private int refreshHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private TextView footerText;
    private boolean pullLoadEnable;
    private boolean loading;

    /**
     * Raw Y of the previous touch event, or -1 between gestures. A MOVE with no recorded DOWN
     * starts from its own position, so its first delta is 0.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // A pull must grow the header past this height to refresh, and the header is held at it
        // while refreshing: 60dp, for example 120px at density 2.
        refreshHeight = (int) (60 * density);
        // Goes to super directly, because the override below only stores an outer listener.
        super.setOnScrollListener(this);

        // The text's own height (0 when idle) is what shows; the wrapping layout lets the list
        // measure the header at exactly that height.
        LinearLayout header = new LinearLayout(context);
        headerText = makeText(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header never acts as a clickable row.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = makeText(context);
        footerText.setText("加载更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        addFooterView(footer, null, false);
    }

    private static TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While a refresh runs, the header stays open until stopRefresh collapses it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /** Shows or hides the footer; while hidden nothing triggers onLoadMore. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(loading ? "正在加载..." : "加载更多");
        } else {
            // Clearing loading here means a later enable shows "加载更多" and can fire again.
            loading = false;
            footerText.setVisibility(View.GONE);
        }
    }

    /** Ends a refresh and collapses the header. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a load-more so the footer can fire again. */
    public void stopLoadMore() {
        loading = false;
        footerText.setText("加载更多");
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull applies only while the header row is first visible and either the header
                // is already open, so upward moves shrink it, or the finger moves down with the
                // list scrolled to its top.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || (deltaY > 0 && isAtTop()))) {
                    // setHeaderHeight clamps at 0, so dragging back up closes the header without
                    // going negative.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    headerText.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to the header, so the drag resizes it instead of
                    // scrolling the rows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // Only an UP past refreshHeight starts a refresh. A CANCEL, or a release at or
                    // below that height, collapses the header.
                    if (pullRefreshEnable && getHeaderHeight() > refreshHeight
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerText.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The pull was consumed here; a plain UP would otherwise count as a row click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // An empty list counts as at the top; otherwise the first child must not sit above the top
        // padding.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    private int getHeaderHeight() {
        // Reads the layout-param height rather than the measured height, so a height just set
        // counts at once, before the next layout pass.
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so a last visible position of getCount() - 1
        // means the footer is on screen. hasRows stops an empty list from loading each time
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && hasRows() && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** True when the adapter holds rows besides the header and footer views. */
    private boolean hasRows() {
        ListAdapter adapter = getAdapter();
        // For example, an adapter count of 2 with one header and one footer gives false.
        return adapter != null && adapter.getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }
}
