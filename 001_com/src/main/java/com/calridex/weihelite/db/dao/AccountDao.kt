package com.calridex.weihelite.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calridex.weihelite.db.model.AccountDbEntity

@Dao
interface AccountDao {
    /** Most recently used first. */
    @Query("SELECT * FROM account ORDER BY lastLoginAt DESC")
    fun getAllAccounts(): LiveData<List<AccountDbEntity>>

    @Query("SELECT * FROM account WHERE userId = :userId LIMIT 1")
    fun getAccount(userId: String?): AccountDbEntity?

    /** Replaces the stored row of the same user. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAccount(account: AccountDbEntity)

    @Query("DELETE FROM account WHERE userId = :userId")
    fun deleteByUserId(userId: String?)

    /** Deletes by userId, as two entries of the same user count as one account. */
    fun delete(account: AccountDbEntity) = deleteByUserId(account.userId)
}
