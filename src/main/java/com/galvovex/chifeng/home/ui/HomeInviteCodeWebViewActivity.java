/*
 * Shows one ask-bar detail page, opened from a push or a row tap. The title comes from news_title,
 * and the WebView loads askbar/detail with news_id; news_id 1 gives the base URL plus
 * askbar/detail?id=1, and a missing extra gives id 0.
 */
package com.galvovex.chifeng.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galvovex.chifeng.R;

/**
 * 详情页：标题取 news_title，网页加载 news_id 对应的详情
 */
public class HomeInviteCodeWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("news_title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(getString(R.string.server_url) + "askbar/detail?id=" + getIntent().getIntExtra("news_id", 0));
    }
}
