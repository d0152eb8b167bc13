/*
 * Shows a bottom sheet with three publish choices and a close button. Photo and gallery both
 * report mode 0, and short video reports mode 1. The choice is sent through the parent fragment
 * manager under the "trendsPublish" result key, and the sheet then dismisses itself. Close only
 * dismisses, so no result is delivered.
 */
package com.calridex.weihelite.microkernel.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calridex.weihelite.R

class TrendsPublishDialog : BottomSheetDialogFragment(),View.OnClickListener {
    override fun onClick(v: View?) {
            when(v?.id){
                // The host (DynamicFragment) opens the publish screen for the choice: 0 pictures, 1 a video.
                R.id.ll_take_photo, R.id.ll_gallery->{ parentFragmentManager.setFragmentResult("trendsPublish", bundleOf("mode" to 0)); dismiss() }
                R.id.ll_short_video->{ parentFragmentManager.setFragmentResult("trendsPublish", bundleOf("mode" to 1)); dismiss() }
                // Dismisses without setting a result, so the host receives nothing.
                R.id.iv_close->{dismiss()}
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate so it is in effect before the dialog is created.
        setStyle(STYLE_NORMAL,R.style.BottomSheetEdit)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v =inflater.inflate(R.layout.dialog_trends_publish,container,false)
        initView(v)
        return v
    }

    /**
     * Routes all four views to onClick, which branches on the view id.
     */
    private fun initView(rootView: View) {
        rootView.findViewById<LinearLayout>(R.id.ll_take_photo).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_gallery).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_short_video).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

}
