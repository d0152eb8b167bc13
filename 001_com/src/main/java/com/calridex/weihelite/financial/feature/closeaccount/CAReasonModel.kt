/*
 * Renders one selectable close-account reason row: a titled checkbox plus a reason text field that
 * is usable only while the row is checked. The field is hidden whenever no textWatcher is
 * supplied. Each bind resets the row from the current attributes, so a recycled view shows this
 * row's state.
 */
package com.calridex.weihelite.financial.feature.closeaccount

import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.RvItemCaReasonBinding
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder

@EpoxyModelClass(layout = R.layout.rv_item_ca_reason)
abstract class CAReasonModel : ViewBindingEpoxyModelWithHolder<RvItemCaReasonBinding>() {

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    var check: Boolean = false

    @EpoxyAttribute
    var checkChangeListener: CompoundButton.OnCheckedChangeListener? = null

    @EpoxyAttribute
    var textWatcher: TextWatcher? = null

    @EpoxyAttribute
    var hint: String? = null

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)
        val binding = holder.viewBinding as RvItemCaReasonBinding
        binding.tvTitle.text = title
        // The old listener is detached before isChecked is set, so applying the bound state cannot
        // fire a previous row's callback; the new listener is attached afterwards.
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.isChecked = check
        binding.etReason.clearTextChangedListeners()
        binding.etReason.hint = hint
        binding.etReason.isEnabled = check
        // An unchecked row is disabled and emptied, while a checked row keeps whatever text the
        // field already holds.
        if (!check) {
            binding.etReason.setText("")
        }
        binding.etReason.clearFocus()
        binding.checkbox.setOnCheckedChangeListener(checkChangeListener)
        // The text field is shown only when textWatcher is non-null, and only then is a watcher
        // added.
        if (textWatcher == null) {
            binding.etReason.visibility = View.GONE
        } else {
            binding.etReason.visibility = View.VISIBLE
            binding.etReason.addTextChangedListener(textWatcher)
        }
    }
}
