/*
 * Feeds SuccessFragment's arguments, so the title and the details share one text view and
 * SuccessFragment draws it all.
 */
package com.calridex.weihelite.ui.fragment

import android.os.Bundle

/** The outcome of a real-name check: its state icon, a title and the details under it. */
class AuthenticationSuccessFragment : SuccessFragment() {
    companion object {
        @JvmStatic
        fun newInstance(iconRes: Int, title: String, content: String): AuthenticationSuccessFragment =
            AuthenticationSuccessFragment().apply {
                arguments = Bundle().apply {
                    // Title "A" with content "B" gives "A\n\nB", with a blank line between them.
                    putString(KEY_CONTENT, "$title\n\n$content")
                    putInt(KEY_ICON, iconRes)
                }
            }
    }
}
