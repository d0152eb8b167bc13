/*
 * Replaces the profile with a single centered message on a white background; it has no state,
 * arguments or actions.
 */
package com.calridex.weihelite.shortvideo.feature.profile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Shown in place of the profile of a user who closed the account. */
class UserProfileFragmentLogoff : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "该用户已注销"
            gravity = Gravity.CENTER
            // 0xFFFFFFFF is opaque white; toInt() turns the Long literal into the ARGB int that
            // the call takes.
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
}
