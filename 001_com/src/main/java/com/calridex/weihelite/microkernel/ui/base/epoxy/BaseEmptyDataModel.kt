/*
 * Epoxy placeholder whose bind sets the gravity, background, height, optional image and hint
 * colour from its attributes on every bind. Because of that, a reused view never keeps values from
 * an earlier row.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemBaseEmptyDataBinding

/** Empty-list placeholder: an optional image over a hint. */
@EpoxyModelClass(layout = R.layout.item_base_empty_data)
abstract class BaseEmptyDataModel : ViewBindingEpoxyModelWithHolder<ItemBaseEmptyDataBinding>() {
    @EpoxyAttribute
    var hint: String = ""

    @EpoxyAttribute
    var imgResId: Int = 0

    @EpoxyAttribute
    var gravity: Int = Gravity.CENTER

    /**
     * A colour int, not a resource id; the default is a fixed grey.
     */
    @EpoxyAttribute
    var hintColor: Int = Color.parseColor("#999999")

    /**
     * A pixel size or a LayoutParams constant such as MATCH_PARENT or WRAP_CONTENT.
     */
    @EpoxyAttribute
    var height: Int = ViewGroup.LayoutParams.MATCH_PARENT

    @EpoxyAttribute
    var backgoundColor: Int = Color.TRANSPARENT

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemBaseEmptyDataBinding
        binding.root.gravity = gravity
        binding.root.setBackgroundColor(backgoundColor)
        // Changes the height only when the root already has layout params; assigning them back
        // makes the new height take effect.
        binding.root.layoutParams?.let { it.height = height; binding.root.layoutParams = it }
        // 0 means no image: the view is hidden and no resource is set.
        binding.ivEmpty.isVisible = imgResId != 0
        if (imgResId != 0) binding.ivEmpty.setImageResource(imgResId)
        binding.tvHint.text = hint
        binding.tvHint.setTextColor(hintColor)
    }
}
