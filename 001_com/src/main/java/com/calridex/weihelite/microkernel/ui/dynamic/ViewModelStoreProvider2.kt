/*
 * A no-argument function returning the given activity's viewModelStore on each call, with no other
 * state.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * `viewModels()` 委托使用的 ViewModelStore。
 */
class ViewModelStoreProvider2(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
