/*
 * Loads the family list from MeTask in pages of PAGE_SIZE. Refresh and load-more results go to
 * separate holders, so an observer can tell a reload from a further page.
 */
package com.calridex.weihelite.financial.feature.me.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calridex.weihelite.financial.model.api.me.MyFamilyBean
import com.calridex.weihelite.financial.task.MeTask
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.SingleSourceLiveData

class MyFamilyViewModel(app: Application) : AndroidViewModel(app) {

    private val meTask: MeTask = MeTask(app)

    val myFamilyRefreshResult = SingleSourceLiveData<Resource<MyFamilyBean>>()
    val myFamilyMoreResult = SingleSourceLiveData<Resource<MyFamilyBean>>()

    fun getMyFamilyRefresh() {
        // A refresh always requests page 1 with 10 per page, while getMyFamilyMore takes the page
        // number from the caller.
        myFamilyRefreshResult.setSource(meTask.getMyFamily(1, PAGE_SIZE))
    }

    fun getMyFamilyMore(page: Int) {
        myFamilyMoreResult.setSource(meTask.getMyFamily(page, PAGE_SIZE))
    }



    companion object {
        private const val PAGE_SIZE = 10
    }
}
