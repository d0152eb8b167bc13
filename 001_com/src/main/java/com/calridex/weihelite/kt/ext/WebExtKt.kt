/*
 * Opens AgentWebActivity, passing the page title and url as the "title" and "url" extras; the
 * title may be null.
 */
package com.calridex.weihelite.kt.ext

import android.content.Context
import android.content.Intent
import com.calridex.weihelite.microkernel.ui.web.AgentWebActivity

fun Context.toWeb(title: String?, url: String) {
    val intent = Intent(this, AgentWebActivity::class.java)
    intent.putExtra("title", title)
        .putExtra("url", url)
    startActivity(intent)
}
