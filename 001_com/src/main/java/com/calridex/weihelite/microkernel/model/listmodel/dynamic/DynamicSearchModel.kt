/*
 * Renders a search entry row whose text view starts MicroSearchActivity when tapped; it takes no
 * attributes, so every instance binds the same way.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.content.Intent
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ItemDynamicSearchBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.search.feature.searchinput.MicroSearchActivity

@EpoxyModelClass(layout = R.layout.item_dynamic_search)
abstract class DynamicSearchModel : ViewBindingEpoxyModelWithHolder<ItemDynamicSearchBinding>() {
    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as ItemDynamicSearchBinding
        // The intent is built from the row's own context on each tap, and each bind sets a new
        // listener on the reused view.
        binding.tvSearch.setOnClickListener {
            val intent = Intent(binding.root.context, MicroSearchActivity::class.java)
            binding.root.context.startActivity(intent)
        }
    }
}
