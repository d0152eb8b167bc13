/*
 * Builds the overlay of a feed page in code. A column at the bottom end holds the avatar, follow,
 * like, comment, reward and share. The name and title sit at the bottom start. A full-page layer
 * plays gift animations, and a heart appears on double tap. setFeedItem fills the overlay from one
 * FeedItem and can be called again whenever the item changes. Taps go to the single
 * OnVideoControllerListener given to setListener and are dropped while none is set. showLikeAnim
 * and playGiftAnimate only play effects and leave the item's state alone.
 */
package com.calridex.weihelite.shortvideo.feature.homepage.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/** Author, title and the like / comment / reward / share buttons over a video page. */
class ControllerView(context: Context) : FrameLayout(context) {
    /**
     * Pixels per dp, read once; dp() multiplies by it and truncates, so dp(48) at density 2.75 is
     * 132 pixels.
     */
    private val density = resources.displayMetrics.density
    private val ivHead = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvCare = text("+关注")
    private val tvLike = text("0")
    private val tvComment = text("0")
    private val tvReward = text("打赏")
    private val tvShare = text("分享")
    private val tvName = text("")
    private val tvTitle = text("")
    /**
     * Hidden until showLikeAnim runs; it is added last in init, so it is drawn above every other
     * child.
     */
    private val ivLikeAnim = ImageView(context).apply {
        setImageResource(R.drawable.ic_dynamic_like_checked)
        visibility = GONE
    }
    /**
     * With loops = 1 each gift animation plays once; it is added first in init, so it is drawn
     * beneath the buttons and text.
     */
    private val svgaView = SVGAImageView(context, null).apply { loops = 1 }
    /**
     * Null until setListener is called; every click handler calls it with ?., so taps before then
     * do nothing.
     */
    private var listener: OnVideoControllerListener? = null

    init {
        val side = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The avatar gets a fixed 48 dp square, while the text buttons below it wrap their
            // content.
            addView(ivHead, LinearLayout.LayoutParams(dp(48), dp(48)))
            listOf(tvCare, tvLike, tvComment, tvReward, tvShare).forEach { addView(it) }
        }
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // END or BOTTOM anchors the column to the bottom end corner, 12 dp in from the side and 96
        // dp up, above the title block.
        addView(side, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM).apply {
            setMargins(0, 0, dp(12), dp(96))
        })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tvName)
            addView(tvTitle)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            // The 80 dp end margin keeps the name and title from running under the button column.
            setMargins(dp(12), 0, dp(80), dp(24))
        })
        // No gravity is given, so the x and y set in showLikeAnim are measured from this view's
        // top-left corner.
        addView(ivLikeAnim, LayoutParams(dp(80), dp(80)))
        ivHead.setOnClickListener { listener?.onHeadClick() }
        tvCare.setOnClickListener { listener?.onAddCareClick() }
        tvLike.setOnClickListener { listener?.onLikeClick() }
        tvComment.setOnClickListener { listener?.onCommentClick() }
        tvReward.setOnClickListener { listener?.onRewardClick() }
        tvShare.setOnClickListener { listener?.onShareClick() }
    }

    private fun dp(v: Int) = (v * density).toInt()

    /**
     * Every label gets white centered text and 8 dp of top padding, which spaces out the column
     * and leaves room for the top drawable on like and comment.
     */
    private fun text(s: String) = TextView(context).apply {
        text = s
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setPadding(0, (8 * resources.displayMetrics.density).toInt(), 0, 0)
    }

    fun setListener(listener: OnVideoControllerListener?) {
        this.listener = listener
    }

    /** Shows the item's author, text and counts; payload is unused. */
    fun setFeedItem(item: FeedItem, payload: Any?) {
        ImageLoadManager.loadPortrait(ivHead, item.portraitUri)
        // A null nickname shows just "@".
        tvName.text = "@" + item.nickName.orEmpty()
        // With showCreateTime the create time follows the title after two spaces; a null title or
        // time becomes empty text.
        tvTitle.text = if (item.showCreateTime) "${item.title.orEmpty()}  ${item.createTime.orEmpty()}" else item.title.orEmpty()
        // Visibility is set on every call, so the follow button hides for an author already
        // followed and shows again for one who is not.
        tvCare.visibility = if (item.isFocus) GONE else VISIBLE
        tvLike.text = item.likeNum.toString()
        // The icon is chosen on every call, so calling again after a like or unlike updates the
        // icon along with the count.
        tvLike.setCompoundDrawablesWithIntrinsicBounds(0, if (item.isLike) R.drawable.ic_dynamic_like_checked else R.drawable.ic_dynamic_like, 0, 0)
        tvComment.text = item.commentNum.toString()
        tvComment.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dynamic_comment, 0, 0)
        // giftNum is a String in FeedItem, so it is shown exactly as received, "0" by default.
        tvReward.text = "打赏 ${item.giftNum}"
    }

    /** A heart that pops up where the page was double tapped and fades away. */
    fun showLikeAnim(x: Int, y: Int) {
        // The heart is 80 dp square, so subtracting 40 dp centers it on the tap; at density 2, a
        // tap at (500, 900) places it at (420, 820).
        ivLikeAnim.x = x - dp(40).toFloat()
        ivLikeAnim.y = y - dp(40).toFloat()
        // Alpha and scale are reset before animating, so each double tap starts from the same
        // state even if the last heart was still fading.
        ivLikeAnim.alpha = 1f
        ivLikeAnim.scaleX = 0.6f
        ivLikeAnim.scaleY = 0.6f
        ivLikeAnim.visibility = View.VISIBLE
        // Over 600 ms the heart grows from 0.6 to 1.2 and fades out, then it is set to GONE again.
        ivLikeAnim.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(600)
            .withEndAction { ivLikeAnim.visibility = View.GONE }.start()
    }

    /** Plays the gift's SVGA animation over the page. */
    fun playGiftAnimate(gift: DynamicGiftItem) {
        try {
            // The drawable is set and started only in onComplete, after the parser has decoded the
            // file at gift.maxIcon.
            SVGAParser(context).decodeFromURL(URL(gift.maxIcon), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaView.setImageDrawable(SVGADrawable(videoItem))
                    svgaView.startAnimation()
                }

                override fun onError() {}
            })
        } catch (e: java.net.MalformedURLException) {
            // This is reached when maxIcon is not a well-formed URL; no animation plays then.
            e.printStackTrace()
        }
    }
}
