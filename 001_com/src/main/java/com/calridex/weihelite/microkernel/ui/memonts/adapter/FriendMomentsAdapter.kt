/*
 * Keeps a mutable list of moments, picks one of four item types per moment from whether it has
 * media and a date heading, and builds holders by reflection from classes registered per type.
 * Every holder binds through the shared ViewHolder.bind, which fills only views its layout has, so
 * the layouts differ only in which ids they include. A holder class must be registered for every
 * type before rows are shown.
 */
package com.calridex.weihelite.microkernel.ui.memonts.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.R
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/**
 * A user's moments as a timeline. Item types: 0 media with a date heading, 1 media, 2 text with
 * a date heading, 3 text; the holder class of each type is registered with [addViewHolder] and
 * made through its (Context, ViewGroup) constructor.
 */
class FriendMomentsAdapter(private val context: Context, private val datas: MutableList<DynamicData>) :
    RecyclerView.Adapter<FriendMomentsAdapter.ViewHolder>() {

    private val holderClasses = SparseArray<Class<out ViewHolder>>()
    private var headerCount = 0
    private var itemClickListener: OnRecyclerViewItemClickListener? = null

    fun interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int, data: DynamicData)
    }

    /**
     * Registering a type again replaces its class; the class needs a public (Context, ViewGroup)
     * constructor.
     */
    fun addViewHolder(holderClass: Class<out ViewHolder>, viewType: Int) = holderClasses.put(viewType, holderClass)

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerViewItemClickListener) {
        itemClickListener = listener
    }

    /** Views added above this adapter's rows, so a row's layout position minus this is its index. */
    fun setHeaderCount(count: Int) {
        headerCount = count
    }

    fun getDatas(): List<DynamicData> = datas

    fun updateData(list: List<DynamicData>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Notifies only the new range, e.g. 10 rows plus 5 notifies positions 10 to 14.
     */
    fun addMore(list: List<DynamicData>) {
        val start = datas.size
        datas.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Takes a data index; out-of-range values are ignored.
     */
    fun deleteData(position: Int) {
        if (position !in datas.indices) return
        datas.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = datas.size

    override fun getItemViewType(position: Int): Int {
        val data = datas[position]
        // Pictures with a heading give 0; text without a heading gives 3.
        val hasMedia = data.images.isNotEmpty() || data.video.videoCoverUrl.isNotEmpty()
        val hasHeading = !data.showText.isNullOrEmpty()
        return if (hasMedia) (if (hasHeading) 0 else 1) else (if (hasHeading) 2 else 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        holderClasses[viewType].getConstructor(Context::class.java, ViewGroup::class.java).newInstance(context, parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        holder.bind(data)
        holder.itemView.setOnClickListener {
            // Computed at click time, so it stays correct after rows above move; out-of-range
            // indexes are dropped.
            val index = holder.layoutPosition - headerCount
            if (index in datas.indices) itemClickListener?.onItemClick(it, index, datas[index])
        }
    }

    /** Fills whichever of the moment row's views its layout has. */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(data: DynamicData) {
            itemView.findViewById<TextView>(R.id.tv_content)?.text = data.title
            // Splits on '-' into day, month and year parts, e.g. "a-b-c" gives a, b月 and c年;
            // missing parts leave views empty and hide the year.
            val heading = data.showText?.split("-")
            itemView.findViewById<TextView>(R.id.tv_time_day)?.text = heading?.getOrNull(0)
            itemView.findViewById<TextView>(R.id.tv_time_month)?.text = heading?.getOrNull(1)?.let { "${it}月" }
            itemView.findViewById<TextView>(R.id.tv_title_year)?.apply {
                text = heading?.getOrNull(2)?.let { "${it}年" }
                isVisible = text.isNotEmpty()
            }
            // Pictures take precedence; otherwise the single-item list holds the video cover.
            val urls = if (data.images.isNotEmpty()) data.images.map { it.url } else listOf(data.video.videoCoverUrl)
            // At most four image views are filled and the rest hidden, e.g. six pictures fill all
            // four while tv_count shows 共6张.
            listOf(R.id.image_view_1, R.id.image_view_2, R.id.image_view_3, R.id.image_view_4).forEachIndexed { i, id ->
                itemView.findViewById<ImageView>(id)?.apply {
                    isVisible = i < urls.size
                    if (i < urls.size) ImageLoadManager.loadImage(this, urls[i])
                }
            }
            itemView.findViewById<View>(R.id.im_video_small_icon)?.isVisible = data.images.isEmpty() && data.video.videoPlayUrl.isNotEmpty()
            itemView.findViewById<TextView>(R.id.tv_count)?.text = if (data.images.size > 1) "共${data.images.size}张" else ""
        }
    }
}
