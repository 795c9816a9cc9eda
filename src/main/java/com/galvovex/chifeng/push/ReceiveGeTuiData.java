/*
 * Turns a push-click start into the detail page. The push's id and ti extras become news_id and
 * news_title, and the service stops itself once the activity is launched.
 */
package com.galvovex.chifeng.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvovex.chifeng.home.ui.HomeInviteCodeWebViewActivity;

/**
 * 点击推送通知后启动：打开推送条目的详情页
 */
public class ReceiveGeTuiData extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent detail = new Intent(this, HomeInviteCodeWebViewActivity.class);
        detail.putExtra("news_id", intent.getIntExtra("id", 0));
        detail.putExtra("news_title", intent.getStringExtra("ti"));
        // Starting an activity from a Service context needs a new task.
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(detail);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
