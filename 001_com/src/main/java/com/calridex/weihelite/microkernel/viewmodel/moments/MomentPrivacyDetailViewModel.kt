/*
 * Loads privacy detail pages for one moment through DynamicTask, keeping the first-page refresh
 * and later pages in two separate LiveData so a reload and an appended page are observed
 * separately. Each call hands a new request to setSource.
 */
package com.calridex.weihelite.microkernel.viewmodel.moments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyDetail
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.utils.SingleSourceLiveData

class MomentPrivacyDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val dynamicTask: DynamicTask = DynamicTask(application)

    private val _refreshPrivacyDetailResult = SingleSourceLiveData<Resource<PrivacyDetail>>()
    val refreshPrivacyDetailResult: LiveData<Resource<PrivacyDetail>>
        get() = _refreshPrivacyDetailResult

    fun refreshPrivacyDetail(momentsId: String) {
        // Always asks for page 1 with 20 entries, whatever was loaded before.
        _refreshPrivacyDetailResult.setSource(
            dynamicTask.getDynamicPrivacyDetailList(momentsId, 1, 20)
        )
    }

    private val _morePrivacyDetailResult = SingleSourceLiveData<Resource<PrivacyDetail>>()
    val morePrivacyDetailResult: LiveData<Resource<PrivacyDetail>>
        get() = _morePrivacyDetailResult

    fun morePrivacyDetail(page: Int, momentsId: String) {
        // Uses the same page size of 20 as the refresh, so page 3 requests the third block of 20
        // entries.
        _morePrivacyDetailResult.setSource(
            dynamicTask.getDynamicPrivacyDetailList(momentsId, page, 20)
        )
    }
}
