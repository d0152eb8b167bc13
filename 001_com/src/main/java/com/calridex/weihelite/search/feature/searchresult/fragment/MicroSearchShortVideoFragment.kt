/*
 * Shows short-video search results in a two-column grid, topped by a header that names the query
 * and the label for category key 3. initAdapter builds the adapter over the query and result list.
 * initRecyclerView attaches a given adapter to the grid and adds that header. categoryType reports
 * the same key 3 that the header label uses.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentMicroSearchBinding
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.BaseMicroSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.adapter.MicroSVSearchResultAdapter
import com.calridex.weihelite.search.feature.searchresult.fragment.base.BaseMicroSearchFragment
import com.calridex.weihelite.search.model.listitem.SearchResultItem

class MicroSearchShortVideoFragment : BaseMicroSearchFragment<FragmentMicroSearchBinding>() {
    override fun initRecyclerView(adapter: BaseMicroSearchResultAdapter) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = adapter
        // Inflated with no parent, so the layout params on the layout's root are ignored until the
        // adapter lays the view out as a header.
        val headerView = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_micro_search_title, null, false)
        val content: TextView = headerView.findViewById(R.id.tv_search_content)
        val category: TextView = headerView.findViewById(R.id.tv_search_category)
        content.text = searchContent
        category.text =
            " - " + requireContext().resources.getString(
                SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[3] ?: error("")
            )
        adapter.addHeaderView(headerView)
    }

    override fun initAdapter(searchContent: String, itemList: ArrayList<SearchResultItem>) =
        MicroSVSearchResultAdapter(searchContent, itemList)

    override val categoryType get() = 3
}
