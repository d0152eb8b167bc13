package com.calridex.weihelite.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calridex.weihelite.db.model.AccountDbEntity

@Dao
abstract class AccountDao {
    /** Most recently used first. */
    @Query("SELECT * FROM account ORDER BY lastLoginAt DESC")
    abstract fun getAllAccounts(): LiveData<List<AccountDbEntity>>

    /**
     * A null userId compares as SQL NULL and matches no row, so this returns null and
     * deleteByUserId deletes nothing.
     */
    @Query("SELECT * FROM account WHERE userId = :userId LIMIT 1")
    abstract fun getAccount(userId: String?): AccountDbEntity?

    /** Replaces the stored row of the same user. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAccount(account: AccountDbEntity)

    @Query("DELETE FROM account WHERE userId = :userId")
    abstract fun deleteByUserId(userId: String?)

    /** Deletes by userId, as two entries of the same user count as one account. */
    open fun delete(account: AccountDbEntity) = deleteByUserId(account.userId)
}
