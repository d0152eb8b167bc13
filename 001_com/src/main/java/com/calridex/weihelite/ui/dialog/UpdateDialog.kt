/*
 * A dialog built entirely in code from a VersionInfo.AndroidVersion: a heading with the version,
 * the content text and a row of buttons. isRandatory decides whether the dialog can be cancelled,
 * whether the ignore button exists, and whether updating closes the dialog. A mandatory update
 * therefore stays on screen even after the download page opens. The stored ignore flag is only
 * written here and never read in this class.
 */
package com.calridex.weihelite.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.model.VersionInfo

/**
 * Tells of a new version: "update" opens its download page; "ignore" (not offered for a
 * mandatory update) stores "update_dialog_ignore_<version>" so it is not offered again.
 */
class UpdateDialog(context: Context?, themeResId: Int, private val version: VersionInfo.AndroidVersion) :
    Dialog(context!!, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mandatory updates cannot be cancelled with back or outside taps.
        setCancelable(!version.isRandatory)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 40, 48, 24)
        }
        fun text(s: String?, size: Float, color: String) = TextView(context).apply {
            text = s
            textSize = size
            setTextColor(Color.parseColor(color))
            setPadding(0, 12, 0, 12)
        }
        root.addView(text("发现新版本 " + version.version, 17f, "#333333"))
        root.addView(text(version.content, 14f, "#666666"))
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        if (!version.isRandatory) {
            buttons.addView(text("忽略", 15f, "#999999").apply {
                setPadding(24, 12, 24, 12)
                setOnClickListener {
                    // The key is the prefix followed by version.version as given; the value stored
                    // is true.
                    SPManager.getInstance(context).encode("update_dialog_ignore_" + version.version, true)
                    dismiss()
                }
            })
        }
        buttons.addView(text("立即更新", 15f, "#2F80ED").apply {
            setPadding(24, 12, 24, 12)
            setOnClickListener {
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start from the dialog's context even
                // when that context is not an activity; if no app can handle the url,
                // startActivity throws ActivityNotFoundException.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(version.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // A mandatory dialog stays shown after the page opens, so it is still there on
                // return to the app.
                if (!version.isRandatory) dismiss()
            }
        })
        root.addView(buttons)
        setContentView(root)
    }
}
