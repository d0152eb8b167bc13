/*
 * Connects the feedback and report screens to MeTask. Each action method asks MeTask for a
 * LiveData and passes it to its own SingleSourceLiveData, so feedback, report-type lookups and
 * report posts are observed on separate streams. addFeedbackResult is read directly, and the other
 * two are read through reportTypeResult and getPostReportResult.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.me.ReportTypeResult
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class FeedbackViewModel(app: Application) : AndroidViewModel(app) {
    private val meTask: MeTask = MeTask(app)

    val addFeedbackResult = SingleSourceLiveData<Resource<Void>>()
    private val getReportTypeResult = SingleSourceLiveData<Resource<ReportTypeResult>>()
    private val postReportResult = SingleSourceLiveData<Resource<Void>>()


    /**
     * originImgUri may be null, and it is forwarded unchanged together with the suggestion text.
     */
    fun addFeedback(suggest: String, originImgUri: List<String>?) {
        addFeedbackResult.setSource(meTask.addFeedback(suggest, originImgUri))
    }

    /**
     * 获取举报类型
     */
    fun getReportType() {
        // Reads MeTask's reportType property on every call, so each call hands the holder whatever
        // that property returns at that moment.
        getReportTypeResult.setSource(meTask.reportType)
    }

    /**
     * 获取举报类型结果
     */
    fun reportTypeResult(): LiveData<Resource<ReportTypeResult>> {
        return getReportTypeResult
    }

    fun postReport(
        reason: String?,
        eventtime: String?,
        complaineduserid: Int,
        complaintype: Int,
        reasonkind: Int,
        originImgUri: List<String>?,
        originVideoUri: List<String>?
    ) {
        // The nullable arguments are forwarded unchanged and in the same order as addReport's
        // parameters.
        postReportResult.setSource(
            meTask.addReport(
                reason,
                eventtime,
                complaineduserid,
                complaintype,
                reasonkind,
                originImgUri,
                originVideoUri
            )
        )
    }

    fun getPostReportResult(): LiveData<Resource<Void>> {
        return postReportResult
    }
}
