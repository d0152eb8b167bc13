/*
 * Returns the host activity's ViewModelStore when invoked, so ViewModels live at activity scope;
 * throws if detached.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
