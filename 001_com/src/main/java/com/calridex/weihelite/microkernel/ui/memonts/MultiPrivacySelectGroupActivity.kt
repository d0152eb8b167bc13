/*
 * Shows only a titled page from TitleBaseActivity, with no content or result of its own.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.os.Bundle
import com.calridex.weihelite.ui.activity.TitleBaseActivity

/** Group picker of the moments privacy screen; only its titled page exists, so it returns no pick. */
class MultiPrivacySelectGroupActivity : TitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle("选择群组")
    }
}
