/*
 * Sends a greeting message through NearlyTask's sendGeetMsg and hands back that call's LiveData,
 * so each send is observed by its own caller rather than through a shared field.
 */
package com.calridex.weihelite.microkernel.viewmodel.nearly

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.NearlyTask

class SendNearlyMsgViewModel(application: Application) : AndroidViewModel(application) {

    private val nearlyTask = NearlyTask(application)

    fun sendNearlyMsg(toUserId: String, msgContent: String, fromSource: Int): LiveData<Resource<Void>> =
        nearlyTask.sendGeetMsg(toUserId, msgContent, fromSource)

}
