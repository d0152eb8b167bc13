/*
 * Binds moment-category search hits into a list made of two kinds of rows: header rows for each
 * category, and moment cards. A card shows the avatar, the highlighted nickname and text, and the
 * date, followed by either an image grid or a video cover. convert picks the binder from the
 * item's title flag and category. In setupMoment, a tap on a thumbnail measures every attached
 * thumbnail on screen through getContentViewsDrawableRects and getDrawableBoundsInView. It then
 * passes those rectangles, the original-size URLs and the tapped position to the photo browser. A
 * tap elsewhere on the card opens the moment's detail screen by its dataId.
 */
package com.calridex.weihelite.search.feature.searchresult.fragment.adapter

import android.app.Activity
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.model.entity.moments.PhotoBrowseInfo
import com.calridex.weihelite.microkernel.ui.dynamic.DynamicDetailActivity
import com.calridex.weihelite.microkernel.ui.memonts.PhotoBrowseActivity
import com.calridex.weihelite.microkernel.utils.TimeUtil
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.search.SearchCategory
import com.calridex.weihelite.search.model.api.SearchImage
import com.calridex.weihelite.search.model.api.moment.MomentSearchResult
import com.calridex.weihelite.search.model.listitem.SearchResultItem
import com.calridex.weihelite.search.model.listitem.SearchResultTitle
import com.calridex.weihelite.videoview.FullScreenActivity

import java.util.LinkedList

class MicroMomentSearchResultAdapter(
    searchContent: String,
    data: MutableList<SearchResultItem>? = null
) : BaseMicroSearchResultAdapter(searchContent, data) {
    /**
     * Registers each layout with its own resource id as the view-type key, one for header rows and
     * one for moment cards.
     */
    init {
        addItemType(
            R.layout.item_micro_search_title,
            R.layout.item_micro_search_title
        )
        addItemType(
            R.layout.item_micro_search_moment,
            R.layout.item_micro_search_moment
        )
    }

    /**
     * Builds one rectangle per child attached to the nested grid, in child order, or returns null
     * when no child is attached. The photo browser gets this list together with the tapped
     * position.
     */
    private fun getContentViewsDrawableRects(recyclerView: RecyclerView): List<Rect>? {
        val childCount = recyclerView.childCount
        return if (childCount <= 0) null
        else {
            val rectList = LinkedList<Rect>()
            for (index in 0 until childCount) {
                val childAt = recyclerView.getChildAt(index)
                val iv = childAt.findViewById<ImageView>(R.id.iv_image)
                rectList.add(getDrawableBoundsInView(iv))
            }
            rectList
        }
    }

    /**
     * Finds where the drawn bitmap sits on screen. It starts from the view's visible rectangle in
     * window coordinates, shifts it by the image matrix translation, and sizes it by the drawable
     * bounds times the matrix scale, using 1 when the scale is zero. Example: visible left 100,
     * MTRANS_X 10, scale 0.5 and drawable width 400 give left 110 and right 310.
     */
    private fun getDrawableBoundsInView(iv: ImageView): Rect {
        val drawable = iv.drawable
        val rect = Rect()
        iv.getGlobalVisibleRect(rect)
        val box = drawable.bounds
        val matrix = iv.imageMatrix
        val f = FloatArray(9)
        // When imageMatrix is null the nine values stay zero, so the translation adds nothing and
        // the scale fallback of 1 applies.
        matrix?.getValues(f)
        rect.left += f[Matrix.MTRANS_X].toInt()
        rect.top += f[Matrix.MTRANS_Y].toInt()
        rect.right = (rect.left + box.width() * ((if (f[Matrix.MSCALE_X] == 0f) 1f else f[Matrix.MSCALE_X]))).toInt()
        rect.bottom = (rect.top + box.height() * ((if (f[Matrix.MSCALE_Y] == 0f) 1f else f[Matrix.MSCALE_Y]))).toInt()
        return rect
    }

    /**
     * Every branch below sets the visibility of both the image and video containers, because
     * holders are recycled. Without that, a card that last showed images or a video would keep
     * showing them.
     */
    private fun setupMoment(holder: BaseViewHolder, momentSearchResult: MomentSearchResult) {
        ImageLoadManager.loadPortrait(
            holder.getView(R.id.iv_avatar),
            momentSearchResult.userPortraitUri
        )
        holder.setText(
            R.id.tv_nickname,
            getSearchMark(momentSearchResult.userNickName, searchContent)
        )
        holder.setText(
            R.id.tv_time, TimeUtil.dateToString(
                momentSearchResult.time,
                "yyyy-MM-dd"
            )
        )
        holder.setText(
            R.id.tv_content, getSearchMark(
                momentSearchResult.contentText, searchContent
            )
        )

        val imagesFrameLayout = holder.getView<FrameLayout>(R.id.fl_images_container)
        val videoFrameLayout = holder.getView<FrameLayout>(R.id.fl_video_container)

        val momentSearchImages = momentSearchResult.imgs
        if (!momentSearchImages.isNullOrEmpty()) {
            videoFrameLayout.visibility = View.GONE
            imagesFrameLayout.visibility = View.VISIBLE
            val imagesRecycler = holder.getView<RecyclerView>(R.id.recycler_images)
            // A new four-column layout manager and adapter are attached on each bind, which
            // matches the cap of four displayed thumbnails.
            imagesRecycler.layoutManager = GridLayoutManager(context, 4)
            val searchImageOriginList = mutableListOf<String>()
            val searchImageList: MutableList<SearchImage>
            // Up to four images are shown as they are and the count label is hidden. Beyond four,
            // only indices 0 to 3 are shown and the label carries the full total. For example, 7
            // images give four thumbnails and a label built from 7.
            if (momentSearchResult.imgs.size <= 4) {
                searchImageList = momentSearchResult.imgs
                // 隐藏图片数量显示
                holder.setVisible(R.id.tv_images_count, false)
            } else {
                // 更多图片显示
                holder.setVisible(R.id.tv_images_count, true)
                holder.setText(
                    R.id.tv_images_count, String.format(
                        "共%d张",
                        momentSearchResult.imgs.size
                    )
                )
                // 截取前四个
                val searchImageListFormat = mutableListOf<SearchImage>()
                for (index in 0 until 4) {
                    searchImageListFormat.add(momentSearchResult.imgs[index])
                }
                searchImageList = searchImageListFormat
            }
            // The original URLs are collected in the same order as the displayed thumbnails, so
            // the index the browser receives points at the tapped image.
            for (searchImage in searchImageList) {
                searchImageOriginList.add(searchImage.originalUrl)
            }
            imagesRecycler.adapter = object :
                BaseQuickAdapter<SearchImage, BaseViewHolder>(
                    R.layout.item_micro_search_moment_image,
                    searchImageList
                ) {
                override fun convert(holder: BaseViewHolder, item: SearchImage) {
                    val iv = holder.getView<ImageView>(R.id.iv_image)
                    ImageLoadManager.loadImage(iv, item.url)
                    // The rectangles are measured when the tap happens, not when the row is bound,
                    // so they reflect the grid's current position on screen.
                    holder.itemView.setOnClickListener {
                        val photoBrowseInfo = PhotoBrowseInfo.create(
                            searchImageOriginList, getContentViewsDrawableRects(
                                imagesRecycler
                            ), holder.layoutPosition
                        )
                        PhotoBrowseActivity.startToPhotoBrowseActivity(context as Activity?, photoBrowseInfo)
                    }
                }
            }
        } else if (momentSearchResult.video?.playUrl != null) {
            videoFrameLayout.visibility = View.VISIBLE
            imagesFrameLayout.visibility = View.GONE
            ImageLoadManager.loadImage(
                holder.getView<ImageView>(R.id.iv_video_cover),
                momentSearchResult.video!!.coverUrl
            )
            videoFrameLayout.setOnClickListener {
                // The fullscreen player gets the nickname, or the userId when the nickname is
                // null.
                val userName = momentSearchResult.userNickName ?: momentSearchResult.userId
                FullScreenActivity.openFullScreenVideo(
                    context,
                    momentSearchResult.video!!.playUrl,
                    userName
                )
            }
        } else {
            // With neither images nor a playable video, both containers are hidden and the card
            // shows only text.
            videoFrameLayout.visibility = View.GONE
            imagesFrameLayout.visibility = View.GONE
        }
        // The whole-card listener opens the moment detail. Thumbnails have their own click
        // listeners, so taps on them go to the photo browser instead.
        holder.itemView.setOnClickListener {
            DynamicDetailActivity.openDynamicDetail(
                context as Activity,
                momentSearchResult.dataId
            )
        }
    }


    /**
     * Header row text is the search content, followed by " - " and the category label looked up in
     * SEARCH_CATEGORY_STRING_RES_ID_MAP. A category missing from the map throws
     * IllegalStateException.
     */
    private fun setupTitle(holder: BaseViewHolder, item: SearchResultTitle) {
        holder.setText(
            R.id.tv_search_content,
            item.searchContent
        )
        holder.setText(
            R.id.tv_search_category, " - " +
                    context.resources.getString(
                        SearchCategory.SEARCH_CATEGORY_STRING_RES_ID_MAP[item.searchCategory]
                            ?: throw IllegalStateException("")
                    )
        )
    }

    /**
     * Title items go to setupTitle. Other items are bound only when their category is 1; anything
     * else is left as laid out.
     */
    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        if (item.isTitle) {
            setupTitle(holder, item as SearchResultTitle)
        }
        // category 1: moment results
        else if (item.searchCategory == 1) {
            setupMoment(holder, item as MomentSearchResult)
        }
    }

}
