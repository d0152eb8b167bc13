/*
 * Room DAO for a user's drafts, listed with the newest createTime first, and for per-author view
 * history.
 */
package com.calridex.weihelite.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calridex.weihelite.db.model.SVViewHistory
import com.calridex.weihelite.db.model.ShortVideoDraft

@Dao
interface ShortVideoDao {
    @Query("SELECT * FROM short_video_draft WHERE userId = :userId ORDER BY createTime DESC")
    fun getShortVideoDrafts(userId: String?): LiveData<List<ShortVideoDraft>>

    /**
     * Emits null while the author has no history row.
     */
    @Query("SELECT * FROM sv_view_history WHERE userId = :userId")
    fun getViewHistory(userId: String?): LiveData<SVViewHistory?>

    /**
     * REPLACE on the userId primary key overwrites the author's previous entry, so the table keeps
     * one row per author.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertViewHistory(history: SVViewHistory)
}
