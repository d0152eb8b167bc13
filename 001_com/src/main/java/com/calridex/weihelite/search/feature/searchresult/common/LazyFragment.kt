/*
 * Defers loading until the view is set up and the fragment resumes: the first such onResume calls
 * firstLoadData once, and each later onResume calls onUserVisible instead.
 */
package com.calridex.weihelite.search.feature.searchresult.common

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.kt.base.ViewBindingFragment

/**
 * 首次可见时调用 firstLoadData，之后每次 onResume 时调用 onUserVisible
 */
abstract class LazyFragment<T : ViewBinding> : ViewBindingFragment<T>() {
    private var isViewOK = false
    private var isFirst = true

    private fun initLazyLoadData() {
        // Before initView has run, both branches are skipped, so isFirst stays true and the first
        // load waits for the next resume.
        if (isViewOK && isFirst) {
            firstLoadData()
            isFirst = false
        } else if (isFirst.not()) {
            onUserVisible()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        isViewOK = true
    }


    override fun onResume() {
        super.onResume()
        initLazyLoadData()
    }

    abstract fun firstLoadData()

    abstract fun onUserVisible()
}
