/*
 * Declared fun interface, so a lambda can implement it; callers may pass a null listener.
 */
package com.calridex.weihelite.microkernel.ui.memonts.listener

import android.view.View

/** Loads the ad shown at a list position; the ad's view (or null) comes back through the listener. */
fun interface ADLoader {
    fun loadAD(position: Int, listener: ADLoadedListener?)

    interface ADLoadedListener {
        fun onAdLoaded(view: View?)
    }
}
