/*
 * One page of the ask-bar list, parsed by Gson in AskBarPlusPresenter, so the field names must
 * match the JSON keys. hasMore and offset feed the view's paging state, and list holds the rows.
 */
package com.galvovex.chifeng.home.model;

import java.util.ArrayList;

/**
 * 问吧列表的一页
 */
public class AskBarListResponse {
    /**
     * False on the last page; it is passed to updateLoadState as the view's isLoadMore.
     */
    private boolean hasMore;
    /**
     * Passed to updateLoadState as its offset argument.
     */
    private int offset;
    /**
     * Null when the JSON has no list key.
     */
    private ArrayList<ListEntity> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public int getOffset() {
        return offset;
    }

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int aid;
        private int authorID;
        private String authorName;
        private String authorDesc;
        private String authorFace;
        private String title;
        private String tag;
        private String imgUrl;
        private String beginTime;
        private String endTime;
        private int interestCount;
        private int askCount;
        /**
         * The current user's follow flag as read from the server; in follow requests, 1 means
         * follow and 0 means unfollow. setIsFollow allows it to be changed locally after a follow
         * or unfollow.
         */
        private int isFollow;

        public int getAid() {
            return aid;
        }

        public int getAuthorID() {
            return authorID;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorDesc() {
            return authorDesc;
        }

        public String getAuthorFace() {
            return authorFace;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getAskCount() {
            return askCount;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
