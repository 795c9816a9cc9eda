/*
 * A ListView with a hidden header tip and footer tip. A downward drag released at the top calls
 * OnRefreshListener once and keeps the header showing until onRefreshComplete. Arriving at the
 * last position calls OnLoadMoreListener. The footer is shown or hidden only by its owner through
 * showFooter.
 */
package com.galvovex.chifeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 新闻列表：在顶部下拉时显示刷新头并回调刷新，滚到最后一行时回调加载更多
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {
    /**
     * 松手时下拉超过这个距离（dp）才刷新
     */
    private static final int PULL_DISTANCE = 60;

    private TextView header;
    private TextView footer;
    private float downY;
    /**
     * Stops further pulls from triggering until onRefreshComplete clears it.
     */
    private boolean isRefreshing = false;
    /**
     * Bottom state from the previous onScroll, so load-more fires only on arrival at the bottom.
     */
    private boolean isAtBottom = false;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is the list's position 0 and the footer its last position.
        header = addTip(true, "正在刷新…");
        footer = addTip(false, "正在加载…");
        setOnScrollListener(this);
    }

    /**
     * 头尾各包一层，隐藏时不占高度
     */
    private TextView addTip(boolean isHeader, String text) {
        TextView tip = new TextView(getContext());
        // 12 dp in pixels, for example 24 at density 2.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        tip.setPadding(padding, padding, padding, padding);
        tip.setText(text);
        tip.setVisibility(GONE);
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.addView(tip);
        if (isHeader) {
            addHeaderView(wrapper);
        } else {
            addFooterView(wrapper);
        }
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 在分发前看手势，按下的位置落在可点击的行上时也能收到
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !isRefreshing && onRefreshListener != null && isAtTop()
                && ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
            // The released drag must exceed 60 dp, for example 120 px at density 2. The selection
            // jumps to 0 so the shown header is in view, and the event still goes to super so the
            // rows get it too.
            isRefreshing = true;
            header.setVisibility(VISIBLE);
            setSelection(0);
            onRefreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏的刷新头高度为 0，滚回顶部时它不算可见项，所以看第一行是否到顶
     */
    private boolean isAtTop() {
        // With the single header, first positions 0 or 1 pass if the first laid-out child starts
        // at or below the list's top edge; an empty layout also counts.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        header.setVisibility(GONE);
    }

    public void showFooter(boolean show) {
        footer.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer, so the bottom means the footer's position
        // is visible.
        boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        // 只在刚滚到最后一行时回调一次，停在底部时不再重复
        if (atBottom && !isAtBottom && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
        isAtBottom = atBottom;
    }
}
