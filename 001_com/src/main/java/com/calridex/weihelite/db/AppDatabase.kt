/*
 * Room database definition holding the account, user, short-video view history and draft tables at
 * schema version 1, each reached through its own DAO. Room generates the implementation, and with
 * exportSchema false it writes no schema file.
 */
package com.calridex.weihelite.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calridex.weihelite.db.dao.AccountDao
import com.calridex.weihelite.db.dao.ShortVideoDao
import com.calridex.weihelite.db.dao.UserDao
import com.calridex.weihelite.db.model.AccountDbEntity
import com.calridex.weihelite.db.model.SVViewHistory
import com.calridex.weihelite.db.model.ShortVideoDraft
import com.calridex.weihelite.db.model.UserInfo

@Database(entities = [AccountDbEntity::class, UserInfo::class, SVViewHistory::class, ShortVideoDraft::class],
    version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun userDao(): UserDao
    abstract fun shortVideoDao(): ShortVideoDao
}
