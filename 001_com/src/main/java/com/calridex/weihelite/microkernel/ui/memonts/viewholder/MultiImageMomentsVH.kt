/*
 * Wraps any view as a holder, and the nested adapter reuses it to hold one square ImageView per
 * picture URL, sized from the parent's width.
 */
package com.calridex.weihelite.microkernel.ui.memonts.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/** Holder of a moment with several pictures. */
class MultiImageMomentsVH(view: android.view.View) : RecyclerView.ViewHolder(view) {

    /** The pictures of one moment, one square cell each. */
    class InnerContainerAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = urls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A third of the parent width, so three cells fit per row; an unmeasured parent gives
            // zero-size cells.
            val size = parent.width / 3
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return MultiImageMomentsVH(image)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            ImageLoadManager.loadImage(holder.itemView as ImageView, urls[position])
    }
}
