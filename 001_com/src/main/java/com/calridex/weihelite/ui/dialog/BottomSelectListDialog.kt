/*
 * Shows a bottom sheet that lists caller-supplied text options above a cancel button. Callers set
 * the options with selectItems, may set a cancel callback, then call show. onCreateView reads both
 * fields when it builds the view, so they must be set before then. Tapping a row or cancel runs
 * that callback first and then dismisses the sheet.
 */
package com.calridex.weihelite.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calridex.weihelite.databinding.DialogBottomSelectListBinding
import com.calridex.weihelite.microkernel.model.listmodel.dialog.BottomSelectListModel_

class BottomSelectListDialog : BottomSheetDialogFragment() {

    open class SelectItem(val content: String, val onClick: () -> Unit)

    private lateinit var binding: DialogBottomSelectListBinding
    private var selectItems: Array<out SelectItem>? = null
    private var onCancelClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogBottomSelectListBinding.inflate(inflater, container, false)

        binding.tvCancel.setOnClickListener {
            onCancelClick?.invoke()
            dismiss()
        }

        // Each option's content is also its Epoxy model id, so two options with the same text
        // share one id.
        binding.recyclerView.withModels {
            selectItems?.forEach {
                add(BottomSelectListModel_()
                    .id(it.content)
                    .content(it.content)
                    .onClick {
                        it.onClick()
                        dismiss()
                    })
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // 设置背景为透明
        dialog?.window?.findViewById<ViewGroup>(com.calridex.weihelite.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Returns this so the call can be chained into show(); with no arguments, the list stays
     * empty.
     */
    fun selectItems(vararg selectItems: SelectItem): BottomSelectListDialog {
        this.selectItems = selectItems
        return this
    }

    fun setOnCancelClick(onCancelClick: () -> Unit) {
        this.onCancelClick = onCancelClick
    }
    /**
     * Removes this fragment from the manager before showing it again; any exception from either
     * step is printed and swallowed, so the caller never sees an error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager,tag)
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }
}
