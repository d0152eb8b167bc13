/*
 * Epoxy model for one category chip in a live-stream category menu. Bind writes the title, a
 * selected or normal background, a text color and the click listener onto the title view. When
 * select is true, the selected drawable and white text replace the normal pair. So callers only
 * change normalBackground and normalTextColor to restyle the unselected look.
 */
package com.calridex.weihelite.live.ui.main.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemLiveCategoryBinding
import com.calridex.weihelite.microkernel.model.api.live.LiveCategory
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_live_category_menu)
abstract class LiveCategoryMenuModel : ViewBindingEpoxyModelWithHolder<RvItemLiveCategoryBinding>() {
    /**
     * Must be assigned before bind runs, or the lateinit read throws.
     */
    @EpoxyAttribute
    lateinit var category: LiveCategory

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    @EpoxyAttribute
    var select = false

    @EpoxyAttribute
    var normalBackground = R.drawable.bg_live_category_menu

    @EpoxyAttribute
    var normalTextColor = R.color.textColor333333

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val viewBinding = holder.viewBinding as RvItemLiveCategoryBinding
        viewBinding.tvTitle.setText(category.title)
        viewBinding.tvTitle.setBackgroundResource(if (select) R.drawable.bg_live_category_menu_selected else normalBackground)
        viewBinding.tvTitle.setTextColor(if (select) {
            viewBinding.tvTitle.resources.getColor(R.color.white)
        } else {
            viewBinding.tvTitle.resources.getColor(normalTextColor)
        })
        viewBinding.tvTitle.setOnClickListener(clickListener)
    }
}
