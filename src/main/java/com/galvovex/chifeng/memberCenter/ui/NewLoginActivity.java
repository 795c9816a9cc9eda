/*
 * Logs in with the typed account and password through a GET request. On a reply with success true,
 * it stores an Account for the returned uid in ReaderApplication and finishes; otherwise it toasts
 * the server's msg. When opened with the isAskBarLogin extra, it also posts a sticky
 * AskBarLoginEvent, which EventBus still delivers to a subscriber that registers after this
 * activity closes.
 */
package com.galvovex.chifeng.memberCenter.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.chifeng.R;
import com.galvovex.chifeng.ReaderApplication;
import com.galvovex.chifeng.bean.Account;
import com.galvovex.chifeng.common.CommonEvents;
import com.galvovex.chifeng.util.NetworkUtil;
import com.galvovex.chifeng.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录页：成功后保存账号；从问吧进入时通知问吧列表刷新
 */
public class NewLoginActivity extends Activity {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Uri.encode keeps characters such as & or = in the input from splitting the query, so a&b
        // is sent as a%26b.
        String url = getString(R.string.server_url) + "login?account=" + Uri.encode(etAccount.getText().toString())
                + "&password=" + Uri.encode(etPassword.getText().toString());
        NetworkUtil.get(url, new NetworkUtil.ResponseCallback() {
            @Override
            public void onResponse(String body) {
                // Runs on the main thread, where NetworkUtil delivers it. A null body from a
                // failed request, or a reply missing these keys, throws into the catch and shows
                // the network error toast.
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("success")) {
                        ReaderApplication application = ReaderApplication.getInstace();
                        application.account = new Account(jsonObject.getInt("uid"));
                        application.isLogins = true;
                        if (getIntent().getBooleanExtra("isAskBarLogin", false)) {
                            EventBus.getDefault().postSticky(new CommonEvents.AskBarLoginEvent());
                        }
                        finish();
                    } else {
                        ToastUtil.show(NewLoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(NewLoginActivity.this, getString(R.string.network_error));
                }
            }
        });
    }
}
