/*
 * Shows the about page, reusing the settings toolbar base and only setting its title text.
 */
package com.calridex.weihelite.financial.feature.me

import android.os.Bundle
import com.calridex.weihelite.databinding.ActivityMicroAboutMeBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity

class MicroAboutMeActivity: BaseSettingToolbarActivity<ActivityMicroAboutMeBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("关于微核")

    }


}
