/*
 * Binds one filter option row: it shows the filter label, shows a check mark only when isChecked
 * is true, and forwards row taps to onClick with no arguments. The caller tracks which filter is
 * selected and rebuilds the models to move the mark.
 */
package com.calridex.weihelite.microkernel.model.listmodel.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemInteractiveFilterBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

/************************************
 * 互动消息过滤器
 ************************************/
@EpoxyModelClass(layout = R.layout.item_interactive_filter)
abstract class InteractiveFilterItemModel: ViewBindingEpoxyModelWithHolder<ItemInteractiveFilterBinding>() {
    @EpoxyAttribute
    lateinit var filter: String

    @EpoxyAttribute
    open var isChecked =false

    @EpoxyAttribute
    lateinit var onClick: () -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemInteractiveFilterBinding
        binding.tvFilterName.text =filter
        // Both branches set visibility so a recycled row that was checked does not keep its mark.
        if(isChecked) {binding.ivChecked.visibility = View.VISIBLE
        } else{ binding.ivChecked.visibility = View.GONE}

        binding.root.setOnClickListener { onClick() }
    }
}
