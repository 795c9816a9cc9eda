/*
 * Shows one column's ask-bar items in a pull-to-refresh list, loading pages through
 * AskBarPlusPresenter and taking them back through the callback methods. Items go into
 * listEntities, the same list object the adapter displays, so each change to it is followed by
 * notifyDataSetChanged. A refresh asks for the first page and replaces the list, while load-more
 * passes the current size and the offset last stored by updateLoadState. Follow taps arrive from
 * the adapter through follow, and the server reply updates the matching row. Login and logout
 * events from EventBus trigger a refresh, and isGetInRefresh lets only one such refresh run at a
 * time.
 */
package com.galvovex.chifeng.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.galvovex.chifeng.R;
import com.galvovex.chifeng.base.NewsListBaseFragment;
import com.galvovex.chifeng.bean.Column;
import com.galvovex.chifeng.common.CommonEvents;
import com.galvovex.chifeng.home.presenter.AskBarPlusPresenter;
import com.galvovex.chifeng.home.view.AskBarActionListener;
import com.galvovex.chifeng.home.model.AskBarFollowsListResponse;
import com.galvovex.chifeng.home.model.AskBarListResponse;
import com.galvovex.chifeng.home.ui.adapter.AskBarPlusAdapter;
import com.galvovex.chifeng.util.LogUtil;
import com.galvovex.chifeng.util.NetworkUtil;
import com.galvovex.chifeng.util.ToastUtil;
import com.galvovex.chifeng.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AskBarPlusColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.ListLoadCallback,
        AskBarActionListener,AskBarPlusAdapter.FollowListener{

    @Bind(R.id.btn_refresh)
    Button btnRefresh;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.askbar_list_fragment)
    ListViewOfNews askbarListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    /**
     * 当前栏目
     */
    public Column currentColumn = null;
    /**
     * Paging offset that loadData hands to the presenter; only updateLoadState changes it, and
     * onRefresh passes 0 without touching it.
     */
    private int offset = 0;

    private AskBarPlusPresenter askbarPresenter;
    private AskBarPlusAdapter adapter;
    /**
     * Account uid as text, or an empty string when there is no account; it is read again on each
     * refresh so that a login or logout takes effect.
     */
    private String userId;
    /**
     * Handed by reference to the adapter, which reads it directly, so this list is the adapter's
     * data.
     */
    private ArrayList<AskBarListResponse.ListEntity> listEntities = new ArrayList<>();
    private ArrayList<AskBarFollowsListResponse.FollowEntity> followList = new ArrayList<>();
    //是否已经在刷新中
    private boolean isGetInRefresh =false;

    @Override
    protected void onFragmentShow() {

    }

    @Override
    protected void onFragmentHide() {

    }

    @Override
    protected void onFirstLoad() {

    }


    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String str) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        initListViewListener(askbarListFragment, this);
        userId = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
        // The adapter gets this fragment as its follow listener and gets listEntities itself, not
        // a copy.
        adapter = new AskBarPlusAdapter(context, this, listEntities);
        askbarListFragment.setAdapter(adapter);

        askbarPresenter = new AskBarPlusPresenter(this);

        // The presenter must exist before this first load, because loadData calls it.
        loadData();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        currentColumn = (Column) bundle.getSerializable("column");
    }

    @Override
    public void onRefresh() {
        // A refresh started by an event replaces the list as a pull does, also after a load-more.
        isRefresh = true;
        if (NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.log(TAG, TAG + "-onMyRefresh-");
            userId = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
            // Passes 0 for both the size and the offset, unlike loadData, which passes the current
            // values.
            askbarPresenter.loadAskBarList(userId, 0, 0);
        } else {
            ToastUtil.show(context, getResources().getString(R.string.network_error));
            askbarListFragment.onRefreshComplete();
            // No result will come to reset it, so a later login or logout may refresh again.
            isGetInRefresh = false;
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadData();
        } else {
            ToastUtil.show(context, getResources().getString(R.string.network_error));
            // Hides the footer because no load starts while offline.
            showLoadMoreFooter(false);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.askbar_column_list_fragment;
    }

    @Override
    public void updateLoadState(boolean isLoadMore, int offset) {
        // Stores whether more pages remain and the offset for the next loadData, and shows the
        // footer only when isLoadMore is true.
        this.isLoadMore =isLoadMore;
        this.offset = offset;
        showLoadMoreFooter(isLoadMore);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The item count and the stored offset tell the presenter where the next page starts;
        // after a refresh that returned 20 items, this call passes 20 as the size.
        askbarPresenter.loadAskBarList(userId, listEntities.size(), offset);
    }

    @Override
    public void onDataLoaded(ArrayList<AskBarListResponse.ListEntity> entities) {
        // Cleared on every result, even an empty one, so the next login or logout event can
        // refresh again.
        isGetInRefresh = false;
        // A null or empty result leaves the list unchanged, and only the footer and the refresh
        // indicator are reset below.
        if (entities != null && entities.size() > 0) {
            // Only a refresh drops the old rows; a load-more appends to them.
            if (isRefresh) {
                LogUtil.log(TAG, TAG + "-getAskBarColumnListData-0-" + entities.size());
                listEntities.clear();
            }
            followList.clear();
            listEntities.addAll(entities);
            markFollowState(listEntities, followList);
        }
        LogUtil.log(TAG, TAG + "-getAskBarColumnListData-1-" + listEntities.size());
        showLoadMoreFooter(false);
        askbarListFragment.onRefreshComplete();
    }

    /**
     * Sets each entity's follow flag from the follow entries and then redraws; writes go through
     * listEntities at the same index, so entities must be that list or match it index for index.
     */
    private void markFollowState(ArrayList<AskBarListResponse.ListEntity> entities, ArrayList<AskBarFollowsListResponse.FollowEntity> followsListEntities) {
        for (int i = 0; i < entities.size(); i++) {
            AskBarListResponse.ListEntity entity = entities.get(i);
            for (AskBarFollowsListResponse.FollowEntity followEntity : followsListEntities) {
                if (entity.getAid() == followEntity.getAid()) {
                    listEntities.get(i).setIsFollow(1);
                } else {
                    listEntities.get(i).setIsFollow(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void follow(int aid, int authorid, int type) {
        // Needs an account, since getAccountInfo is dereferenced here; the adapter calls follow
        // only after checking the application's login flag.
        askbarPresenter.followAskBar(getAccountInfo().getUid() + "", aid + "", authorid + "", type);
    }

    @Override
    public void onFollowResult(String s, int type) {
        // Any failure while parsing, such as a missing key or a non-numeric aid or type, drops
        // into the catch and shows the failure text.
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("success")) {
                int aid = Integer.valueOf(jsonObject.getString("aid"));
                // The row's new flag comes from the reply's type, while the toast picks its text
                // from the type argument; for example, a reply with success true, aid "12" and
                // type "1" sets isFollow to 1 on the first row whose aid is 12.
                int operate = Integer.valueOf(jsonObject.getString("type"));
                ToastUtil.show(context, type == 1 ? getResources().getString(R.string.askbar_follow_success) : getResources().getString(R.string.askbar_un_follow_success));
                for (int i = 0; i < listEntities.size(); i++) {
                    if (listEntities.get(i).getAid() == aid) {
                        listEntities.get(i).setIsFollow(operate);
                        // Stops at the first row with this aid.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(context, type == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            ToastUtil.show(context, type == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + e.getMessage());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(CommonEvents.ListViewToTopEvent event) {
        // Removed at once so the event is not delivered again when the fragment registers again in
        // onResume.
        EventBus.getDefault().removeStickyEvent(event);
        // currentColumn must already be set by readArguments, because these log calls dereference
        // it.
        LogUtil.log(TAG, TAG + "-ListViewToTop-currentColumn-0-" + currentColumn.getColumnId() + "-isVisible()-" + isVisible());
        LogUtil.log(TAG, TAG + "-ListViewToTop-currentColumn-1-" + currentColumn.getColumnId() + "-isHidden()-" + isHidden());
        LogUtil.log(TAG, TAG + "-ListViewToTop-currentColumn-2-" + currentColumn.getColumnId() + "," + event.columnId);
        // Scrolls only if this fragment is visible and its column id, as text, equals the event's
        // id ignoring case.
        if (isVisible() && askbarListFragment != null
                && event.columnId.equalsIgnoreCase(currentColumn.columnId + "")) {
            LogUtil.log(TAG, TAG + "-ListViewToTop-" + event.message);
            askbarListFragment.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering delivers the latest sticky event of each subscribed type at once, so a login
        // or logout event still posted triggers a refresh on resume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, events reach this fragment only if they are sticky, and only on the next
        // resume.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void AskBarLogin(CommonEvents.AskBarLoginEvent event) {
        LogUtil.log(TAG, TAG + "-AskBarLogin-isGetInRefresh-"+isGetInRefresh);
        // The flag is set before refreshing so that another login or logout event arriving during
        // the refresh is ignored.
        if (!isGetInRefresh){
            isGetInRefresh = true;
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(CommonEvents.LogoutEvent event) {
        LogUtil.log(TAG, TAG + "-loginout-isGetInRefresh-"+isGetInRefresh);
        // Same guard as for login, sharing one flag, so a login and a logout together start only
        // one refresh.
        if (!isGetInRefresh){
            isGetInRefresh = true;
            onRefresh();
        }
    }
}
