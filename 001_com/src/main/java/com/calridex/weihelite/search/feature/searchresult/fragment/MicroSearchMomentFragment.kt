/*
 * Moments tab of the micro search: it gives the inherited BaseMicroSearchFragment category 1 and
 * an adapter factory that builds a MicroMomentSearchResultAdapter from the query text and the
 * converted items.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroMomentSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.base.BaseMicroSearchFragment
import com.calridex.weihelite.search.model.listitem.SearchResultItem

class MicroSearchMomentFragment : BaseMicroSearchFragment<FragmentMicroSearchBinding>(){

    override fun initAdapter(searchContent: String, itemList: java.util.ArrayList<SearchResultItem>): MicroMomentSearchResultAdapter {
        return MicroMomentSearchResultAdapter(searchContent,itemList)
    }

    /**
     * The same number that MicroSearchConversationFragment parses into MomentSearchResult items.
     */
    override val categoryType: Int
        get() = 1
}
