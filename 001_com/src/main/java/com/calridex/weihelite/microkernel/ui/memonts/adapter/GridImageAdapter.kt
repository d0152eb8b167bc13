/*
 * Keeps the picked LocalMedia in the public data list and shows it as a grid followed by an add
 * cell, every cell built in code as a FrameLayout holding an ImageView and a text mark. The add
 * cell's click goes to the constructor listener, a picture's click to the optional item listener,
 * and its × mark removes it from data directly.
 */
package com.calridex.weihelite.microkernel.ui.memonts.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.luck.picture.lib.entity.LocalMedia

/**
 * The picked pictures in a grid, each with a delete mark, followed by an "add" cell while fewer
 * than the maximum are picked.
 */
class GridImageAdapter(private val context: Context, private val addListener: onAddPicClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface onAddPicClickListener {
        fun onAddPicClick()
    }

    fun interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    val data: MutableList<LocalMedia> = ArrayList()
    private var selectMax = 9
    private var itemClickListener: OnItemClickListener? = null

    fun setSelectMax(max: Int) {
        selectMax = max
    }

    /**
     * Does not notify, so callers refresh the adapter afterwards; null just clears.
     */
    fun setList(list: List<LocalMedia>?) {
        data.clear()
        list?.let { data.addAll(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    private fun isAddCell(position: Int) = position == data.size

    /**
     * While below selectMax one more cell is the add cell: 3 of 9 gives 4 cells, 9 of 9 gives 9.
     */
    override fun getItemCount() = if (data.size < selectMax) data.size + 1 else data.size

    override fun getItemViewType(position: Int) = if (isAddCell(position)) TYPE_ADD else TYPE_PICTURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A third of the parent width less 8 pixels, at least 1, so an unmeasured parent gives 1×1
        // cells.
        val size = parent.width / 3 - 8
        val cell = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size.coerceAtLeast(1), size.coerceAtLeast(1))
            setBackgroundColor(Color.parseColor("#F2F2F2"))
            addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
            addView(TextView(context).apply {
                textSize = if (viewType == TYPE_ADD) 28f else 14f
                text = if (viewType == TYPE_ADD) "+" else "×"
                gravity = Gravity.CENTER
            }, FrameLayout.LayoutParams(
                if (viewType == TYPE_ADD) ViewGroup.LayoutParams.MATCH_PARENT else 48,
                if (viewType == TYPE_ADD) ViewGroup.LayoutParams.MATCH_PARENT else 48,
                Gravity.END or Gravity.TOP))
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as FrameLayout
        if (isAddCell(position)) {
            cell.setOnClickListener { addListener.onAddPicClick() }
            return
        }
        val media = data[position]
        // Prefers the compressed file when the picker made one.
        ImageLoadManager.loadImage(cell.getChildAt(0) as ImageView, media.compressPath ?: media.path)
        cell.getChildAt(1).setOnClickListener {
            // Read at click time because earlier removals shift positions; stale or NO_POSITION
            // values fail the range check.
            val index = holder.bindingAdapterPosition
            if (index in data.indices) {
                data.removeAt(index)
                // Full refresh so the add cell returns once the count drops below selectMax.
                notifyDataSetChanged()
            }
        }
        cell.setOnClickListener { itemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
    }

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_PICTURE = 2
    }
}
