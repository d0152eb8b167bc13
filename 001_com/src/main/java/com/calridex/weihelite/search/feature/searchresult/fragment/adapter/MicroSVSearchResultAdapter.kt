/*
 * Binds short-video search hits into big cards, each showing the video cover and the highlighted
 * content text. A tap opens the play list for the item's dataId and userId. Only one layout is
 * registered and no header row exists, so convert binds only items whose category is 1003.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.search.model.api.shortvideo.SVItemSearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.shortvideo.feature.playlist.SVPlayListActivity

/**
 * @Description 短视频搜索结果适配器
 **/
class MicroSVSearchResultAdapter(
    searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMicroSearchResultAdapter(searchContent, data) {

    /**
     * Registers only the big short-video card, keyed by its resource id, so every row in this
     * adapter uses that layout.
     */
    init {
        addItemType(
            R.layout.item_micro_search_short_video_big,
            R.layout.item_micro_search_short_video_big
        )
    }

    private fun setupShortVideo(
        holder: BaseViewHolder,
        shortVideoSearchResult: SVItemSearchResult
    ) {
        ImageLoadManager.loadImage(
            holder.getView<ImageView>(R.id.iv_video_cover),
            shortVideoSearchResult.video.coverUrl
        )
        holder.setText(
            R.id.tv_sv_title, getSearchMark(
                shortVideoSearchResult.contentText, searchContent
            )
        )
        // Each bind sets a new listener on the item view, replacing the old one. A recycled holder
        // therefore opens the play list of the item it currently shows.
        holder.itemView.setOnClickListener {
            SVPlayListActivity.openPlayListShare(
                context,
                shortVideoSearchResult.dataId,
                shortVideoSearchResult.userId
            )
        }
    }

    /**
     * Items of any category other than 1003 are not bound and keep whatever the layout shows.
     */
    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        // category 1003: short video results
        if (item.searchCategory == 1003) {
            setupShortVideo(holder, item as SVItemSearchResult)
        }
    }

}
