/*
 * Shows the app's version name, read from the package manager, and an about-us row that opens
 * MicroAboutMeActivity; the layout's other rows are hidden.
 */
package com.calridex.weihelite.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.calridex.weihelite.databinding.ActivityAboutSealtalkBinding
import com.calridex.weihelite.financial.feature.me.MicroAboutMeActivity
import com.calridex.weihelite.ui.BaseActivity

/** About the app: its version, and "about us" (MicroAboutMeActivity). */
class AboutSealTalkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutSealtalkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.sivSealtalkVersion.setContent("版本")
        // getPackageInfo for the app's own package; a null versionName shows as an empty value.
        binding.sivSealtalkVersion.setValue(packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        // These rows stay in the layout but are never visible on this screen.
        for (v in listOf(binding.sivUserAgreement, binding.sivPrivacy, binding.sivSdkVersion, binding.sivSystemNotice, binding.sivOnlineStatus, binding.sivCloseDebugMode)) {
            v.isVisible = false
        }
        binding.sivAboutUs.setContent("关于微核")
        binding.sivAboutUs.setOnClickListener { startActivity(Intent(this, MicroAboutMeActivity::class.java)) }
    }
}
