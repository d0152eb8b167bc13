/*
 * Returns the wrapped fragment itself, unchanged, each time it is invoked.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import androidx.fragment.app.Fragment

class FragmentSelfProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
