/*
 * Each invoke hands back the held activity's defaultViewModelProviderFactory. It stores nothing
 * besides the activity passed to its constructor.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * `viewModels()` 委托使用的默认 ViewModelProvider.Factory。
 */
class ViewModelFactoryProvider5(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
