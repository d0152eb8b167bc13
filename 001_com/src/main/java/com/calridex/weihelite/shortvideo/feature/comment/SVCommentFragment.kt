/*
 * Shows a video's comments in a bottom sheet whose views are all built in code, with an optional
 * row to post a new comment. onCreateView loads the first page from ShortVideoTask into the
 * comments list that the adapter reads, and the send button posts through the same task and
 * inserts the result at the top. Each successful post raises feedItem.commentNum by one, redraws
 * the title and hands the new count to onCountChanged. show in the companion puts the video and
 * the input flag into the arguments.
 */
package com.calridex.weihelite.shortvideo.feature.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.shortvideo.model.api.comment.SVComment
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.task.ShortVideoTask
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The comments of a video in a bottom sheet, with an input to add one. Each new comment raises the
 * video's count, which is reported through onCountChanged.
 */
class SVCommentFragment : BottomSheetDialogFragment() {
    /** Both come from the arguments, so a sheet that the framework restores shows the same video. */
    private val feedItem by lazy { requireArguments().getSerializable(FEED_ITEM) as FeedItem }
    /**
     * True when the arguments lack the key.
     */
    private val showInput by lazy { requireArguments().getBoolean(SHOW_INPUT, true) }
    /**
     * Set only by show, so a sheet the framework recreates from its arguments keeps it null and
     * reports no count.
     */
    private var onCountChanged: ((Long) -> Unit)? = null
    /**
     * Changed only through clear, addAll and add, each followed by a notify call on the adapter.
     */
    private val comments = mutableListOf<SVComment>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Each row is a plain TextView; bind writes nickname：content with the creation time on a
        // second line, null fields printing as empty.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val c = comments[position]
            (holder.itemView as TextView).text = "${c.nickName.orEmpty()}：${c.content.orEmpty()}\n${c.createTime.orEmpty()}"
        }

        override fun getItemCount() = comments.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val task = ShortVideoTask(context)
        val title = TextView(context).apply { setPadding(32, 32, 32, 16) }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SVCommentFragment.adapter
        }
        val input = EditText(context).apply { hint = "说点什么…" }
        val send = Button(context).apply { text = "发送" }
        val inputRow = LinearLayout(context).apply {
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
            visibility = if (showInput) View.VISIBLE else View.GONE
        }
        fun showCount() {
            title.text = "${feedItem.commentNum}条评论"
        }
        showCount()
        // Only page 1 of PAGE_SIZE is requested; a successful result with data replaces the whole
        // list, and other results leave it alone.
        task.commentList(feedItem.videoId, 1, PAGE_SIZE).observe(viewLifecycleOwner) { res: Resource<List<SVComment>> ->
            if (res.isSuccess && res.data != null) {
                comments.clear()
                comments.addAll(res.data)
                adapter.notifyDataSetChanged()
            }
        }
        send.setOnClickListener {
            val text = input.text.toString().trim()
            // Trimming first rejects input of only spaces too.
            if (text.isEmpty()) {
                ToastUtils.showToast("评论内容不能为空")
                return@setOnClickListener
            }
            // Stays disabled until a non-loading result arrives, success or failure.
            send.isEnabled = false
            task.addComment(feedItem.videoId, text, "").observe(viewLifecycleOwner) { res: Resource<SVComment> ->
                if (res.isLoading) return@observe
                send.isEnabled = true
                if (res.isSuccess) {
                    res.data?.let {
                        comments.add(0, it)
                        adapter.notifyItemInserted(0)
                    }
                    input.setText("")
                    // Rises even when the result carries no comment to insert; 5 becomes 6 and the
                    // title reads 6条评论.
                    feedItem.commentNum = feedItem.commentNum + 1
                    showCount()
                    onCountChanged?.invoke(feedItem.commentNum)
                } else {
                    ToastUtils.showToast(res.message)
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // A fixed height of half the display, for example 1000 px on a 2000 px screen, keeps
            // the input row below the list.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.5).toInt()))
            addView(inputRow)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val FEED_ITEM = "feedItem"
        private const val SHOW_INPUT = "showInput"

        /** showInput: whether the comment input is shown; onCountChanged gets the new comment count. */
        @JvmStatic
        fun show(activity: FragmentActivity?, feedItem: FeedItem, showInput: Boolean, onCountChanged: (Long) -> Unit) {
            // A null activity shows nothing.
            activity ?: return
            SVCommentFragment().apply {
                // FeedItem travels as a Serializable, as feedItem reads it back; the sheet is
                // added under the tag SVCommentFragment.
                arguments = bundleOf(FEED_ITEM to feedItem, SHOW_INPUT to showInput)
                this.onCountChanged = onCountChanged
            }.show(activity.supportFragmentManager, "SVCommentFragment")
        }
    }
}
