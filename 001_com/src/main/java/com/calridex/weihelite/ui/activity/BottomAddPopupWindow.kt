/*
 * Shows a small popup offering two actions, opening a live session or taking a short video, and
 * reports taps to an optional listener. The constructor inflates the layout, wires the clickable
 * views and measures the content once, so showPopupWindow can place the popup from its measured
 * size before it is first shown. showPopupWindow toggles between showing the popup above the
 * target view and dismissing it.
 */
package com.calridex.weihelite.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.PopupBottomAddBinding

class BottomAddPopupWindow(context: Context, listener: OnPopWindowItemClickListener?) : PopupWindow() {
    interface OnPopWindowItemClickListener {
        fun onOpenLiveClick()
        fun onTakeShortVideoClick()
    }

    private var customView: View? = null

    init {
        isOutsideTouchable = true
        isFocusable = true

        customView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_bottom_add, null)
        contentView = customView
        //设置弹窗的宽和高
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isFocusable = true
        isOutsideTouchable = true

        update()

        setBackgroundDrawable(ColorDrawable(0x00000000))
        val binding = PopupBottomAddBinding.bind(customView!!)
        // Each icon and its label fire the same callback, and the popup dismisses even when the
        // listener is null.
        binding.ivOpenLive.setOnClickListener { listener?.onOpenLiveClick();this.dismiss() }
        binding.tvOpenLive.setOnClickListener {listener?.onOpenLiveClick();this.dismiss()  }
        binding.ivTakeShortVideo.setOnClickListener {listener?.onTakeShortVideoClick();this.dismiss()  }
        binding.tvTakeShortVideo.setOnClickListener { listener?.onTakeShortVideoClick();this.dismiss()  }

        // Measuring now fills measuredWidth and measuredHeight, which showPopupWindow needs for
        // its offsets.
        contentView.measure(
            makeDropDownMeasureSpec(width),
            makeDropDownMeasureSpec(height)
        )
    }


    @SuppressLint("WrongConstant")
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        // WRAP_CONTENT is measured unconstrained so the layout reports its natural size; any other
        // value is an exact pixel size.
        mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    fun showPopupWindow(targetView: View) {
        if (!isShowing) { // 以下拉方式显示popupwindow
            // A drop-down starts at the anchor's bottom edge; with a popup 200 tall and an anchor
            // 50 tall, yoff is -250, so the popup's bottom meets the anchor's top.
            PopupWindowCompat.showAsDropDown(
                this,
                targetView,
                Math.abs(contentView.measuredWidth - targetView.width) / 2,
                (-(contentView.measuredHeight + targetView.height)),
                Gravity.START
            )
        } else {
            // Calling again while showing closes the popup.
            dismiss()
        }
    }


}
