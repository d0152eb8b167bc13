/*
 * newInstance stores the text and the icon in arguments under KEY_CONTENT and KEY_ICON, and
 * onCreateView reads them back; AuthenticationSuccessFragment fills the same keys.
 */
package com.calridex.weihelite.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calridex.weihelite.databinding.FragmentSuccessBinding

/** A finished step: an icon and a message; the button closes the screen. */
open class SuccessFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSuccessBinding.inflate(inflater, container, false)
        // Throws IllegalStateException when there are no arguments, so create this fragment
        // through newInstance.
        val args = requireArguments()
        binding.ivSuccess.setImageResource(args.getInt(KEY_ICON))
        binding.tvContent.text = args.getString(KEY_CONTENT)
        // Finishes the whole host activity, not just this fragment.
        binding.btnConfirm.setOnClickListener { requireActivity().finish() }
        // A clickable root takes taps on empty areas, so they do not reach the views beneath.
        binding.root.isClickable = true
        return binding.root
    }

    companion object {
        const val KEY_CONTENT = "content"
        const val KEY_ICON = "icon"

        @JvmStatic
        fun newInstance(content: String?, iconRes: Int): SuccessFragment =
            SuccessFragment().apply { arguments = Bundle().apply { putString(KEY_CONTENT, content); putInt(KEY_ICON, iconRes) } }
    }
}
