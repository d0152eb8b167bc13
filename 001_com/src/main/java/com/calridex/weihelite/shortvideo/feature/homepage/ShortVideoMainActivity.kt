/*
 * Sets up an activity with a translucent status bar, a black navigation bar and dark status bar
 * content. It places a ShortVideoHomeFragment into the container.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.graphics.Color
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityShortVideoHomeBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.utils.StatusBarUtils

class ShortVideoMainActivity : ViewBindingActivity<ActivityShortVideoHomeBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setTranslucentShowNavigation(window)
        StatusBarUtils.setLightStatusBar(window, false)
        window.navigationBarColor = Color.BLACK

        // If the container already holds a fragment, for example one restored after recreation, no
        // second fragment is added on top of it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = ShortVideoHomeFragment()
            // Commits even after state has been saved, so this add may be lost in that case.
            supportFragmentManager.beginTransaction().add(R.id.container, fragment)
                .commitAllowingStateLoss()
        }
    }

}
