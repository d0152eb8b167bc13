/*
 * Room DAO over the user table. It provides friend ids as a Flow and friend-list items with a
 * computed displayName as LiveData, plus writes that add unknown users and change friend status.
 */
package com.calridex.weihelite.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calridex.weihelite.db.model.FriendShipInfo
import com.calridex.weihelite.db.model.UserInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Query("SELECT id FROM user WHERE friendStatus = :status")
    fun getUserIdByFriendsStatus(status: Int): Flow<List<String>>

    /**
     * displayName picks a non-empty alias, else the name, else the id. For example, alias '' with
     * name null and id u1 gives u1.
     */
    @Query("SELECT id, name, portraitUri, CASE WHEN alias IS NULL OR alias = '' THEN IFNULL(name, id) ELSE alias END AS displayName FROM user WHERE friendStatus = :status")
    fun getFriendShipInfoByStatus(status: Int): LiveData<List<FriendShipInfo>>

    /**
     * An empty ids array returns no rows, and the order of the rows is not tied to the order of
     * the ids.
     */
    @Query("SELECT id, name, portraitUri, CASE WHEN alias IS NULL OR alias = '' THEN IFNULL(name, id) ELSE alias END AS displayName FROM user WHERE id IN (:ids)")
    fun getFriendShipInfoList(ids: Array<String>): LiveData<List<FriendShipInfo>>

    /** Inserts the user when unknown, with the name and portrait known so far, so a new friend is kept even before their profile loads. */
    @Query("INSERT OR IGNORE INTO user (id, name, portraitUri, friendStatus, vipStatus, authStatus, isPrettyChatID) VALUES (:id, :name, :portraitUri, 0, 0, 0, 0)")
    fun insertIfAbsent(id: String, name: String?, portraitUri: String?)

    /**
     * Updates nothing for an unknown id. insertIfAbsent creates the row with status 0 but leaves
     * an existing row, including its name, untouched.
     */
    @Query("UPDATE user SET friendStatus = :status WHERE id = :id")
    fun updateFriendStatus(id: String, status: Int)
}
