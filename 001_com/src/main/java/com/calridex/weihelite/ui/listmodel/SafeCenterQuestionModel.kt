/*
 * Epoxy row showing one safe-center question. bind sets the title text and attaches clickListener
 * to the binding's itemView. Both attributes are lateinit and must be assigned before binding. If
 * the holder yields no binding of this type, bind leaves the row untouched.
 */
package com.calridex.weihelite.ui.listmodel

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemSafeCenterQuestionBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_safe_center_question)
abstract class SafeCenterQuestionModel : ViewBindingEpoxyModelWithHolder<RvItemSafeCenterQuestionBinding>() {

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        holder.viewBinding<RvItemSafeCenterQuestionBinding>()?.run {
            tvTitle.text = title
            itemView.setOnClickListener(clickListener)
        }
    }
}
