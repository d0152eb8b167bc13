/*
 * Watches every message from the IM message router and signals needRefreshContact when a contact
 * request arrives or is accepted.
 */
package com.calridex.weihelite.viewmodel

import android.app.Application

import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.utils.SingleSourceMapLiveData

import io.rong.imlib.model.Message
import io.rong.message.ContactNotificationMessage

class NewFriendNotifyViewModel(application: Application) : AndroidViewModel(application) {
    val needRefreshContact = MutableLiveData<Boolean>()
    val notifyHasFriendRequest = MutableLiveData<Int>()
    /**
     * The mapped value is always 0; the mapping serves only its side effect of posting true,
     * through postValue, for ContactNotificationMessage operations "Request" and "AcceptResponse".
     */
    val refreshItem: SingleSourceMapLiveData<Message, Int> =
        SingleSourceMapLiveData(Function { source ->
            if (source.content is ContactNotificationMessage) {
                val contact = source.content as ContactNotificationMessage
                if (contact.operation == "Request"||contact.operation == "AcceptResponse") {
                    needRefreshContact.postValue(true)
                }
            }
            0
        })

    /**
     * Subscription to the router starts when the view model is constructed.
     */
    init {
        refreshItem.setSource(IMManager.getInstance().messageRouter)
    }

}
