/*
 * Pays for a pretty id by passing the parameters to ActivityTask.payPrettyID and handing the
 * returned source to prettyIDPayResult through setSource. Screens therefore observe this one field
 * across repeated payments. The ActivityTask is created once per view model from the application.
 */
package com.calridex.weihelite.ui.activity.prettyid

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.microkernel.model.api.activies.PrettyIDPayParam
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.ActivityTask
import com.calridex.weihelite.utils.SingleSourceLiveData

/** Buying a pretty account id; the outcome of the payment arrives in [prettyIDPayResult]. */
class PrettyIDViewModel(application: Application) : AndroidViewModel(application) {
    private val activityTask = ActivityTask(application)

    /**
     * Observe this field, not the return value of payPrettyID; each call hands the new request's
     * result to it.
     */
    val prettyIDPayResult = SingleSourceLiveData<Resource<Void>>()

    /** Pays from the wallet balance with the (encrypted) trade password. */
    fun payPrettyID(param: PrettyIDPayParam) = prettyIDPayResult.setSource(activityTask.payPrettyID(param))
}
