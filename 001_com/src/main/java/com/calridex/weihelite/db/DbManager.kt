package com.calridex.weihelite.db

import android.content.Context
import androidx.room.Room
import com.calridex.weihelite.db.dao.AccountDao
import com.calridex.weihelite.db.dao.ShortVideoDao
import com.calridex.weihelite.db.dao.UserDao

/** The app's local database, opened once per process. */
class DbManager private constructor(context: Context) {
    private val database = Room.databaseBuilder(context, AppDatabase::class.java, "micro_app.db")
        .fallbackToDestructiveMigration()
        .build()

    val accountDao: AccountDao get() = database.accountDao()
    val userDao: UserDao get() = database.userDao()
    val shortVideoDao: ShortVideoDao get() = database.shortVideoDao()

    companion object {
        @Volatile private var instance: DbManager? = null

        @JvmStatic
        fun getInstance(context: Context): DbManager =
            instance ?: synchronized(this) { instance ?: DbManager(context.applicationContext).also { instance = it } }
    }
}
