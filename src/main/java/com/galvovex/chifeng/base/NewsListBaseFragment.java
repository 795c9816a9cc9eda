/*
 * Base for list fragments. onCreateView reads the arguments, inflates and binds the subclass
 * layout, then calls initView. onResume and onHiddenChanged route visibility to show, which runs
 * onFirstLoad once per instance before each onFragmentShow. initListViewListener wires a
 * ListViewOfNews to a ListLoadCallback and records in isRefresh whether the coming result replaces
 * or appends the list.
 */
package com.galvovex.chifeng.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galvovex.chifeng.ReaderApplication;
import com.galvovex.chifeng.bean.Account;
import com.galvovex.chifeng.widget.ListViewOfNews;

/**
 * 新闻列表类 Fragment 的基类：绑定视图，管理首次加载、显示隐藏，以及列表的下拉刷新和加载更多
 */
public abstract class NewsListBaseFragment extends Fragment {
    protected Context context;
    protected String TAG;
    /**
     * 当前加载是下拉刷新（替换列表）还是加载更多（追加）
     */
    protected boolean isRefresh = false;
    /**
     * 服务器是否还有更多数据
     */
    protected boolean isLoadMore = false;
    /**
     * Cleared by the first show and never reset when the view is recreated, so onFirstLoad runs
     * once per fragment instance.
     */
    private boolean isFirstLoad = true;
    private ListViewOfNews listView;

    public interface ListLoadCallback {
        void onRefresh();

        void onLoadMore();
    }

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle bundle);

    protected abstract void initView();

    protected abstract void onFirstLoad();

    protected abstract void onFragmentShow();

    protected abstract void onFragmentHide();

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflating so getLayoutId and initView can depend on them.
        readArguments(getArguments());
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // context and TAG are assigned before initView so the subclass may use both there.
        context = getActivity();
        TAG = getClass().getSimpleName();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment added hidden waits for onHiddenChanged(false) instead of showing here.
        if (!isHidden()) {
            show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentHide();
        } else {
            show();
        }
    }

    private void show() {
        if (isFirstLoad) {
            isFirstLoad = false;
            onFirstLoad();
        }
        onFragmentShow();
    }

    /**
     * Stores the list for showLoadMoreFooter, so this must run before any footer call. The refresh
     * listener is attached only if isRefreshEnabled is true at this moment; the load-more listener
     * is always attached and checks its flags on each event.
     */
    protected void initListViewListener(ListViewOfNews listView, final ListLoadCallback callback) {
        this.listView = listView;
        if (isRefreshEnabled()) {
            listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefresh = true;
                    callback.onRefresh();
                }
            });
        }
        listView.setOnLoadMoreListener(new ListViewOfNews.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Needs both the subclass switch and isLoadMore, which starts false until a
                // subclass sets it. The footer is shown before the request starts.
                if (isLoadMoreEnabled() && isLoadMore) {
                    isRefresh = false;
                    showLoadMoreFooter(true);
                    callback.onLoadMore();
                }
            }
        });
    }

    protected void showLoadMoreFooter(boolean show) {
        listView.showFooter(show);
    }

    /**
     * Null while logged out.
     */
    protected Account getAccountInfo() {
        return ReaderApplication.getInstace().account;
    }
}
