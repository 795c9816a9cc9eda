/*
 * Holds the process-wide login state: NewLoginActivity sets account and isLogins together, and
 * list code reads account through getInstace.
 */
package com.galvovex.chifeng;

import android.app.Application;

import com.galvovex.chifeng.bean.Account;

/**
 * 应用入口，保存登录状态
 */
public class ReaderApplication extends Application {
    private static ReaderApplication instance;
    /**
     * 是否已登录
     */
    public boolean isLogins = false;
    /**
     * 当前登录的账号，未登录时为 null
     */
    public Account account;

    /**
     * Returns null until onCreate has run.
     */
    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
