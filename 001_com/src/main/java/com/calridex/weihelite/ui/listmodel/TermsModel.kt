/*
 * Epoxy row that shows one terms section's title and content.
 */
package com.calridex.weihelite.ui.listmodel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemTermsBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_terms)
abstract class TermsModel : ViewBindingEpoxyModelWithHolder<RvItemTermsBinding>() {

    /**
     * Both strings are lateinit, so building the model without setting either one makes bind throw
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var content: String


    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemTermsBinding
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
