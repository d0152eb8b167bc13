/*
 * Shows a fixed tips dialog whose only button dismisses it, allowing state loss so a dismiss after
 * state is saved does not throw.
 */
package com.calridex.weihelite.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calridex.weihelite.databinding.DialogSmsTipsBinding

class SMSTipsDialog : DialogFragment() {

    private lateinit var binding: DialogSmsTipsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSmsTipsBinding.inflate(inflater, container, false)

        binding.dialogBtnPositive.setOnClickListener {
            dismissAllowingStateLoss()
        }

        return binding.root
    }

    /**
     * Without a dialog, nothing changes. Otherwise it clears the window background and sets the
     * width only when getDialogWidth returns a positive value, with wrap-content height.
     */
    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog ?: return
        dialogWindow.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = getDialogWidth()
        if (width > 0) {
            dialogWindow.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun getDialogWidth(): Int {
        //此处编写代码获取宽度，然后返回对话框理想宽度
        return 0;
    }

}
