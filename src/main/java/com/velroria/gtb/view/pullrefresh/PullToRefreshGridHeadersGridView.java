package com.velroria.gtb.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;

import com.velroria.gtb.view.GridViewWithHeaderAndFooter;

/**
 * Grid with pull-down refresh. Loading more comes from scrolling to the end, not from pulling up.
 */
public class PullToRefreshGridHeadersGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter>
        implements OnScrollListener {

    private GridViewWithHeaderAndFooter mGridView;
    private LoadingLayout mFooterLayout;
    private OnScrollListener mScrollListener;

    public PullToRefreshGridHeadersGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridHeadersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pull-up loading stays off. Bottom loading is started from onScrollStateChanged once
        // scroll load is enabled.
        setPullLoadEnabled(false);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        mGridView = new GridViewWithHeaderAndFooter(context);
        // The grid reports scrolls to this class. Outside listeners go through setOnScrollListener
        // and are forwarded.
        mGridView.setOnScrollListener(this);
        return mGridView;
    }

    /**
     * Only ever sets NO_MORE_DATA. Passing true leaves the footer state as it is;
     * onPullUpRefreshComplete resets it to RESET. Without a footer this does nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (mFooterLayout != null && !hasMoreData) {
            mFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA, false);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener){
        this.mScrollListener = scrollListener;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected void startLoading() {
        super.startLoading();

        // If we have a footer layout, put it into the loading state
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING, false);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();

        // Always reset the Footer layout state
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.RESET, false);
        }
    }

    /**
     * The footer is created and added to the grid once, on the first enable, and is kept when
     * loading is disabled again.
     */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // Create Loading Layout
            if (mFooterLayout == null) {
                mFooterLayout = new FooterLoadingLayout(getContext());
                mGridView.addFooterView(mFooterLayout);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Start loading when the list stops or flings at its last item
        if (isScrollLoadEnabled() && hasMoreData()) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                case OnScrollListener.SCROLL_STATE_FLING:
                    if (isReadyForPullUp()) {
                        startLoading();
                    }
                    break;
            }
        }

        // Forwarded on every state change, whether or not loading started.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Without a footer there is nothing that can record NO_MORE_DATA, so more data is assumed.
     */
    private boolean hasMoreData() {
        return mFooterLayout == null || mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    /**
     * An empty or missing adapter counts as being at the top, so pull-down refresh still works.
     * Otherwise the first item must be shown and its child must not be scrolled above the grid's top.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mGridView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int mostTop = 0;
            if (mGridView.getChildCount() > 0) {
                mostTop = mGridView.getChildAt(0).getTop();
            }
            return mGridView.getFirstVisiblePosition() == 0 && mostTop >= 0;
        }
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mGridView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mGridView.getLastVisiblePosition();

            // Subtract one to allow for a footer view and rely on the
            // bottom check of the last visible child below
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // Turns the adapter position into a child index, clamped to the last child. For
                // example, first visible 10 and last visible 18 with 9 children gives index 8.
                final int childIndex = lastVisiblePosition - mGridView.getFirstVisiblePosition();
                final int childCount = mGridView.getChildCount();
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = mGridView.getChildAt(index);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mGridView.getBottom();
                }
            }
        }

        return false;
    }

}
