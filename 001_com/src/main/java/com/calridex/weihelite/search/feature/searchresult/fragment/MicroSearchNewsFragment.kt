/*
 * News tab of the micro search: it gives the inherited BaseMicroSearchFragment category 2 and an
 * adapter factory that builds a MicroNewsSearchResultAdapter from the query text and the converted
 * items.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroNewsSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.base.BaseMicroSearchFragment
import com.calridex.weihelite.search.model.listitem.SearchResultItem

class MicroSearchNewsFragment : BaseMicroSearchFragment<FragmentMicroSearchBinding>() {

    override fun initAdapter(
        searchContent: String,
        itemList: java.util.ArrayList<SearchResultItem>
    ): MicroNewsSearchResultAdapter {
        return MicroNewsSearchResultAdapter(searchContent, itemList)
    }

    /**
     * The same number that MicroSearchConversationFragment parses into NewsSearchResult items.
     */
    override val categoryType: Int
        get() = 2
}
