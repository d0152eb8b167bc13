/*
 * Adapts a FeedItem list into full-screen pages: an ad slot for ad items, and for videos the
 * cover, the controls and a preload entry. Every page is a FrameLayout with the cover layer at the
 * bottom, the controls above it and the ad container on top. Binding fills one layer and hides the
 * others. Preloading is keyed by play url: an entry is added on bind and removed when the page's
 * view is detached.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.microkernel.ui.memonts.listener.ADLoader
import com.calridex.weihelite.shortvideo.feature.homepage.view.ControllerView
import com.calridex.weihelite.shortvideo.feature.homepage.view.TikTokView
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.utils.VideoUtils
import com.calridex.weihelite.shortvideo.utils.cache.PreloadManager

/**
 * Full-screen pages of a video feed. A video page holds the player container, the cover/touch
 * layer and the buttons; an ad page shows the view that adLoader delivers for its position.
 * Each item view's tag is its ViewHolder, which the feeds use to find the page being played.
 */
class TiktokAdapter(private val videos: List<FeedItem>, private val adLoader: ADLoader) :
    RecyclerView.Adapter<TiktokAdapter.ViewHolder>() {

    class ViewHolder(root: FrameLayout) : RecyclerView.ViewHolder(root) {
        /**
         * The root itself serves as the player container, so a player view added to it sits
         * alongside the three layers.
         */
        val playerContainer: FrameLayout = root
        val tikTokView = TikTokView(root.context)
        val controllerView = ControllerView(root.context)
        val adContainer = FrameLayout(root.context)

        init {
            val match = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            root.addView(tikTokView, match)
            root.addView(controllerView, FrameLayout.LayoutParams(match))
            root.addView(adContainer, FrameLayout.LayoutParams(match))
            // Storing the holder as the root's tag lets code that holds only the page view reach
            // its layers.
            root.tag = this
        }
    }

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = FrameLayout(parent.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = videos[position]
        // Cleared on every bind, so a recycled page never shows the ad that was in it before.
        holder.adContainer.removeAllViews()
        if (item.isAd) {
            // The cover is cleared so that a recycled video page's picture does not show behind
            // the ad.
            holder.tikTokView.thumb.setImageDrawable(null)
            holder.controllerView.visibility = View.GONE
            holder.adContainer.visibility = View.VISIBLE
            adLoader.loadAD(position, object : ADLoader.ADLoadedListener {
                override fun onAdLoaded(view: View?) {
                    // Ads may arrive late. If the holder has since been rebound to another
                    // position, or no view came back, the ad is dropped instead of landing on the
                    // wrong page.
                    if (view == null || holder.bindingAdapterPosition != position) return
                    // Called before addView, because a view that still has a parent cannot be
                    // added.
                    VideoUtils.removeViewFormParent(view)
                    holder.adContainer.addView(view)
                }
            })
        } else {
            holder.adContainer.visibility = View.GONE
            holder.controllerView.visibility = View.VISIBLE
            holder.tikTokView.setCover(item.coverUrl)
            holder.controllerView.setFeedItem(item, null)
            // Preloading starts for each video page as it is bound, queued with its position.
            PreloadManager.getInstance(holder.itemView.context).addPreloadTask(item.videoPlayUrl, position)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        // bindingAdapterPosition can be NO_POSITION (-1) or out of range after a data change. The
        // range check skips the removal in those cases.
        val position = holder.bindingAdapterPosition
        if (position in videos.indices) {
            PreloadManager.getInstance(holder.itemView.context).removePreloadTask(videos[position].videoPlayUrl)
        }
    }
}
