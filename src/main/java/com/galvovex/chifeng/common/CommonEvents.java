/*
 * Event types posted through EventBus. ListViewToTopEvent carries the column id as a String, so a
 * numeric id is compared in its text form. NewLoginActivity posts AskBarLoginEvent as a sticky
 * event.
 */
package com.galvovex.chifeng.common;

/**
 * EventBus 事件
 */
public class CommonEvents {

    /**
     * 栏目列表回到顶部
     */
    public static class ListViewToTopEvent {
        public String columnId;
        public String message;

        public ListViewToTopEvent(String columnId, String message) {
            this.columnId = columnId;
            this.message = message;
        }
    }

    /**
     * 从问吧登录成功
     */
    public static class AskBarLoginEvent {
    }

    /**
     * 退出登录
     */
    public static class LogoutEvent {
    }
}
