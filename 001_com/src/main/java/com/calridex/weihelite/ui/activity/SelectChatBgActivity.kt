/*
 * Inflates the chat background selection layout after the base onCreate; the class itself holds no
 * fields and no other logic.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** Choose the chat background. */
class SelectChatBgActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_chat_bg)
    }
}
