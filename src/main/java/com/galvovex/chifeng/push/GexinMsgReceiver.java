/*
 * Turns push-service broadcasts into status-bar notifications. onReceive reads the action code
 * from the intent extras. For a payload broadcast, and only while the user's push preference is
 * on, it parses the JSON for a title and an id and posts a notification under that id; tapping it
 * starts the ReceiveGeTuiData service with the raw payload in its extras. The static isQuietHours
 * helper reads the wall clock, and together with a cached quiet-push setting it decides whether
 * the alert only flashes the light or also plays sound and vibrates. A client-id broadcast is only
 * logged.
 */
package com.galvovex.chifeng.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvovex.chifeng.R;
import com.galvovex.chifeng.ReaderApplication;
import com.galvovex.chifeng.core.cache.CacheManager;
import com.galvovex.chifeng.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息接收器
 */
public class GexinMsgReceiver extends BroadcastReceiver {

    private String logTag = "GexinMsgReceiver";
    public static String payloadText = "";
    public String clientId = null;

    private boolean receivedFlag = false;
    private boolean busyFlag = false;

    /**
     * Set to true as soon as a non-empty payload arrives, before parsing, and forwarded in the
     * click extras so the started service can tell where the data came from.
     */
    private boolean isFromGeTui = false;

    private SharedPreferences checkStatePrefs;
    private SharedPreferences sendTimePrefs;
    private ReaderApplication readerApplication;

    @Override
    public void onReceive(Context context, Intent intent) {
        readerApplication = (ReaderApplication) context.getApplicationContext();
        Bundle data = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without an action value falls
        // through to the default branch.
        Log.d("GexinSdkDemo", "onReceive() action=" + data.getInt("action"));
        checkStatePrefs = context.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        // Defaults to true, so notifications are shown until the user has explicitly stored false
        // under pushState.
        boolean pushState = checkStatePrefs.getBoolean("pushState", true);
        sendTimePrefs = context.getSharedPreferences("save_device_send_time", Context.MODE_PRIVATE);

        switch (data.getInt("action")) {
            case 10001:
                // 获取透传数据
                if (pushState) {
                    byte[] payload = data.getByteArray("payload");
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset.
                        String payloadStr = new String(payload);
                        LogUtil.log(logTag, "有消息推送===" + payloadStr);
                        Log.d("GexinSdkDemo", "Got Payload:" + payloadStr);
                        if (payloadStr != null && !payloadStr.equals("")) {
                            String ti = null;
                            int id = -1;
                            isFromGeTui = true;
                            try {
                                // optString yields "" and optInt yields 0 for missing keys, so id
                                // stays -1 only when the text is not valid JSON. For example,
                                // {"ti":"hi"} gives id 0 and a notification is posted, while
                                // "hello" throws, leaving ti null and id -1, and nothing is shown.
                                JSONObject jsonObject = new JSONObject(payloadStr);
                                ti = jsonObject.optString("ti");
                                id = jsonObject.optInt("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A missing or blank title, including the null left by a parse
                            // failure, falls back to the app name.
                            if (ti == null || ti.trim().equals("")) {
                                ti = context.getResources().getString(R.string.app_name);
                            }
                            if (id != -1) {
                                NotificationManager nm = (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFromGeTui", isFromGeTui);
                                bundle.putInt("id", id);
                                bundle.putString("ti", ti);
                                bundle.putString("getuiData", payloadStr);
                                Intent clickIntent = new Intent(context, ReceiveGeTuiData.class);
                                clickIntent.putExtras(bundle);
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The notification id doubles as the request code, so each id
                                // keeps its own pending intent. FLAG_CANCEL_CURRENT makes a
                                // repeated id replace the earlier one, so its extras carry the
                                // newest payload.
                                PendingIntent clickPendingIntent = PendingIntent.getService(context, id, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.ic_notifi))
                                        .setContentTitle(context.getResources().getString(R.string.app_name))

                                        .setContentText(ti);

                                // On Android 5.0 and above the dedicated small icon is tinted with
                                // the primary dark colour; older versions reuse the large-icon
                                // drawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上
                                    builder.setSmallIcon(R.drawable.ic_notification);
                                    builder.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
                                } else {
                                    builder.setSmallIcon(R.drawable.ic_notifi);
                                }
                                //设置Ticker提示的信息，兼容一下低版本的Android
                                builder.setTicker(context.getResources().getString(R.string.app_name));
                                //设置当前的时间,显示在Notification信息中
                                builder.setWhen(System.currentTimeMillis());
                                //设置Notification被点击之后自动消失
                                builder.setAutoCancel(true);
                                //设置Notification被点击之后启动的Service
                                builder.setContentIntent(clickPendingIntent);

                                //设置Notification的展开式信息
                                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
                                bigTextStyle.bigText(ti);
                                //绑定展开式信息
                                builder.setStyle(bigTextStyle);
                                //合并展开式信息
                                bigTextStyle.setBuilder(builder);

                                //悬挂式Notification,声音，振动只支持4.1以上版本
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    //Android 4.1以上，提升推送消息优先级
                                    builder.setPriority(Notification.PRIORITY_MAX);
                                    builder.setVibrate(new long[]{});
                                }

                                //开启静音推送时，00:00-06:00时段只亮灯
                                String quietPushCache = CacheManager.getInstance(ReaderApplication.getInstace()).get("quitepush_cache_");
                                // Both conditions must hold: the current time falls in the quiet
                                // window and the cached setting is exactly the string "true". Any
                                // other cached value, including none, keeps full sound, vibration
                                // and light.
                                if (isQuietHours() && "true".equals(quietPushCache)) {
                                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                                } else {
                                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                                }

                                // Posting with the same id replaces a notification already shown
                                // for that id instead of adding a second one.
                                nm.notify(id, builder.build());
                            }
                        }
                    }
                }
                break;
            // The client id is only logged here; it is not stored or sent anywhere by this
            // receiver.
            case 10002: {
                // 获取ClientID(CID)
                String cidStr = data.getString("clientid");
                LogUtil.log(logTag, "广播接收者中的cid====" + cidStr);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Formats the current time as a 24-hour "HH:mm" string in the default time zone and parses the
     * hour and minute back out of it. If parsing fails it returns false, so notifications stay
     * loud. Hours 0 to 5 at any minute, plus exactly 06:00, count as quiet. For example, 05:59
     * gives true, 06:00 gives true and 06:30 gives false.
     */
    public static boolean isQuietHours() {
        int hour = 0;
        int minute = 0;
        boolean isQuietHour = false;
        try {
            Date date = new Date();
            // HH pads hours to two digits, which keeps the hour at offsets 0–1 and the minute at
            // 3–4 for the substring calls below.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String dateString = sdf.format(date);
            // Prints the formatted time to standard output on every call.
            System.out.println("当前时间为：" + dateString);
            hour = Integer.parseInt(dateString.substring(0, 2));
            minute = Integer.parseInt(dateString.substring(3, 5));
        } catch (Exception e) {
            return false;
        }
        if (hour >= 0 && hour <= 6) {
            isQuietHour = true;
        }
        // This second check always overwrites the result of the first one, so only this condition
        // decides the return value: 00:00 to 06:00 is quiet, so 06:01 is not.
        if ((hour > 0 && hour < 6)
                || (hour == 0 && (minute >= 0 && minute <= 59))
                || (hour == 0 && (minute == 0))
                || (hour >= 0 && hour == 6 && (minute <= 0))
                || (hour >= 0 && hour == 6 && (minute == 0))) {
            isQuietHour = true;
        } else {
            isQuietHour = false;
        }
        return isQuietHour;
    }
}
