/*
 * Holds the uid of the logged-in user, set once at construction.
 */
package com.galvovex.chifeng.bean;

/**
 * 登录账号
 */
public class Account {
    private int uid;

    public Account(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
