/*
 * Keeps a clear button in the end compound-drawable slot. A private watcher and focus changes both
 * call updateClearButton, which shows the button only while the field is focused, not empty and
 * not blocked by setClearDrawableNeverShow. onTouchEvent turns a release over that area into
 * setText(""). Watchers added from outside are recorded, so clearTextChangedListeners can drop
 * them while the private one stays.
 */
package com.calridex.weihelite.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.calridex.weihelite.kt.ext.showShakeAnimation

/**
 * An EditText with a clear button at its end while it has focus and text; tapping the button
 * empties the field.
 */
class ClearWriteEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * The bounds are set here because setCompoundDrawables draws with the drawable's existing
     * bounds; with 16 px text the square is 19 px (19.2 truncated).
     */
    private val clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        val size = (textSize * 1.2f).toInt()
        setBounds(0, 0, size, size)
    }
    private var clearDrawableNeverShow = false

    /** Watchers added from outside, for clearTextChangedListeners; null while the super constructor runs. */
    private val addedWatchers: MutableList<TextWatcher>? = ArrayList()

    init {
        // Added through super, so it is not recorded and clearTextChangedListeners never removes
        // it.
        super.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearButton()
        })
    }

    /**
     * The empty Editable returned when super has none is not attached to the field, so editing it
     * changes nothing.
     */
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")

    override fun addTextChangedListener(watcher: TextWatcher?) {
        super.addTextChangedListener(watcher)
        if (watcher != null) addedWatchers?.add(watcher)
    }

    /** Removes every watcher added through addTextChangedListener. */
    fun clearTextChangedListeners() {
        addedWatchers?.forEach { removeTextChangedListener(it) }
        addedWatchers?.clear()
    }

    /** true: the clear button never shows, e.g. on a read-only field. */
    fun setClearDrawableNeverShow(neverShow: Boolean) {
        clearDrawableNeverShow = neverShow
        updateClearButton()
    }

    fun setShakeAnimation() = showShakeAnimation()

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearButton()
    }

    private fun updateClearButton() {
        val d = compoundDrawables
        val show = !clearDrawableNeverShow && hasFocus() && !super.getText().isNullOrEmpty()
        setCompoundDrawables(d[0], d[1], if (show) clearDrawable else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // totalPaddingRight includes the drawable and its padding: with a width of 300 and a
        // totalPaddingRight of 40, a release at x ≥ 260 clears the field.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - totalPaddingRight) {
            setText("")
            // Consuming the event keeps this release from EditText's own handling; clearing also
            // fires the private watcher, which hides the button.
            return true
        }
        return super.onTouchEvent(event)
    }
}
