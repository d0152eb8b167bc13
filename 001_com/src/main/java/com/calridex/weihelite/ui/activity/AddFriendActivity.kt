/*
 * Sets only the title bar's title; the rest comes from TitleBaseActivity.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle

/** Finds a user to add as a friend. */
class AddFriendActivity : TitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle("添加好友")
    }
}
