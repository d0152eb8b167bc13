/*
 * Room database with a single app_message table of MicroAppMessageInfo rows; its DAO is exposed as
 * an abstract property that Room implements.
 */
package com.calridex.weihelite.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calridex.weihelite.db.dao.AppMessageDao
import com.calridex.weihelite.db.model.MicroAppMessageInfo

/** One per user, opened by AppMessageDbManager. */
@Database(entities = [MicroAppMessageInfo::class], version = 1, exportSchema = false)
abstract class MicroAppMessageDatabase : RoomDatabase() {
    abstract val microAppMessageDao: AppMessageDao
}
