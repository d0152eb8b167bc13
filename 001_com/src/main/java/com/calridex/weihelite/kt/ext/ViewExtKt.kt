/*
 * View and unit helpers: a click listener that ignores rapid repeat taps, dp/px/sp to pixel
 * conversion with the system display metrics, and a horizontal shake.
 */
package com.calridex.weihelite.kt.ext

import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.content.res.Resources

/**
 * 点击
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, onClick: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // Taps within debounceTime ms of the last accepted tap are dropped, and only accepted
            // taps reset the timer. With 600 ms, taps at 0, 300 and 700 ms run onClick twice.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else onClick.invoke()

            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

// float类型的dp
inline val Float.dp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/**
 * COMPLEX_UNIT_PX returns the value unchanged.
 */
inline val Float.px: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this, Resources.getSystem().displayMetrics)

inline val Float.sp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

@JvmOverloads
fun View.showShakeAnimation(counts: Int = 3){
    val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
    // CycleInterpolator swings the view between -10 and +10 pixels, counts times over 500 ms.
    translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
    translateAnimation.duration = 500
    startAnimation(translateAnimation)
}
