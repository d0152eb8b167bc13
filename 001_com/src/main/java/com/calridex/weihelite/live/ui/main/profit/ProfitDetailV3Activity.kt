/*
 * Sets up an activity whose layout comes from a view-binding base class, then calls the status bar
 * helpers with translucency on and the light status bar setting off.
 */
package com.calridex.weihelite.live.ui.main.profit

import android.os.Bundle
import com.calridex.weihelite.databinding.ActivityProfitDetailV3Binding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.utils.StatusBarUtils

class ProfitDetailV3Activity  : ViewBindingActivity<ActivityProfitDetailV3Binding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // The base setup runs first, and the status bar calls follow it.
        super.initView(savedInstanceState)
        StatusBarUtils.setTranslucent(window, true)
        StatusBarUtils.setLightStatusBar(window, false)
    }
}
