/*
 * Epoxy list footer: for status 0 bind shows the progress bar and the loading text, and for any
 * other value it hides the bar and shows the end text.
 */
package com.calridex.weihelite.microkernel.ui.base.epoxy

import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemBaseLoadingBinding

/** List footer: status 0 is loading, any other value means there is nothing more. */
@EpoxyModelClass(layout = R.layout.item_base_loading)
abstract class BaseLoadingModel : ViewBindingEpoxyModelWithHolder<ItemBaseLoadingBinding>() {
    @EpoxyAttribute
    var status: Int = 0

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemBaseLoadingBinding
        binding.pbLoading.isVisible = status == 0
        // Both texts are written in code rather than taken from resources, so translations must
        // change them here.
        binding.tvLoading.text = if (status == 0) "加载中…" else "没有更多了"
    }
}
