/*
 * The application itself is the ViewModelStoreOwner. Its store is created on first access and then
 * lives as long as the process.
 */
package com.calridex.weihelite.common

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 应用级 ViewModelStore，供跨界面共享的 ViewModel 使用。
 */
open class BaseApplication : Application(), ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore by lazy { ViewModelStore() }
}
