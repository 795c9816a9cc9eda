package com.galvovex.chifeng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkUtil {
    /**
     * The cached pool adds threads as needed, so concurrent requests do not queue behind each
     * other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ResponseCallback {
        /**
         * 在主线程回调；请求失败时 body 为 null
         */
        void onResponse(String body);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network.
        return info != null && info.isConnected();
    }

    /**
     * 在后台线程发一个 GET 请求，结果交回主线程
     */
    public static void get(final String url, final ResponseCallback callback) {
        // Posting through the main looper makes the callback run on the main thread whatever
        // thread called get.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // Only IOException is caught. The body stays null, and the callback is still
                    // posted exactly once.
                    body = read(url);
                } catch (IOException e) {
                    LogUtil.log("NetworkUtil", url + " " + e);
                }
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // An HTTP error status makes getInputStream throw, so such responses also arrive as
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8, whatever the response headers say.
            return out.toString("UTF-8");
        } finally {
            // Disconnects on failure as well.
            connection.disconnect();
        }
    }
}
