package com.android.thememanager.comment;

/**
 * One comment on a resource, as the store lists it.
 */
public class ResourceCommentItem {
    public String mId;
    public String productId;
    public String userId;
    public String userName;
    public double score;
    public String content;
    public String versionName;
    public long updateTime;

    /** How many comments and scores a resource has, and its mean score. */
    public static class ResourceCommentStat {
        public int mCommentCount;
        public int mRatingCount;
        public float mRate;
    }
}
