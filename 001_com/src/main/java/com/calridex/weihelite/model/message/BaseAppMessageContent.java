/*
 * A common base through which every parsed message carries its row id.
 */
package com.calridex.weihelite.model.message;

import androidx.room.ColumnInfo;

/**
 * 应用消息内容的公共部分。id 是 app_message 表的主键，按 id 删除时也用它。
 */
public class BaseAppMessageContent {
    @ColumnInfo(name = "id")
    public long id;
}
