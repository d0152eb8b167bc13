/*
 * Gives the activity's ViewModelStore on each call, so ViewModels outlive the fragment; fails when
 * the fragment is detached.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider2(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
