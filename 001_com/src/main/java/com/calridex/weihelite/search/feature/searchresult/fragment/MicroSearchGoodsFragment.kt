/*
 * Goods tab of the micro search: it gives the inherited BaseMicroSearchFragment category 4 and an
 * adapter factory that builds a MicroGoodsResultAdapter from the query text and the converted
 * items.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroGoodsResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.base.BaseMicroSearchFragment
import com.calridex.weihelite.search.model.listitem.SearchResultItem

class MicroSearchGoodsFragment : BaseMicroSearchFragment<FragmentMicroSearchBinding>() {

    override fun initAdapter(searchContent: String, itemList: java.util.ArrayList<SearchResultItem>): MicroGoodsResultAdapter {
        return MicroGoodsResultAdapter(searchContent,itemList)
    }

    /**
     * The same number that MicroSearchConversationFragment parses into GoodsSearchResult items.
     */
    override val categoryType: Int
        get() = 4
}
