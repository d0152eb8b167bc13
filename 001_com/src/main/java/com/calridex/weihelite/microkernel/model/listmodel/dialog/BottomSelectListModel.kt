/*
 * Epoxy list model for one text row in a bottom selection list. The controller sets the row text
 * and a click action, and bind shows the text and runs the action when the row is tapped.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dialog

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDialogBottomSelectListBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_dialog_bottom_select_list)
abstract class BottomSelectListModel: ViewBindingEpoxyModelWithHolder<ItemDialogBottomSelectListBinding>() {
    /**
     * Both attributes are lateinit, so they must be set before bind reads them.
     */
    @EpoxyAttribute
    lateinit var content: String

    @EpoxyAttribute
    lateinit var onClick : ()-> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemDialogBottomSelectListBinding).apply {
            tvShare.text = content
            // The listener calls onClick when the row is tapped, not when it is bound, so it runs
            // whatever lambda this model holds at that moment.
            root.setOnClickListener {
                onClick.invoke()
            }
        }
    }
}
