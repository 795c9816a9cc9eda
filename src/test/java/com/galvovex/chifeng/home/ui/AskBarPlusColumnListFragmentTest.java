/*
 * Drives HomeActivity's ask-bar list end to end under Robolectric, against a local HTTP server on
 * port 8088, which the app's server_url points at. It covers first load, row content,
 * pull-to-refresh, paging to the last page, offline cases, detail navigation, EventBus events,
 * login and follow. Replies arrive on background threads and are posted to the main looper, so
 * every check waits by idling that looper.
 */
package com.galvovex.chifeng.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galvovex.chifeng.R;
import com.galvovex.chifeng.common.CommonEvents;
import com.galvovex.chifeng.home.model.AskBarListResponse;
import com.galvovex.chifeng.memberCenter.ui.NewLoginActivity;
import com.galvovex.chifeng.widget.ListViewOfNews;
import com.sun.net.httpserver.HttpServer;

import askbar.AskBarServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ask-bar list as a user runs it from HomeActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AskBarPlusColumnListFragmentTest {
    private static final int PAGE = AskBarServer.PAGE_SIZE;
    private static final String TITLE = "城区公交线路调整，您有什么想问的？";
    private HttpServer server;
    private ActivityController<HomeActivity> home;
    private ListViewOfNews list;

    @Before
    public void openHome() throws Exception {
        // Sticky events left by an earlier test, such as AskBarLoginEvent, would otherwise reach
        // the new fragment when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        server = AskBarServer.start(8088);
        // setup runs create, start and resume, so the fragment shows and its first load starts.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        list = home.get().findViewById(R.id.askbar_list_fragment);
        // The first page must be in before any test starts.
        waitFor(() -> items() == PAGE);
    }

    @After
    public void closeHome() {
        home.pause().stop().destroy();
        // A zero delay closes the server at once.
        server.stop(0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where NetworkUtil delivers
        // responses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, idling the main looper between checks so posted
        // responses get delivered; otherwise it fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private int items() {
        // Counts only the data rows, because the wrapped adapter excludes the header and footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private int aid(int item) {
        // item + 1 skips the refresh header at position 0.
        return ((AskBarListResponse.ListEntity) list.getItemAtPosition(item + 1)).getAid();
    }

    /** A row as the list's adapter makes it, or the one on screen. */
    private View row(int item, boolean onScreen) {
        // Idles first so pending callbacks and layout have run. getView with no convertView builds
        // a fresh row, while the on-screen child index is the position minus the first visible
        // one.
        idle();
        return onScreen ? list.getChildAt(item + 1 - list.getFirstVisiblePosition()) : list.getAdapter().getView(item + 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the refreshing header (position 0) or the loading footer (the last position) shows. */
    private boolean tipShown(int position) {
        // The header and footer are FrameLayout wrappers, so the tip is the wrapper's first child.
        return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private void scrollTo(int position) {
        list.setSelection(position);
        idle();
    }

    private void pullDown() {
        scrollTo(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 20 and up at y 300 is a 280 px drag, past the 60 dp threshold at any
            // density up to 4.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, action == MotionEvent.ACTION_DOWN ? 20 : 300, 0));
        }
    }

    private void noNetwork() {
        // A null active network makes NetworkUtil.isNetworkAvailable report false.
        shadowOf((ConnectivityManager) home.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private long refreshes() {
        // Counts the fragment's log lines marking a refresh run; its log tag is its simple class
        // name.
        return ShadowLog.getLogsForTag("AskBarPlusColumnListFragment").stream().filter(log -> log.msg.contains("-onMyRefresh-")).count();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the first row's follow label; while logged out that opens NewLoginActivity, to log in there. */
    private NewLoginActivity login(String account, String password) throws Exception {
        row(0, true).findViewById(R.id.tv_askbar_ask_follow).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Pausing puts the list in the background while the login screen is on top; callers resume
        // it afterwards.
        home.pause();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // "请先登录" is the toast from the follow tap, so a different toast or the login finishing
        // means the reply has been handled.
        waitFor(() -> login.isFinishing() || !"请先登录".equals(toast()));
        return login;
    }

    @Test
    public void opensOnTheFirstPage() {
        View row = row(0, false);
        assertEquals("王立新", text(row, R.id.tv_askbar_author_name));
        assertEquals("市交通局局长", text(row, R.id.tv_askbar_job));
        assertEquals(TITLE, text(row, R.id.tv_askbar_title));
        assertEquals("交通", text(row, R.id.tv_askbar_tag));
        assertEquals("128人", text(row, R.id.tv_askbar_follow_count));
        assertEquals("36人", text(row, R.id.tv_askbar_ask_count));
        assertEquals("进行中", text(row, R.id.tv_askbar_status));
        // Accepts 3 hours 0 minutes, or 2 hours 50 to 59 minutes, allowing for time passing before
        // the row is drawn, since spans are truncated to whole minutes.
        assertTrue(text(row, R.id.tv_askbar_time).matches("距结束(3小时0|2小时5\\d)分钟"));
        assertEquals("关注", text(row, R.id.tv_askbar_ask_follow));
    }

    @Test
    public void rowShowsEachPhaseAndHidesAnEmptyTag() {
        View preStart = row(1, false);
        assertEquals("未开始", text(preStart, R.id.tv_askbar_status));
        assertTrue(text(preStart, R.id.tv_askbar_time).matches("距开始(2小时0|1小时5\\d)分钟"));
        // An item with no tag hides the tag view entirely.
        assertEquals(View.GONE, preStart.findViewById(R.id.tv_askbar_tag).getVisibility());
        View ended = row(2, false);
        assertEquals("已结束", text(ended, R.id.tv_askbar_status));
        // An ended item keeps the space of its time view but hides it.
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.tv_askbar_time).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsFromTheStart() throws Exception {
        scrollTo(PAGE);
        waitFor(() -> items() == 2 * PAGE);
        pullDown();
        // The header shows at once, set during the touch dispatch, before any reply arrives.
        assertTrue(tipShown(0));
        // The refreshed result replaces both loaded pages with only the first.
        waitFor(() -> items() == PAGE);
        assertEquals(1, aid(0));
        assertFalse(tipShown(0));
    }

    @Test
    public void pullToRefreshWithoutNetworkToastsAndEndsTheRefresh() {
        noNetwork();
        pullDown();
        assertEquals("网络连接失败，请检查网络", toast());
        assertFalse(tipShown(0));
        // No refresh run is logged, so the offline check happens before the request.
        assertEquals(0, refreshes());
    }

    @Test
    public void reachingTheBottomAppendsPagesUntilTheLast() throws Exception {
        scrollTo(PAGE);
        waitFor(() -> items() == 2 * PAGE);
        assertEquals(1, aid(0));
        assertEquals(6, aid(5));
        scrollTo(2 * PAGE);
        // A second arrival at the bottom loads the rest, ending at aid 12.
        waitFor(() -> items() == 12);
        assertEquals(12, aid(11));
        // the last page said hasMore false: the bottom loads nothing more
        scrollTo(0);
        // Leaving the bottom and coming back re-arms the one-shot bottom trigger in
        // ListViewOfNews, so a load would fire if more pages were reported.
        scrollTo(12);
        // Gives a request, had one been sent, time to reach the main looper.
        Thread.sleep(300);
        idle();
        assertEquals(12, items());
    }

    @Test
    public void reachingTheBottomWithoutNetworkToastsAndHidesTheFooter() {
        noNetwork();
        scrollTo(PAGE);
        assertEquals("网络连接失败，请检查网络", toast());
        // The footer, the list's last position, is not left showing after the offline attempt.
        assertFalse(tipShown(list.getCount() - 1));
        assertEquals(PAGE, items());
    }

    @Test
    public void tappedRowOpensItsDetailPage() throws Exception {
        // A tap on the row opens the detail page with these extras; news_id is the row's aid.
        row(0, true).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TITLE, intent.getStringExtra("news_title"));
        assertEquals(1, intent.getIntExtra("isAskPlus", 0));
        assertEquals(1, intent.getIntExtra("news_id", 0));
        assertEquals("101", intent.getStringExtra("article_type"));

        HomeInviteCodeWebViewActivity detail = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, intent).setup().get();
        assertEquals(TITLE, detail.getTitle().toString());
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8088/askbar/detail?id=1", url);
        // Fetches the same URL directly to confirm the server serves the title as a heading.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + TITLE + "</h1>"));
        }
    }

    @Test
    public void listViewToTopEventScrollsOnlyTheShownColumn() {
        scrollTo(3);
        // A different column's id must be ignored.
        EventBus.getDefault().postSticky(new CommonEvents.ListViewToTopEvent("7", "top"));
        // Three seconds of looper time let any delayed or smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, list.getFirstVisiblePosition());
        EventBus.getDefault().postSticky(new CommonEvents.ListViewToTopEvent(HomeActivity.ASK_BAR_COLUMN_ID + "", "top"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void logoutEventRefreshesTheListOnceAfterALoadMore() throws Exception {
        scrollTo(PAGE);
        waitFor(() -> items() == 2 * PAGE);
        // Two logouts in a row must lead to a single refresh.
        EventBus.getDefault().post(new CommonEvents.LogoutEvent());
        EventBus.getDefault().post(new CommonEvents.LogoutEvent());
        waitFor(() -> items() == PAGE);
        assertEquals(1, refreshes());
        assertEquals(1, aid(0));
    }

    @Test
    public void followWhileLoggedOutOpensLogin() {
        row(0, true).findViewById(R.id.tv_askbar_ask_follow).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isAskBarLogin", false));
        // Tapping follow while logged out toasts a login prompt and asks for the login event on
        // success.
        assertEquals("请先登录", toast());
    }

    @Test
    public void loginClosesAndRefreshesTheListOnceWithThatUsersFollows() throws Exception {
        assertEquals("关注", text(row(1, false), R.id.tv_askbar_ask_follow));
        assertTrue(login("zhangsan", "123456").isFinishing());
        // Resuming the list lets it receive the sticky login event and refresh once.
        home.resume();
        // The second row shows 已关注 only after a refresh made with the new uid.
        waitFor(() -> refreshes() == 1 && "已关注".equals(text(row(1, false), R.id.tv_askbar_ask_follow)));
        idle();
        // The extra idling proves the count stays at one.
        assertEquals(1, refreshes());
        assertEquals(PAGE, items());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStays() throws Exception {
        NewLoginActivity login = login("zhangsan", "wrong");
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        // Brings the paused list back before teardown.
        home.resume();
    }

    @Test
    public void followAndUnfollowWhileLoggedInAndARefusal() throws Exception {
        login("lisi", "654321");
        home.resume();
        waitFor(() -> refreshes() == 1 && items() == PAGE);
        row(0, true).findViewById(R.id.tv_askbar_ask_follow).performClick();
        waitFor(() -> "关注成功".equals(toast()));
        // The row label flips right after the follow reply, without a reload.
        assertEquals("已关注", text(row(0, true), R.id.tv_askbar_ask_follow));
        // the server keeps the follow for that uid
        pullDown();
        // Waits for the second refresh run and for the header to hide.
        waitFor(() -> refreshes() == 2 && !tipShown(0));
        assertEquals("已关注", text(row(0, true), R.id.tv_askbar_ask_follow));
        row(0, true).findViewById(R.id.tv_askbar_ask_follow).performClick();
        waitFor(() -> "取消关注成功".equals(toast()));
        assertEquals("关注", text(row(0, true), R.id.tv_askbar_ask_follow));

        AskBarPlusColumnListFragment fragment = (AskBarPlusColumnListFragment) home.get().getFragmentManager().findFragmentById(android.R.id.content);
        // Direct follow calls for an entry the server rejects: the follow fails plainly, and the
        // unfollow shows the server's reason after the failure text.
        fragment.follow(99, 0, 1);
        waitFor(() -> "关注失败".equals(toast()));
        fragment.follow(99, 0, 0);
        waitFor(() -> "取消关注失败问吧不存在".equals(toast()));
    }
}
