/*
 * Base for the micro search result adapters: a multi-type adapter with load-more support that
 * keeps the current query for subclasses and offers getSearchMark, which colours each occurrence
 * of the query in a result string.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.search.model.listitem.SearchResultItem

abstract class BaseMicroSearchResultAdapter(
    var searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMultiItemQuickAdapter<SearchResultItem, BaseViewHolder>(data), LoadMoreModule {

    companion object {
        //搜索词高亮所用颜色
        private val color = Color.parseColor("#6854FF")
        fun getSearchMark(content: String, searchContent: String): Spannable {
            val spannable: Spannable = SpannableString(content)
            var index = content.indexOf(searchContent)
            while (index != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(color), index, index + searchContent.length, 33
                )
                // Search resumes after the end of each match, so matches never overlap: query "aa"
                // in "aaa" colours only positions 0 to 2. Matching is case-sensitive.
                index = content.indexOf(searchContent, index + searchContent.length)
            }

            return spannable
        }
    }
}
