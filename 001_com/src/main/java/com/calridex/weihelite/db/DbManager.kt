/*
 * Opens micro_app.db through Room on first use and hands out its DAOs, keeping one instance per
 * application context.
 */
package com.calridex.weihelite.db

import android.content.Context
import androidx.room.Room
import com.calridex.weihelite.db.dao.AccountDao
import com.calridex.weihelite.db.dao.ShortVideoDao
import com.calridex.weihelite.db.dao.UserDao

/** The app's local database, opened once per application. */
class DbManager private constructor(private val app: Context) {
    /**
     * With destructive fallback, a version change that has no migration drops and recreates the
     * tables, so stored rows are lost.
     */
    private val database = Room.databaseBuilder(app, AppDatabase::class.java, "micro_app.db")
        .fallbackToDestructiveMigration()
        .build()

    val accountDao: AccountDao get() = database.accountDao()
    val userDao: UserDao get() = database.userDao()
    val shortVideoDao: ShortVideoDao get() = database.shortVideoDao()

    companion object {
        // Volatile, so a thread reading it outside the lock sees a fully assigned instance.
        @Volatile private var instance: DbManager? = null

        /** The database of this application (a new install, as a test's fresh application, has its own). */
        @JvmStatic
        fun getInstance(context: Context): DbManager = instance?.takeIf { it.app === context.applicationContext }
            ?: synchronized(this) {
                // The instance is checked again under the lock, so two threads racing with the
                // same application build only one. A different application context builds a new
                // instance, which replaces the stored one.
                instance?.takeIf { it.app === context.applicationContext } ?: DbManager(context.applicationContext).also { instance = it }
            }
    }
}
