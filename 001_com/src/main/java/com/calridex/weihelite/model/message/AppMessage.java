/*
 * Turns an app_message row into a typed content object. getMessageContent picks a content class
 * from classify, parses body into it with Gson, and stamps the row id onto the result.
 */
package com.calridex.weihelite.model.message;

import androidx.room.ColumnInfo;

import com.google.gson.Gson;

/**
 * app_message 表的一行。body 为 JSON 消息体，按 classify 解析为具体内容。
 */
public class AppMessage {
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = "classify")
    public int classify;
    @ColumnInfo(name = "icon_url")
    public String iconUrl;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "desc")
    public String desc;
    @ColumnInfo(name = "body")
    public String body;
    @ColumnInfo(name = "send_time")
    public long sendTime;
    @ColumnInfo(name = "from_user_id")
    public String fromUserId;

    public BaseAppMessageContent getMessageContent() {
        Class<? extends BaseAppMessageContent> type;
        // Classify 2 parses as GreetMessage and 1 as InteractiveMessage. Every other value,
        // including 3, parses as SpecialMessage.
        if (classify == Classify.GREET_MESSAGE.getValue()) {
            type = GreetMessage.class;
        } else if (classify == Classify.INAV_MESSAGE.getValue()) {
            type = InteractiveMessage.class;
        } else {
            type = SpecialMessage.class;
        }
        BaseAppMessageContent content = null;
        // Malformed JSON is swallowed here. Gson also returns null for a null or empty body, so
        // both cases fall through to an empty instance below.
        try {
            content = new Gson().fromJson(body, type);
        } catch (RuntimeException ignored) {
        }
        if (content == null) {
            try {
                content = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The id always comes from the row and overwrites any id the body carried, so deleting by
        // the content's id targets this row.
        content.id = id;
        return content;
    }

    public enum Classify {
        /** 互动消息 */
        INAV_MESSAGE(1),
        /** 打招呼消息 */
        GREET_MESSAGE(2),
        /** 粉丝消息 */
        FANS_MESSAGE(3);

        private final int value;

        Classify(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
