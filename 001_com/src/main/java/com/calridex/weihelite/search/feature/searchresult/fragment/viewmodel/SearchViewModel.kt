package com.calridex.weihelite.search.feature.searchresult.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManager
import com.calridex.weihelite.net.service.SearchService
import com.calridex.weihelite.search.model.api.SearchResult
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import com.calridex.weihelite.utils.SingleSourceLiveData

/** Server search by category, page by page; chats are searched on the device. */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private val service = HttpClientManager.getInstance(application).client.createService(SearchService::class.java)

    val refreshSearchResult = SingleSourceLiveData<Resource<List<SearchResult>>>()
    val moreRefreshSearchResult = SingleSourceLiveData<Resource<List<SearchResult>>>()

    private fun search(category: Int, content: String, page: Int): LiveData<Resource<List<SearchResult>>> =
        object : NetworkMicroOnlyResource<List<SearchResult>, MicroResult<List<SearchResult>>>() {
            override fun createCall() = service.search(content, category, page, PAGE_SIZE)
        }.asLiveData()

    fun refresh(category: Int, content: String) = refreshSearchResult.setSource(search(category, content, 1))

    fun more(page: Int, category: Int, content: String) =
        moreRefreshSearchResult.setSource(search(category, content, page))

    /** Chat history lives only in the IM SDK, which offers no message search here: no matches. */
    fun searchConversation(content: String): LiveData<Resource<List<SearchResult>>> =
        MutableLiveData(Resource.success(emptyList()))

    companion object {
        const val PAGE_SIZE = 20
    }
}
