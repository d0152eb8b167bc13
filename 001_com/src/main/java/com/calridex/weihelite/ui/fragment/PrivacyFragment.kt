/*
 * show() puts the URL into arguments, keeps the listener in a field and shows the dialog.
 * onCreateView loads that URL into the WebView and wires both buttons; each button dismisses first
 * and then calls the listener with an empty Bundle.
 */
package com.calridex.weihelite.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.dialog.CommonDialog

/**
 * The terms dialog of the first start: shows the terms page, and cannot be dismissed except by
 * agreeing or refusing.
 */
class PrivacyFragment : DialogFragment() {
    /**
     * Kept only in this field, not in arguments, so a copy the system recreates has no listener
     * and its buttons just dismiss.
     */
    private var listener: CommonDialog.OnDialogButtonClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.fragment_dialog_privacy, container, false)
        view.findViewById<WebView>(R.id.webView).apply {
            // With a WebViewClient set, links open inside this WebView instead of being handed to
            // another app.
            webViewClient = WebViewClient()
            // Without a url argument, an empty string is loaded.
            loadUrl(requireArguments().getString(KEY_URL, ""))
        }
        view.findViewById<View>(R.id.common_tv_dialog_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onNegativeClick(it, Bundle())
        }
        view.findViewById<View>(R.id.common_tv_dialog_confirm).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onPositiveClick(it, Bundle())
        }
        return view
    }

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun show(activity: FragmentActivity, url: String, listener: CommonDialog.OnDialogButtonClickListener) {
            val fragment = PrivacyFragment()
            fragment.arguments = Bundle().apply { putString(KEY_URL, url) }
            fragment.listener = listener
            fragment.show(activity.supportFragmentManager, "privacy")
        }
    }
}
