/*
 * Manages one per-user Room database of micro-app messages and its DAO as process-wide state, and
 * publishes the DAO (or null) to observers through LiveData. Inserts made while no DAO exists are
 * queued and replayed when openDb runs. closeDb clears the DAO, so later inserts queue again until
 * the next openDb.
 */
package com.calridex.weihelite.utils.message

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.calridex.weihelite.common.LogTag
import com.calridex.weihelite.db.MicroAppMessageDatabase
import com.calridex.weihelite.db.dao.AppMessageDao
import com.calridex.weihelite.db.model.MicroAppMessageInfo
import com.calridex.weihelite.model.message.AppMessage
import com.calridex.weihelite.utils.log.SLog

object AppMessageDbManager {

    private const val APP_MESSAGE_DB_NAME_FORMAT = "message_%s"

    private val liveData = MutableLiveData<AppMessageDao>()

    /**
     * Holds messages inserted while no DAO exists; it is emptied only in openDb after they are
     * replayed.
     */
    private val waitQueue = ArrayList<MicroAppMessageInfo>()
    private var microAppMessageDatabase: MicroAppMessageDatabase? = null
    private var appMessageDao: AppMessageDao? = null

    fun getAppMessageDaoLiveData(): LiveData<AppMessageDao> = liveData

    fun getAppMessageDao(): AppMessageDao? {
        if (appMessageDao == null) {
            SLog.e(LogTag.DB, "Get Dao need openDb first.")
            appMessageDao = null
        }
        return appMessageDao
    }

    fun insertAppMessage(appMessageInfo: MicroAppMessageInfo) {
        if (appMessageDao != null) {
            checkBeforeInsert(appMessageInfo, appMessageDao!!)
            appMessageDao!!.insert(appMessageInfo)
        } else {
            waitQueue.add(appMessageInfo)
        }
    }

    /**
     * 校验待插入的数据是否和其他数据重复
     */
    private fun checkBeforeInsert(appMessageInfo: MicroAppMessageInfo, appMessageDao: AppMessageDao) {
        // 问候消息需要同一个来源对应的最多一条消息
        if (appMessageInfo.classify == AppMessage.Classify.GREET_MESSAGE.getValue()) {
            val classify = appMessageInfo.classify
            val fromUserId = appMessageInfo.fromUserId
            // Finds every stored row with the same classify and sender and deletes them, so the
            // insert that follows leaves exactly one greeting for that sender.
            val list = appMessageDao.getMessageByClassifyAndFromUserId(classify, fromUserId)
            if (list != null && !list.isEmpty()) {
                appMessageDao.delete(list)
            }
        }
    }

    fun insertAppMessageList(appMessageInfoList: List<MicroAppMessageInfo>) {
        for (messageInfo in appMessageInfoList) {
            insertAppMessage(messageInfo)
        }
    }

    fun openDb(context: Context, userIdMD5: String) {
        // For example, a userIdMD5 of "abc" yields the name message_abc, so each user gets a
        // separate database.
        val dbName = String.format(APP_MESSAGE_DB_NAME_FORMAT, userIdMD5)

        // When the schema version changes with no migration, fallbackToDestructiveMigration
        // recreates the tables, and stored messages are lost.
        microAppMessageDatabase = Room.databaseBuilder(context, MicroAppMessageDatabase::class.java, dbName)
                .fallbackToDestructiveMigration()
                .build()

        appMessageDao = microAppMessageDatabase?.microAppMessageDao

        // The replay goes through insertAppMessage, which now has a DAO and so never requeues. The
        // queue is cleared afterwards, not during the loop, so the list being iterated is not
        // changed.
        if (!waitQueue.isEmpty()) {
            insertAppMessageList(waitQueue)
            waitQueue.clear()
        }
        // postValue delivers on the main thread later, so observers may get the DAO after openDb
        // has returned.
        liveData.postValue(appMessageDao)
    }

    fun closeDb() {
        microAppMessageDatabase?.close()
        // With the DAO set to null, inserts go back to the wait queue, and observers receive null.
        appMessageDao = null

        liveData.postValue(null)
    }
}
