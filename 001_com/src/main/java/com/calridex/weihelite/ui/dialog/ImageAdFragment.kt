/*
 * Reads an Advertisement from the "ad" argument and shows only its image, in an ImageView that
 * adjusts its bounds to the image's aspect ratio.
 */
package com.calridex.weihelite.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.calridex.weihelite.microkernel.model.api.discovery.Advertisement
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager

/** A picture ad (argument "ad") shown as a dialog; tapping it closes it. */
class ImageAdFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("DEPRECATION")
        val ad = arguments?.get("ad") as? Advertisement
        return ImageView(requireContext()).apply {
            adjustViewBounds = true
            ImageLoadManager.loadImage(this, ad?.imgUrl)
            // dismissAllowingStateLoss lets a tap close the dialog even after the host has saved
            // its state.
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }
}
