/*
 * Titles the mute picker screen; startSelectMuteUsers opens it with the group id under the
 * "group_id" extra.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Picks the group members to mute. */
class GroupSetMuteUsersActivity : TitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle("设置禁言")
    }

    companion object {
        @JvmStatic
        fun startSelectMuteUsers(context: Context, groupId: String) {
            // The group id is a string here, while GroupTask's mute calls take an Int.
            context.startActivity(Intent(context, GroupSetMuteUsersActivity::class.java).putExtra("group_id", groupId))
        }
    }
}
