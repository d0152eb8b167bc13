/*
 * Epoxy model for one tab in the live category strip. Bind sets the title and marks a selected tab
 * with a bottom indicator drawable and darker text. An unselected tab gets no drawable and lighter
 * text.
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

@EpoxyModelClass(layout = R.layout.rv_item_live_category)
abstract class LiveCategoryModel : ViewBindingEpoxyModelWithHolder<RvItemLiveCategoryBinding>() {
    @EpoxyAttribute
    lateinit var category: LiveCategory

    @EpoxyAttribute
    var select = false

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val viewBinding = holder.viewBinding as RvItemLiveCategoryBinding
        viewBinding.tvTitle.setText(category.title)
        // Both branches set the compound drawables, so a recycled view that was selected before
        // loses its indicator when it is bound as unselected.
        if (select) {
            viewBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_live_tab_category_checked)
        } else {
            viewBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        viewBinding.tvTitle.setTextColor(if (select) {
            viewBinding.tvTitle.resources.getColor(R.color.textColor333333)
        } else {
            viewBinding.tvTitle.resources.getColor(R.color.textColor666666)
        })
        // The listener is set again on every bind, so a recycled view always calls the listener of
        // the model currently bound to it.
        viewBinding.tvTitle.setOnClickListener(clickListener)
    }
}
