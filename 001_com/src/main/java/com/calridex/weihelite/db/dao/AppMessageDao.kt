/*
 * Room DAO over the app_message table, whose rows are MicroAppMessageInfo entities. Reads
 * returning Flow emit again when the table changes, and the projections fill AppMessage and
 * LastAppMessage from a subset of columns. Unread means is_read equals 0 in every query, and
 * updateIsReadByClassify sets that flag for a whole classify.
 */
package com.calridex.weihelite.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calridex.weihelite.db.model.MicroAppMessageInfo
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.model.message.BaseAppMessageContent
import com.calridex.weihelite.model.message.LastAppMessage
import kotlinx.coroutines.flow.Flow

@Dao
interface AppMessageDao {

    /**
     * REPLACE overwrites the row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messageInfo: MicroAppMessageInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMicroAppMessage(messageInfoList: List<MicroAppMessageInfo>)

    /**
     * 获取某个分类的消息
     */
    @Query("SELECT app_message.id,app_message.classify,app_message.icon_url,app_message.title,app_message.`desc`,\n" +
            "        app_message.body,app_message.send_time,app_message.from_user_id\n" +
            "            FROM app_message WHERE classify = :classify ORDER BY send_time DESC")
    /**
     * Newest send_time first; only the listed columns fill AppMessage.
     */
    fun getMessagesByClassify(classify: Int): Flow<List<AppMessage>>

    /**
     * 根据分类和发送者获取消息
     */
    @Query("SELECT * FROM app_message WHERE classify = :classify AND from_user_id = :fromUserId")
    fun getMessageByClassifyAndFromUserId(classify: Int, fromUserId: String): List<MicroAppMessageInfo>

    @Delete
    fun delete(messageInfo: MicroAppMessageInfo)

    /**
     * Rows are matched by primary key; deleteById and deleteByIds map BaseAppMessageContent onto
     * MicroAppMessageInfo and match by its primary key columns the same way.
     */
    @Delete
    fun delete(messageInfoList: List<MicroAppMessageInfo>)

    /**
     * 根据id从数据库中删除消息
     */
    @Delete(entity = MicroAppMessageInfo::class)
    suspend fun deleteById(message: BaseAppMessageContent)

    /**
     * 根据多个id从数据库中删除消息
     */
    @Delete(entity = MicroAppMessageInfo::class)
    suspend fun deleteByIds(messages: List<BaseAppMessageContent>)

    /**
     * 获取每个分类的最后一条消息及未读的消息数
     */
    @Query("SELECT a.classify,b.title,b.icon_url,b.`desc`,b.body,b.send_time,a.num FROM (\n" +
            "            SELECT classify,sum(CASE WHEN is_read=0 THEN 1 ELSE 0 END) AS num,max(id) AS mid FROM app_message\n" +
            "            GROUP BY classify) AS a LEFT JOIN app_message b ON a.mid=b.id")
    /**
     * The inner query counts unread rows and takes the highest id for each classify, and the join
     * fetches that row's fields. For a classify with id 4 unread and id 7 read, num is 1 and the
     * fields come from id 7, so the last message follows id, not send_time.
     */
    fun getLastMessagesGroupByClassify(): Flow<List<LastAppMessage>>

    /**
     * 查询未读的动态消息的数量
     */
    @Query("SELECT COUNT(id) FROM app_message WHERE is_read = 0 AND classify = 1 AND body LIKE '%\"dynamicType\":1%' LIMIT 1")
    fun getUnreadDynamicMessagesCount(): Flow<Int>


    /**
     * 更新某个分类下的消息的已读状态
     */
    @Query("UPDATE app_message SET is_read = :isRead WHERE classify = :classify")
    suspend fun updateIsReadByClassify(isRead: Int, classify: Int)

    /**
     * Counts unread rows across every classify.
     */
    @Query("SELECT COUNT(id) FROM app_message WHERE is_read = 0 LIMIT 1")
    fun getUnreadMessagesCount(): Flow<Int>

    /**
     * Removes every row of the classify, read or unread.
     */
    @Query("DELETE FROM app_message WHERE classify = :classify")
    suspend fun deleteMessagesByClassify(classify: Int)
}
