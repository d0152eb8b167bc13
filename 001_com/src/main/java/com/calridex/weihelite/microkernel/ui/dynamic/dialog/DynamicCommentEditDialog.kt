/*
 * Bottom-sheet comment box that shares DynamicCommentViewModel with its activity. When it opens,
 * it reads replyingComment for the hint. On send it trims the text, rejects empty input with a
 * toast, and passes the text plus the reply target's commentId (null for a direct comment) to
 * addComment, then dismisses. Open it through show, which puts the meme flag into its arguments.
 */
package com.calridex.weihelite.microkernel.ui.dynamic.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.FragmentDynamicCommentEditBinding
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicCommentViewModel
import com.calridex.weihelite.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The comment box of a moment. It replies to the activity's replyingComment when one is set,
 * otherwise it comments on the moment itself.
 */
class DynamicCommentEditDialog : BottomSheetDialogFragment() {
    /**
     * activityViewModels gives the host activity's instance, so a replyingComment set by the
     * activity or its other fragments is seen here.
     */
    private val viewModel: DynamicCommentViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDynamicCommentEditBinding.inflate(inflater, container, false)
        // The dialog already exists here, since DialogFragment builds it before onCreateView;
        // ADJUST_RESIZE shrinks the window to make room for the keyboard.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requireArguments throws if the dialog was created without newInstance, so always open it
        // through show.
        binding.ivMeme.isVisible = requireArguments().getBoolean(KEY_MEME)
        // Read once at creation: a reply target changed while the box is open does not update the
        // hint.
        val replying = viewModel.replyingComment.value
        if (replying != null) binding.etComment.hint = "回复 " + replying.nickName
        binding.tvSend.setOnClickListener {
            val text = binding.etComment.text?.toString()?.trim() ?: ""
            if (text.isEmpty()) {
                ToastUtils.showToast("请输入评论内容")
                return@setOnClickListener
            }
            // replyingComment is read again at send time, so the commentId sent is whatever the
            // target is at that moment.
            viewModel.addComment(text, viewModel.replyingComment.value?.commentId)
            dismiss()
        }
        binding.etComment.requestFocus()
        return binding.root
    }

    companion object {
        private const val KEY_MEME = "meme"

        private fun newInstance(showMeme: Boolean) =
            DynamicCommentEditDialog().apply { arguments = Bundle().apply { putBoolean(KEY_MEME, showMeme) } }

        /**
         * Both show overloads use the tag "comment_edit". This one attaches the dialog to the
         * activity's supportFragmentManager, and the overload below uses the fragment's
         * childFragmentManager, so the dialog belongs to whichever host opened it.
         */
        fun show(activity: FragmentActivity, showMeme: Boolean = false) =
            newInstance(showMeme).show(activity.supportFragmentManager, "comment_edit")

        fun show(fragment: Fragment, showMeme: Boolean = false) =
            newInstance(showMeme).show(fragment.childFragmentManager, "comment_edit")
    }
}
