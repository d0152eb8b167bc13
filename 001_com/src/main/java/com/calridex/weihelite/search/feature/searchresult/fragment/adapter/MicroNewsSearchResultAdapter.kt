/*
 * Binds news-category search hits as header rows and news rows. A news row shows the first image,
 * the highlighted content text as its title, and the date. A tap on the row passes the content
 * text and linkUrl to toWeb. convert dispatches on the title flag and on category 2. setupTitle
 * builds the same header text as the moment adapter.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.ext.toWeb
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.news.NewsSearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle

/**
 * @Description 新闻搜索结果适配器
 **/
class MicroNewsSearchResultAdapter(
    searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMicroSearchResultAdapter(searchContent, data) {

    /**
     * Registers the shared header layout and the news row layout, each keyed by its own resource
     * id.
     */
    init {
        addItemType(
            R.layout.item_micro_search_title,
            R.layout.item_micro_search_title
        )
        addItemType(
            R.layout.item_micro_search_news,
            R.layout.item_micro_search_news
        )
    }

    /**
     * Only imgs[0] is loaded as the thumbnail, so every news result bound here needs at least one
     * image entry.
     */
    private fun setupNews(holder: BaseViewHolder, newsSearchResult: NewsSearchResult) {
        val imgIv = holder.getView<ImageView>(R.id.iv_image)
        ImageLoadManager.loadImage(imgIv, newsSearchResult.imgs[0].url)
        holder.setText(
            R.id.tv_title, getSearchMark(
                newsSearchResult.contentText, searchContent
            )
        )
        holder.setText(
            R.id.tv_time, TimeUtil.dateToString(
                newsSearchResult.time, "yyyy-MM-dd"
            )
        )
        // linkUrl is read when the tap happens, and a null link makes the tap do nothing.
        holder.itemView.setOnClickListener {
            val links = newsSearchResult.linkUrl
            if (links != null) {
                context.toWeb(newsSearchResult.contentText, links)
            }
        }
    }


    private fun setupTitle(holder: BaseViewHolder, item: SearchResultTitle) {
        holder.setText(
            R.id.tv_search_content,
            item.searchContent
        )
        // The category label comes from SEARCH_CATEGORY_STRING_RES_ID_MAP and is prefixed with " -
        // ". A category absent from the map throws IllegalStateException.
        holder.setText(
            R.id.tv_search_category, " - " +
                    context.resources.getString(
                        SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[item.searchCategory]
                            ?: throw IllegalStateException("")
                    )
        )
    }

    /**
     * Title rows go to setupTitle and category 2 rows go to setupNews. Other items are left
     * unbound.
     */
    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        if (item.isTitle) {
            setupTitle(holder, item as SearchResultTitle)
        } else if (item.searchCategory == 2) {
            // category 2: news results
            setupNews(holder, item as NewsSearchResult)
        }

    }
}
