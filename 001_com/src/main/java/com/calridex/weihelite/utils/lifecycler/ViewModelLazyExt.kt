/*
 * Two lazy delegates fetch a ViewModel from the Application's ViewModelStore rather than the
 * screen's own store, so every fragment and activity shares one instance. The factory falls back
 * to BaseActivity.getAppFactory when no factoryProducer is given.
 */
package com.calridex.weihelite.utils.lifecycler

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.calridex.weihelite.common.BaseApplication
import com.calridex.weihelite.ui.BaseActivity

// 获取保存在 Application 的 ViewModelStore 中、全局共享的 ViewModel
@MainThread
inline fun <reified VM : ViewModel> Fragment.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = createViewModelLazy(
    VM::class,
    { (requireActivity().application as BaseApplication).viewModelStore },
    factoryProducer = { factoryProducer?.invoke() ?: (requireActivity() as BaseActivity).getAppFactory(requireActivity()) }
)

/**
 * Both lambdas run only on first access, so the Application must be a BaseApplication by then; the
 * fragment variant also requires its host activity to be a BaseActivity.
 */
@MainThread
inline fun <reified VM : ViewModel> BaseActivity.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = ViewModelLazy(VM::class,
    { (application as BaseApplication).viewModelStore },
    { factoryProducer?.invoke() ?: getAppFactory(this) }
)
