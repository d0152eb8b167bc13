/*
 * Bottom sheet with two rows: one opens the system content picker for images, and the other closes
 * the sheet. The listener comes in only through Builder.build. The picker callback hands a
 * non-null uri to the listener and then closes the sheet either way.
 */
package com.calridex.weihelite.ui.dialog

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet to pick a picture from the gallery; the chosen picture's uri goes to the listener. */
class SelectPictureBottomDialog : BottomSheetDialogFragment() {
    /**
     * Set only by Builder.build.
     */
    private var listener: ((Uri) -> Unit)? = null

    /**
     * registerForActivityResult must be called while the fragment is being created, hence a
     * property initializer rather than a call inside a click handler.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { listener?.invoke(it) }
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun item(text: String, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(0, 40, 0, 40)
            setOnClickListener { onClick() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(item("从相册选择") { pickPicture.launch("image/*") })
            addView(item("取消") { dismiss() })
        }
    }

    class Builder {
        private var listener: ((Uri) -> Unit)? = null

        fun setOnSelectPictureListener(listener: (Uri) -> Unit) {
            this.listener = listener
        }

        /**
         * setOnSelectPictureListener must be called before build; later calls do not reach a
         * dialog that is already built.
         */
        fun build(): SelectPictureBottomDialog = SelectPictureBottomDialog().also { it.listener = listener }
    }
}
