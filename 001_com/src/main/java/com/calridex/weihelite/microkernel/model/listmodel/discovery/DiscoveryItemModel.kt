/*
 * Epoxy list model for one discovery row that has an icon and text. The controller sets an image
 * resource, the text and a click action, and bind shows them and runs the action when the row is
 * tapped.
 */
package com.calridex.weihelite.microkernel.model.listmodel.discovery

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemNearlyDiscoveryBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.item_nearly_discovery)
abstract class DiscoveryItemModel : ViewBindingEpoxyModelWithHolder<ItemNearlyDiscoveryBinding>() {
    /**
     * Bind passes this value straight to setImageResource, so callers set a drawable id here; -1
     * is only the field's default.
     */
    @EpoxyAttribute
    var imgResId: Int = -1

    @EpoxyAttribute
    lateinit var content: String

    @EpoxyAttribute
    lateinit var onClick: () -> Unit

    /**
     * Every bind overwrites the icon, the text and the listener, so a recycled row keeps nothing
     * from its previous model.
     */
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        (holder.viewBinding as ItemNearlyDiscoveryBinding).apply {
            ivLeftIcon.setImageResource(imgResId)
            tvContent.text = content
            root.setOnClickListener {
                onClick.invoke()
            }
        }
    }
}
