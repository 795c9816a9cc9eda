/*
 * Sends ask-bar list and follow requests through NetworkUtil and reports the results to one
 * AskBarActionListener on the main thread. A list load brackets the request with showLoading and
 * hideLoading. It then either reports a network error with a null list, or passes the paging state
 * before the rows.
 */
package com.galvovex.chifeng.home.presenter;

import com.galvovex.chifeng.R;
import com.galvovex.chifeng.ReaderApplication;
import com.galvovex.chifeng.home.model.AskBarListResponse;
import com.galvovex.chifeng.home.view.AskBarActionListener;
import com.galvovex.chifeng.util.NetworkUtil;
import com.google.gson.Gson;

/**
 * 问吧列表和关注请求，结果在主线程交给 AskBarActionListener
 */
public class AskBarPlusPresenter {
    private AskBarActionListener listener;

    public AskBarPlusPresenter(AskBarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Prefixes the server_url string resource: path "askbar/list?uid=5&start=0&offset=6" becomes
     * that base followed by the path.
     */
    private static String url(String path) {
        return ReaderApplication.getInstace().getString(R.string.server_url) + path;
    }

    public void loadAskBarList(String uid, int start, int offset) {
        listener.showLoading();
        NetworkUtil.get(url("askbar/list?uid=" + uid + "&start=" + start + "&offset=" + offset), new NetworkUtil.ResponseCallback() {
            @Override
            public void onResponse(String body) {
                listener.hideLoading();
                if (body == null) {
                    listener.showNetError();
                    // The null list still reaches onDataLoaded, so the view learns the load has
                    // ended.
                    listener.onDataLoaded(null);
                    return;
                }
                AskBarListResponse response = new Gson().fromJson(body, AskBarListResponse.class);
                // The paging state is set before the rows arrive.
                listener.updateLoadState(response.isHasMore(), response.getOffset());
                listener.onDataLoaded(response.getList());
            }
        });
    }

    /**
     * type 1 关注，0 取消关注
     */
    public void followAskBar(String uid, String aid, String authorid, final int type) {
        NetworkUtil.get(url("askbar/follow?uid=" + uid + "&aid=" + aid + "&authorid=" + authorid + "&type=" + type), new NetworkUtil.ResponseCallback() {
            @Override
            public void onResponse(String body) {
                // The raw body, null on failure, goes to the view together with the type captured
                // from the call.
                listener.onFollowResult(body, type);
            }
        });
    }
}
