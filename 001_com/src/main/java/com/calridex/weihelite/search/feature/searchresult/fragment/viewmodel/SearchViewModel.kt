/*
 * Drives search. refresh and more swap the source of two SingleSourceLiveData streams, so
 * observers stay attached while each new query takes over. Server categories go through
 * NetworkMicroOnlyResource over SearchService. The conversation category instead filters
 * RongIMClient's conversation list in memory and wraps the matches as one SearchResult section.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManager
import com.calridex.weihelite.net.service.SearchService
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchResult
import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import com.calridex.weihelite.utils.SingleSourceLiveData
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage

/** Server search by category, page by page; chats are searched on the device (IM SDK). */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Uses the shared main client from HttpClientManager, so search goes to the same server as the
     * other main-client calls.
     */
    private val service = HttpClientManager.getInstance(application).client.createService(SearchService::class.java)

    /**
     * First-page results and next-page results go to separate streams, so an observer can replace
     * the list for one and append for the other.
     */
    val refreshSearchResult = SingleSourceLiveData<Resource<List<SearchResult>>>()
    val moreRefreshSearchResult = SingleSourceLiveData<Resource<List<SearchResult>>>()

    /**
     * Each call builds a fresh resource whose createCall asks for PAGE_SIZE rows of the given
     * page.
     */
    private fun search(category: Int, content: String, page: Int): LiveData<Resource<List<SearchResult>>> =
        object : NetworkMicroOnlyResource<List<SearchResult>, MicroResult<List<SearchResult>>>() {
            override fun createCall() = service.search(content, category, page, PAGE_SIZE)
        }.asLiveData()

    /**
     * For server categories a refresh always starts at page 1. The conversation category skips the
     * server and has no paging.
     */
    fun refresh(category: Int, content: String) = refreshSearchResult.setSource(
        if (category == SearchCategory.SEARCH_CATEGORY_CONVERSATION) searchConversation(content)
        else search(category, content, 1)
    )

    /**
     * Always goes to the server, whatever the category. The caller supplies the page, for example
     * 2 after a refresh.
     */
    fun more(page: Int, category: Int, content: String) =
        moreRefreshSearchResult.setSource(search(category, content, page))

    /**
     * The chats on this device whose contact name or latest message holds the text: one section of
     * dataType 5, or none when nothing matches.
     */
    fun searchConversation(content: String): LiveData<Resource<List<SearchResult>>> {
        val result = MutableLiveData<Resource<List<SearchResult>>>(Resource.loading(null))
        // Loads every conversation on the device and then filters them in memory. A null list
        // counts as empty.
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(t: List<Conversation>?) {
                // Matching ignores case, and a message body is searched only when the latest
                // message is text. Searching "Tom" finds a chat titled "tom lee", but a chat whose
                // latest message is an image matches only by its title.
                val items = t.orEmpty().filter {
                    it.conversationTitle?.contains(content, true) == true ||
                        (it.latestMessage as? TextMessage)?.content?.contains(content, true) == true
                }.map { SearchConversationItem(it.conversationTitle, it.portraitUrl, SearchConversationItem.ConversationBean(it)) }
                // No hits yields an empty list rather than an empty section. When there are hits,
                // items.size follows the category, so 3 matching chats give 3.
                result.value = Resource.success(
                    if (items.isEmpty()) emptyList()
                    else listOf(SearchResult(SearchCategory.SEARCH_CATEGORY_CONVERSATION, items.size, conversationItems = items))
                )
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                // A failure carries the SDK's error code with no message or data.
                result.value = Resource.error(errorCode.value, null, null)
            }
        })
        return result
    }

    companion object {
        /**
         * The rows per server page, used for both refresh and more.
         */
        const val PAGE_SIZE = 20
    }
}
