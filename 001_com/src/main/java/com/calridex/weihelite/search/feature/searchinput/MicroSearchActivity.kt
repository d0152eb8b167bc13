/*
 * Lets the user type a query and open the search result screen, either for all categories (type 0)
 * through the search button or keyboard search action, or for one category by tapping a grid
 * button. The grid titles come from SearchCategory's string resource map, keyed by the ids in
 * categoryList. An adapter position maps back to its id through the same list. Every path trims
 * the text and hands it to MicroSearchResultActivity.beginSearch, which rejects unsupported types.
 */
package com.calridex.weihelite.search.feature.searchinput

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMicroSearchBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.feature.searchresult.MicroSearchResultActivity

class MicroSearchActivity : BaseSettingToolbarActivity<ActivityMicroSearchBinding>(), View.OnClickListener {
    private lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("搜一搜")
        showDivider()

        // 动态、视频、商城、筒聊
        val categoryList = arrayListOf(1, 3, 4, 5)

        // Titles are added in categoryList order, so adapter position i always matches
        // categoryList[i]. An id missing from the map makes error("") throw IllegalStateException,
        // which aborts initView.
        val titles = ArrayList<String>().apply {
            for (i in categoryList.indices) {
                add(getString(
                    SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[categoryList[i]]
                        ?: error("")
                ))
            }
        }

        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_search_category_button,
            titles
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_search_category, item)
            }
        }

        // For example, tapping position 2 starts a search of type categoryList[2] = 4. Empty text
        // is still passed on, and the result page only searches when it is non-empty.
        adapter.setOnItemClickListener { _, _, position ->
            val searchContent = binding.etMicroSearch.text.toString().trim()
            MicroSearchResultActivity.beginSearch(categoryList[position], searchContent, this)
        }

        binding.recyclerView.run {
            // With three columns, the four category buttons fill one row of three and a second row
            // of one.
            layoutManager = GridLayoutManager(this@MicroSearchActivity, 3)
            adapter = this@MicroSearchActivity.adapter
        }

        binding.btnMicroSearch.setOnClickListener(this)

        // Only IME_ACTION_SEARCH is consumed; returning false for other actions leaves them to the
        // default editor handling.
        binding.etMicroSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchContent = binding.etMicroSearch.text.toString().trim()
                // 0 为全部
                MicroSearchResultActivity.beginSearch(
                    0, searchContent, this
                )
                true
            } else {
                false
            }
        }
    }

    /**
     * Only the search button is registered with this listener, so other ids fall through and do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_micro_search -> {
                val searchContent = binding.etMicroSearch.text.toString().trim()
                MicroSearchResultActivity.beginSearch(
                    0, searchContent, this
                )
            }
            else -> {}
        }
    }
}
