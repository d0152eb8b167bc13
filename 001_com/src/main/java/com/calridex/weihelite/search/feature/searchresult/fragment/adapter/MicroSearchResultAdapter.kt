/*
 * Renders a mixed search-result list in which each row is either a section title or one result of
 * a category (moment, news, short video, goods, conversation). convert sends titles to setupTitle
 * and other rows to a setup method chosen by the item's category number. Each setup method loads
 * images, highlights the query through getSearchMark and sets click handlers that open the
 * matching screen. Moment rows build a nested four-column thumbnail grid; a thumbnail tap measures
 * the on-screen image rects with getContentViewsDrawableRects and passes them to the photo
 * browser. searchContent is read at bind time, so a new value only affects rows bound after it is
 * set.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.ext.toWeb
import com.calridex.weihelite.microkernel.model.entity.moments.PhotoBrowseInfo
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.PhotoBrowseActivity
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.netshop.productdetails.ProductDetailsActivity
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.search.model.api.goods.GoodsSearchResult
import com.calridex.weihelite.search.model.api.moment.MomentSearchResult
import com.calridex.weihelite.search.model.api.news.NewsSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.SVItemSearchResult
import com.calridex.weihelite.search.model.api.shortvideo.ShortVideoSearchResult
import com.calridex.weihelite.search.model.listitem.SearchConversationItem
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle
import com.calridex.weihelite.shortvideo.feature.playlist.SVPlayListActivity
import com.calridex.weihelite.utils.CharacterParser
import com.calridex.weihelite.videoview.FullScreenActivity

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import java.util.LinkedList

/**
 * The data list goes straight to the base adapter; when onMoreClick is null, taps on a title's
 * "more" label do nothing.
 */
class MicroSearchResultAdapter(
    // 当前查询内容
    var searchContent: String,
    data: MutableList<SearchResultItem>? = null,
    // 点击加载更多的回调
    private val onMoreClick: ((searchCategory: Int) -> Unit)? = null
) : BaseMultiItemQuickAdapter<SearchResultItem, BaseViewHolder>(data) {

    /**
     * Each layout id is also used as its item type key, so an item's itemType must equal one of
     * these layout ids for the base adapter to inflate it.
     */
    init {
        addItemType(R.layout.item_micro_search_title, R.layout.item_micro_search_title)
        addItemType(R.layout.item_micro_search_moment, R.layout.item_micro_search_moment)
        addItemType(R.layout.item_micro_search_news, R.layout.item_micro_search_news)
        addItemType(R.layout.item_micro_search_short_video, R.layout.item_micro_search_short_video)
        addItemType(R.layout.item_micro_goods, R.layout.item_micro_goods)
        addItemType(R.layout.item_micro_search_conversation, R.layout.item_micro_search_conversation)
    }

    /**
     * Builds one rect per attached child of the thumbnail grid, in child order, by measuring that
     * child's iv_image; returns null when the grid has no attached children.
     */
    private fun getContentViewsDrawableRects(recyclerView: RecyclerView): List<Rect>? {
        val childCount = recyclerView.childCount
        if (childCount <= 0) {
            return null
        }
        val viewsDrawableRects: MutableList<Rect> = LinkedList()
        for (i in 0 until childCount) {
            val itemView = recyclerView.getChildAt(i)
            val iv = itemView.findViewById<ImageView>(R.id.iv_image)
            viewsDrawableRects.add(getDrawableBoundsInView(iv))
        }
        return viewsDrawableRects
    }

    /**
     * Starts from the view's global visible rect, shifts it by the image matrix translation, then
     * sizes it from the drawable's bounds times the matrix scale. Example: visible left 100, top
     * 200, MTRANS_X 10, MTRANS_Y 0, drawable 300x200, scale 0.5 gives left 110, top 200, right
     * 260, bottom 300.
     */
    private fun getDrawableBoundsInView(iv: ImageView): Rect {
        val drawable = iv.drawable
        val bounds = Rect()
        iv.getGlobalVisibleRect(bounds)

        val drawableBounds = drawable.bounds
        val matrix = iv.imageMatrix
        val values = FloatArray(9)
        // With a null matrix the array stays all zeros: no translation, and both scales fall back
        // to 1 below.
        matrix?.getValues(values)

        // Translate according to matrix left & top
        bounds.left += values[Matrix.MTRANS_X].toInt()
        bounds.top += values[Matrix.MTRANS_Y].toInt()
        // right and bottom build on the already shifted left and top. A zero scale is read as 1 so
        // the rect keeps the drawable's own size instead of collapsing to a width of zero.
        bounds.right = (bounds.left + drawableBounds.width() * (if (values[Matrix.MSCALE_X] == 0f) 1f else values[Matrix.MSCALE_X])).toInt()
        bounds.bottom = (bounds.top + drawableBounds.height() * (if (values[Matrix.MSCALE_Y] == 0f) 1f else values[Matrix.MSCALE_Y])).toInt()
        return bounds
    }

    /**
     * Binds a chat-search row: portrait, name with a suffix by conversation type, and the latest
     * message colored around the query by CharacterParser.
     */
    private fun setupConversation(holder: BaseViewHolder, item: SearchConversationItem) {
        ImageLoadManager.loadPortrait(holder.getView(R.id.iv_avatar), item.portraitUrl)
        val bean = item.bean
        // Only PRIVATE conversations get the personal suffix; every other conversation type is
        // labeled as a group.
        if (bean.conversation.conversationType == Conversation.ConversationType.PRIVATE) {
            holder.setText(R.id.tv_nickname, item.name + "（个人）")
        } else {
            holder.setText(R.id.tv_nickname, item.name + "（群）")
        }
        val view = holder.getView<TextView>(R.id.tv_conversation_content)
        val spannableString = CharacterParser.getColoredChattingRecord(searchContent, bean.conversation.latestMessage, context)
        view.text = spannableString
        holder.itemView.setOnClickListener {
            val conversationBean = item.bean
            // Opens the RongIM chat for this conversation, passing its type, target id, the
            // display name as title and the conversation's sent time.
            RongIM.getInstance().startConversation(context, conversationBean.conversation.conversationType, conversationBean.conversation.targetId, item.name, conversationBean.conversation.sentTime)
        }
    }

    private fun setupGoods(holder: BaseViewHolder, item: GoodsSearchResult) {
        // Only the first image is shown. An empty imgs leaves the image cleared.
        val firstImage = item.imgs.firstOrNull()
        if (firstImage != null) {
            ImageLoadManager.loadImage(holder.getView(R.id.iv_goods_image), firstImage.url)
        } else {
            // Clearing matters because holders are recycled; without it a goods row with no images
            // would keep the previous row's picture.
            holder.setImageDrawable(R.id.iv_goods_image, null)
        }
        val goodsTitle = getSearchMark(item.contentText, searchContent)
        holder.setText(R.id.tv_goods_title, goodsTitle)
        holder.setText(R.id.tv_goods_price, item.salePrice)
        holder.itemView
                .setOnClickListener {
                    ProductDetailsActivity.gotoProductDetailsActivity(context, item.dataId)
                }
    }

    /**
     * Shows one media block by priority: an image grid when imgs is non-empty, else a video cover
     * when the video has a playUrl, else neither. The row click opens the dynamic detail in every
     * case.
     */
    private fun setupMoment(holder: BaseViewHolder, item: MomentSearchResult) {
        ImageLoadManager.loadPortrait(holder.getView(R.id.iv_avatar), item.userPortraitUri)
        holder.setText(R.id.tv_nickname, getSearchMark(item.userNickName, searchContent))
        holder.setText(R.id.tv_time, TimeUtil.dateToString(item.time, "yyyy-MM-dd"))
        holder.setText(R.id.tv_content, getSearchMark(item.contentText, searchContent))

        val flImagesContainer = holder.getView<FrameLayout>(R.id.fl_images_container)
        val flVideoContainer = holder.getView<FrameLayout>(R.id.fl_video_container)

        if (item.imgs != null && item.imgs.isNotEmpty()) {
            flVideoContainer.visibility = View.GONE
            flImagesContainer.visibility = View.VISIBLE
            val imagesContainerRv = holder.getView<RecyclerView>(R.id.recycler_images)
            // Four columns match the cap of four thumbnails set below.
            imagesContainerRv.layoutManager = GridLayoutManager(context, 4)
            val adapterSearchImages: MutableList<SearchImage>
            val searchImageOriginList = mutableListOf<String>()
            // Over four images, the count label shows the full total and only indices 0 to 3 are
            // shown; for 7 images the label reads 共7张 and four cells appear.
            if (item.imgs.size > 4) {
                holder.setVisible(R.id.tv_images_count, true)
                holder.setText(R.id.tv_images_count, String.format("共%d张", item.imgs.size))
                adapterSearchImages = mutableListOf()
                for (i in 0..3) {
                    adapterSearchImages.add(item.imgs[i])
                }
            } else {
                adapterSearchImages = item.imgs
                // The label must be hidden explicitly here, or a recycled holder could still show
                // a count from an earlier row.
                holder.setVisible(R.id.tv_images_count, false)
            }
            // The original-URL list follows the shown subset, so the photo browser gets at most
            // four photos, in grid order.
            for (it in adapterSearchImages) {
                searchImageOriginList.add(it.originalUrl)
            }
            // A new adapter is created on every bind. The lambda keeps imagesContainerRv and
            // searchImageOriginList from this bind, so a tap measures the grid as it is at tap
            // time.
            imagesContainerRv.adapter = object : BaseQuickAdapter<SearchImage, BaseViewHolder>(R.layout.item_micro_search_moment_image, adapterSearchImages) {
                override fun convert(holder: BaseViewHolder, searchImage: SearchImage) {
                    val imageView = holder.getView<ImageView>(R.id.iv_image)
                    ImageLoadManager.loadImage(imageView, searchImage.url)
                    holder.itemView.setOnClickListener {
                        // Inside convert, holder is the thumbnail's own holder, so layoutPosition
                        // is the tapped thumbnail's index in the grid, used as the start photo.
                        PhotoBrowseActivity.startToPhotoBrowseActivity(
                                context as Activity,
                                PhotoBrowseInfo.create(searchImageOriginList, getContentViewsDrawableRects(imagesContainerRv), holder.layoutPosition))
                    }
                }
            }
        } else if (item.video != null && item.video.playUrl != null) {
            flVideoContainer.visibility = View.VISIBLE
            flImagesContainer.visibility = View.GONE
            val view = holder.getView<ImageView>(R.id.iv_video_cover)
            ImageLoadManager.loadImage(view, item.video.coverUrl)
            flVideoContainer.setOnClickListener {
                // The full-screen title falls back to userId when the nickname is null.
                val videoTitle = if (item.userNickName != null) item.userNickName else item.userId
                FullScreenActivity.openFullScreenVideo(
                        context,
                        item.video.playUrl,
                        videoTitle)
            }
        } else {
            flVideoContainer.visibility = View.GONE
            flImagesContainer.visibility = View.GONE
        }
        // The video container has its own click listener, so taps on the video open full screen
        // and taps elsewhere on the row open the detail.
        holder.itemView.setOnClickListener {
            DynamicDetailActivity.openDynamicDetail(context as Activity, item.dataId)
        }
    }

    /**
     * imgs must hold at least one entry, since index 0 is read without a check.
     */
    private fun setupNews(holder: BaseViewHolder, item: NewsSearchResult) {
        val view = holder.getView<ImageView>(R.id.iv_image)
        ImageLoadManager.loadImage(view, item.imgs[0].url)
        holder.setText(R.id.tv_title, getSearchMark(item.contentText, searchContent))
        holder.setText(R.id.tv_time, TimeUtil.dateToString(item.time, "yyyy-MM-dd"))
        holder.itemView.setOnClickListener {
            // When linkUrl is null the tap does nothing; otherwise the content text and URL are
            // passed to toWeb.
            item.linkUrl?.also { url ->
                context.toWeb(item.contentText, url)
            }
        }
    }

    /**
     * Lays out dataItems as a horizontal strip. Each cell shows a cover and a highlighted title
     * and opens the play list with the item's dataId and userId.
     */
    private fun setupShortVideo(holder: BaseViewHolder, item: ShortVideoSearchResult) {
        val shortVideoRecycler = holder.getView<RecyclerView>(R.id.recycler_view)
        shortVideoRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val items = item.dataItems
        shortVideoRecycler.adapter = object : BaseQuickAdapter<SVItemSearchResult, BaseViewHolder>(R.layout.item_micro_search_short_video_item, items) {
            override fun convert(holder: BaseViewHolder, itemSearchResult: SVItemSearchResult) {
                ImageLoadManager.loadImage(holder.getView(R.id.iv_video_cover), itemSearchResult.video.coverUrl)
                holder.setText(R.id.tv_sv_title, getSearchMark(itemSearchResult.contentText, searchContent))
                holder.itemView.setOnClickListener { SVPlayListActivity.openPlayListShare(context, itemSearchResult.dataId, itemSearchResult.userId) }
            }
        }
    }

    /**
     * Category labels come from SEARCH_CATEGORY_STRING_RES_ID_MAP. A category missing from the map
     * throws IllegalStateException while binding.
     */
    private fun setupTitle(holder: BaseViewHolder, item: SearchResultTitle) {
        holder.setText(R.id.tv_search_content, item.searchContent)
        holder.setText(R.id.tv_search_category, " - " + context.resources.getString(SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[item.searchCategory]
                ?: throw IllegalStateException("")))
        val actTV = holder.getView<TextView>(R.id.tv_more)
        // The "more" label is shown only when isHasMore is true; a tap passes this title's
        // category to onMoreClick.
        actTV.isVisible = item.isHasMore
        actTV.setOnClickListener {
            onMoreClick?.invoke(item.searchCategory)
        }
    }

    /**
     * The isTitle flag is checked first. Other rows pick a binder by category number: 1 moment, 2
     * news, 3 short video, 4 goods, 5 conversation. Any other number binds nothing, and each cast
     * must match the category or it throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        if (item.isTitle) {
            setupTitle(holder, item as SearchResultTitle)
        } else {
            when (item.searchCategory) {
                4 -> {
                    setupGoods(holder, item as GoodsSearchResult)
                }
                1 -> {
                    setupMoment(holder, item as MomentSearchResult)
                }
                2 -> {
                    setupNews(holder, item as NewsSearchResult)
                }
                3 -> {
                    setupShortVideo(holder, item as ShortVideoSearchResult)
                }
                5 -> {
                    setupConversation(holder, item as SearchConversationItem)
                }
            }
        }
    }

    companion object {

        /**
         * One highlight color shared by every span that getSearchMark creates.
         */
        private val color: Int = Color.parseColor("#6854FF")

        /**
         * 拿到匹配关键性的文字
         */
        fun getSearchMark(content: String, searchContent: String): Spannable {
            val style = SpannableString(content)
            // An empty query would match at the same index forever
            if (searchContent.isEmpty()) {
                return style
            }
            // The match is case-sensitive, and each search resumes after the previous match, so
            // matches never overlap. "abab" with "ab" colors 0–2 and 2–4, while "aaa" with "aa"
            // colors only 0–2.
            var indexOf = content.indexOf(searchContent, 0, false)
            while (indexOf != -1) {
                style.setSpan(ForegroundColorSpan(color), indexOf, indexOf + searchContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                indexOf = content.indexOf(searchContent, indexOf + searchContent.length, false)
            }
            return style
        }

    }
}
