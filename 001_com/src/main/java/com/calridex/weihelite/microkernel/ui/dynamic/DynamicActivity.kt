/*
 * Hosts a DynamicFragment in the R.id.content container after styling the window's status and
 * navigation bars through StatusBarUtils.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityDynamicBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.utils.StatusBarUtils

class DynamicActivity : ViewBindingActivity<ActivityDynamicBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setTranslucentShowNavigation(window)
        StatusBarUtils.setLightStatusBar(window, true)
        supportFragmentManager.beginTransaction().let {
            // replace removes any fragment already in the container first, so only one
            // DynamicFragment sits there.
            it.replace(R.id.content, DynamicFragment())
            it.commit()
        }
    }
}
