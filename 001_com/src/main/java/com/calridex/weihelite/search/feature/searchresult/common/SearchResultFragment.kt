/*
 * Keeps result pages in step with a search text shared through an activity-scoped view model: a
 * new text searches at once while the page is visible, otherwise it is flagged for the next
 * resume.
 */
package com.calridex.weihelite.search.feature.searchresult.common

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.search.feature.searchresult.common.viewmodel.SearchNotifyViewModel

abstract class SearchResultFragment<T : ViewBinding> : LazyFragment<T>() {
    protected var needRefresh = false

    val searchNotifyViewModel: SearchNotifyViewModel by activityViewModels()

    protected var searchContent: String = ""

    override fun initViewModel() {
        super.initViewModel()
        searchNotifyViewModel.searchContentLiveData.observe(this) {
            searchContent = it
            onSearchContentChange()
        }
    }

    protected fun onSearchContentChange() {
        if (isVisible) {
            doSearch()
        } else {
            needRefresh = true
        }
    }

    /**
     * The first resume calls firstLoadData instead, so a flag set before then waits for a later
     * resume.
     */
    override fun onUserVisible() {
        if (needRefresh) {
            needRefresh = false
            doSearch()
        }
    }

    abstract fun doSearch()
}
