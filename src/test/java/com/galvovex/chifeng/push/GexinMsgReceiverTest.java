/*
 * Drives GexinMsgReceiver the way the push SDK would, with one broadcast per test whose extras
 * carry an action code: 10001 with a UTF-8 JSON payload, or 10002 with a client id. After each
 * broadcast the main looper runs, and the test reads what was posted through Robolectric's shadow
 * NotificationManager. Shared preferences turn on the push switch and quiet mode before a push.
 * The tap test also starts ReceiveGeTuiData with the notification's saved intent.
 */
package com.galvovex.chifeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvovex.chifeng.home.ui.HomeInviteCodeWebViewActivity;

import java.nio.charset.StandardCharsets;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Sends the broadcasts that the push SDK would send to the receiver the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class GexinMsgReceiverTest {
    /**
     * Robolectric gives each test a fresh Application, so notifications and preferences written in
     * one test are gone in the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The broadcast is only queued on the main looper; idling the looper runs onReceive, and
     * anything it posts, before the caller asserts.
     */
    private void push(Intent extras) {
        app.sendBroadcast(new Intent(app, GexinMsgReceiver.class).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pushPayload(String payload) {
        push(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void payloadShowsANotificationThatOpensTheItem() {
        String payload = "{\"id\":7,\"ti\":\"城区公交线路调整\"}";
        pushPayload(payload);
        assertEquals(1, shadowOf(manager).size());
        // The notification id is the payload's id, 7. The title is fixed and the text is ti.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("问吧", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("城区公交线路调整", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isServiceIntent());
        // A non-null result means the manifest declares a service that this saved intent resolves
        // to.
        assertNotNull(app.getPackageManager().resolveService(tap, 0));
        assertEquals(payload, tap.getStringExtra("getuiData"));
        // Runs onCreate, then onStartCommand with flags 0 and startId 1, on the intent the
        // notification would fire.
        ServiceController<ReceiveGeTuiData> service = Robolectric.buildService(ReceiveGeTuiData.class, tap).create().startCommand(0, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("news_id", 0));
        assertEquals("城区公交线路调整", detail.getStringExtra("news_title"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pushStateOffOrBadPayloadShowsNothingAndEmptyTitleShowsTheAppName() {
        app.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).edit().putBoolean("pushState", false).commit();
        pushPayload("{\"id\":7,\"ti\":\"a\"}");
        assertEquals(0, shadowOf(manager).size());

        app.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).edit().putBoolean("pushState", true).commit();
        pushPayload("not json");
        assertEquals(0, shadowOf(manager).size());

        // An empty ti falls back to the fixed title as the text.
        pushPayload("{\"id\":8,\"ti\":\"\"}");
        assertEquals("问吧", shadowOf(manager).getNotification(8).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void quietModeAtHalfPastMidnightOnlyLights() {
        app.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString("quitepush_cache_", "true").commit();
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600 * 1000L;
        // A zone in which it is now 00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (((30 * 60 * 1000L - System.currentTimeMillis()) % day + day) % day), "quiet"));
        // push idles the looper, so the receiver reads the clock inside this block. The finally
        // puts the machine's zone back even if the push throws.
        try {
            pushPayload("{\"id\":9,\"ti\":\"a\"}");
        } finally {
            TimeZone.setDefault(zone);
        }
        // In quiet mode, lights are the only default, with no sound or vibration.
        assertEquals(Notification.DEFAULT_LIGHTS, shadowOf(manager).getNotification(9).defaults);
    }

    @Test
    public void clientIdIsLogged() {
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        // ShadowLog keeps the android.util.Log calls made under the receiver's tag.
        assertTrue(ShadowLog.getLogsForTag("GexinMsgReceiver").stream().anyMatch(log -> log.msg.endsWith("cid====cid-42")));
    }
}
