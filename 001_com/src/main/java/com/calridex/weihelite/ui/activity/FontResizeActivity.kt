/*
 * Shows the font size layout; like other BaseActivity screens, it closes when the account logs
 * out.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Font size setting. */
class FontResizeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font_resize)
    }
}
