/*
 * Holds the aid of each ask-bar entry in a follows list.
 */
package com.galvovex.chifeng.home.model;

/**
 * 问吧关注列表
 */
public class AskBarFollowsListResponse {

    public static class FollowEntity {
        private int aid;

        public int getAid() {
            return aid;
        }
    }
}
