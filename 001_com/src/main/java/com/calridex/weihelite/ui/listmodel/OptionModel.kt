/*
 * Epoxy row holding a single option button. bind writes title into the button and attaches
 * clickListener to it, so all tap handling comes from the listener the caller supplies. Nothing is
 * bound if the holder yields no binding of this type.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemOptionBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_option)
abstract class OptionModel : ViewBindingEpoxyModelWithHolder<RvItemOptionBinding>() {
    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener
    @EpoxyAttribute
    lateinit var title: String

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.viewBinding<RvItemOptionBinding>()?.run {
            btnOption.text = title
            btnOption.setOnClickListener(clickListener)
        }
    }
}
