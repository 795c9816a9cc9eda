/*
 * Receives AskBarPlusPresenter results on the main thread. A null entity list means the load
 * failed, and onFollowResult gets the raw body, which is null on failure.
 */
package com.galvovex.chifeng.home.view;

import com.galvovex.chifeng.home.model.AskBarListResponse;

import java.util.ArrayList;

/**
 * 问吧列表的视图接口
 */
public interface AskBarActionListener {
    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String str);

    void updateLoadState(boolean isLoadMore, int offset);

    void onDataLoaded(ArrayList<AskBarListResponse.ListEntity> entities);

    void onFollowResult(String s, int type);
}
