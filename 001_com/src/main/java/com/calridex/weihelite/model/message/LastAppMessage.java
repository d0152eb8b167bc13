/*
 * The row shape of a per-classify summary query. Room matches fields by column name, so the query
 * must alias its count as num to fill unreadCount.
 */
package com.calridex.weihelite.model.message;

import androidx.room.ColumnInfo;

/**
 * 每个 classify 的最新一条消息及未读数。
 */
public class LastAppMessage {
    @ColumnInfo(name = "classify")
    public int classify;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "icon_url")
    public String iconUrl;
    @ColumnInfo(name = "desc")
    public String desc;
    @ColumnInfo(name = "body")
    public String body;
    @ColumnInfo(name = "send_time")
    public long sendTime;
    @ColumnInfo(name = "num")
    public int unreadCount;
}
