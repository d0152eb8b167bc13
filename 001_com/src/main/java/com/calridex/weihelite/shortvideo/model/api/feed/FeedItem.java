/*
 * Holds one feed video with its author, counts and flags. Most fields are public, while like,
 * live, draft and auditStatus sit behind accessors, and only like and focus have setters. Being
 * Serializable lets it travel in an intent, as SVPublishActivity uses it.
 */
package com.calridex.weihelite.shortvideo.model.api.feed;

import java.io.Serializable;

/**
 * One short video of a feed. An item made with the no-arg constructor and no videoId is an ad slot.
 */
public class FeedItem implements Serializable {
    public String videoId;
    public String userId;
    public String nickName;
    public String portraitUri;
    public String videoPlayUrl;
    public String coverUrl;
    public String title;
    public String createTime;
    public long likeNum;
    public long commentNum;
    public long playNum;
    /**
     * Gift counts are kept as strings, not numbers, starting at "0".
     */
    public String giftNum = "0";
    public String gift3008Num = "0";
    public boolean focus;
    public boolean showCreateTime;
    private boolean like;
    private boolean live;
    private boolean draft;
    /** 0 passed, 1 under review, 2 refused */
    private int auditStatus;

    public String getVideoId() {
        return videoId;
    }

    /**
     * Any item without a videoId counts as an ad, including a real video whose id was never set.
     */
    public boolean isAd() {
        return videoId == null;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isDraft() {
        return draft;
    }

    /**
     * Only status 2 counts; 0 and 1 return false.
     */
    public boolean isAuditNoPass() {
        return auditStatus == 2;
    }
}
