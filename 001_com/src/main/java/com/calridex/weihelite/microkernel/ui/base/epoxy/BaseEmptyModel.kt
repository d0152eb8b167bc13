/*
 * Epoxy placeholder: bind always sets the hint and shows the title only when it is not empty.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemBaseEmptyBinding

/** Empty-list placeholder: an optional title over a hint. */
@EpoxyModelClass(layout = R.layout.item_base_empty)
abstract class BaseEmptyModel : ViewBindingEpoxyModelWithHolder<ItemBaseEmptyBinding>() {
    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var hint: String = ""

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemBaseEmptyBinding
        // An empty title is GONE, so no blank space stays above the hint.
        binding.tvTitle.isVisible = title.isNotEmpty()
        binding.tvTitle.text = title
        binding.tvHint.text = hint
    }
}
