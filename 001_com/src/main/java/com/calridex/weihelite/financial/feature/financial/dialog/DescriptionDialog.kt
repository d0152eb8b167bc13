/*
 * Shows a bottom sheet with a title and body text passed in through fragment arguments. The
 * companion show packs both strings into a Bundle under the "title" and "content" keys, and
 * onCreateView reads them back by those keys, so the two must stay in step. Keeping them in
 * arguments lets them be restored if the fragment is recreated.
 */
package com.calridex.weihelite.financial.feature.financial.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.DialogDescriptionBinding
import com.calridex.weihelite.kt.ext.clickWithDebounce

class DescriptionDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogDescriptionBinding

    companion object {

        fun show(
            activity: FragmentActivity,
            title: String,
            content: String
        ) {
            DescriptionDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
            }.show(activity.supportFragmentManager, "DescriptionDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyleOnlyBG)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDescriptionBinding.inflate(inflater, container, false)

        binding.ivClose.setOnClickListener {
            // Unlike the debounced button below, the close icon dismisses without waiting for
            // state to be saveable.
            dismissAllowingStateLoss()
        }

        // If arguments or a key is absent, getString yields null and the TextView shows no text.
        binding.tvTitle.text = arguments?.getString("title")
        binding.tvContent.text = arguments?.getString("content")

        binding.btnNext.clickWithDebounce {
            dismiss()
        }

        return binding.root
    }
}
