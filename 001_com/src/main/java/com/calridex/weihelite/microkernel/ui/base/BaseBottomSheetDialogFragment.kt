/*
 * Base bottom sheet. onCreateView inflates getLayoutResId and binds ButterKnife. onViewCreated
 * applies the outside-touch setting and then calls onInitView, and onDestroyView unbinds.
 * Subclasses supply the layout and setup and may allow closing on an outside tap.
 */
package com.calridex.weihelite.microkernel.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet built from a layout id. ButterKnife fields are bound before [onInitView] runs.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set from onCreateView until onDestroyView, and null otherwise, so a repeated unbind does
     * nothing.
     */
    private var unbinder: Unbinder? = null

    abstract fun getLayoutResId(): Int

    abstract fun onInitView(view: View, savedInstanceState: Bundle?)

    /** Whether a tap outside the sheet closes it. */
    open fun canceledOnTouchOutside(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied on each view creation; when there is no dialog, the safe call skips it.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside())
        onInitView(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unbinds before super so bound view fields are released together with the view; the next
        // onCreateView binds afresh.
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }
}
