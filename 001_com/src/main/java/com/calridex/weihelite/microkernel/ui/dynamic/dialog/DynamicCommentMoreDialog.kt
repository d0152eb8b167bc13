/*
 * Shows a bottom sheet listing the replies to one comment. show() packs the comment id, the post
 * data and a self-sent flag into the fragment arguments, and onInitView reads them back.
 * onInitView then binds the layout, sets up the list builder and subscribes to the activity-scoped
 * view model's streams. Every stream handler changes commentDataList and then asks the
 * RecyclerView to rebuild its models, so that list is the single source of what is displayed.
 */
package com.calridex.weihelite.microkernel.ui.dynamic.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.DialogDynamicCommentMoreBinding
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicCommentModel_
import com.calridex.weihelite.microkernel.ui.base.BaseFixedHeightBottomSheetDialogFragment
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicCommentViewModel
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.InviteNeededChecker

/**
 * 动态评论回复列表弹窗
 */
class DynamicCommentMoreDialog : BaseFixedHeightBottomSheetDialogFragment(){

    /**
     * Scoped to the host activity, so every fragment of that activity that uses activityViewModels
     * gets this same instance and sees its LiveData updates.
     */
    private val dynamicCommentViewModel by activityViewModels<DynamicCommentViewModel>()

    companion object {
        // The argument keys written here must match the ones onInitView reads, and dynamicData
        // travels as a Serializable.
        fun show(
            activity: FragmentActivity,
            commentId: String,
            dynamicData: DynamicData,
            isCommentSelfSend: Boolean = false
        ) {
            val dialog = DynamicCommentMoreDialog()
            val bundle = Bundle()
            bundle.putString("commentId", commentId)
            bundle.putSerializable("dynamicData", dynamicData)
            bundle.putBoolean("isCommentSelfSend", isCommentSelfSend)
            dialog.arguments = bundle
            dialog.show(activity.supportFragmentManager, "DynamicCommentMoreDialog")
        }
    }

    private lateinit var binding: DialogDynamicCommentMoreBinding
    private lateinit var commentId: String
    /**
     * Display order is list order: new replies are put at the front and load-more pages are added
     * at the end.
     */
    private val commentDataList: MutableList<CommentData> = mutableListOf()
    private lateinit var dynamicData: DynamicData
    private var isCommentSelfSend: Boolean = false

    private fun initView() {
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // This block runs again on every requestModelBuild and creates one model per entry, using
        // the comment id as the model id.
        binding.recyclerView.withModels {
            for (data in commentDataList) {
                val model = DynamicCommentModel_()
                model.id(data.commentId)
                model.fragmentManager(childFragmentManager)
                model.dynamicData(dynamicData)
                model.isParentCommentSelfSend(isCommentSelfSend)
                model.commentData(data)
                model.replyComment {
                    // The reply action is gated by InviteNeededChecker under "publishCMT". The
                    // target comment is stored in replyingComment before the edit dialog opens.
                    InviteNeededChecker.check(activity as BaseActivity, "publishCMT") {
                        dynamicCommentViewModel.replyingComment.value = data
                        DynamicCommentEditDialog.show(requireActivity())
                    }
                }
                model.deleteComment {
                    CommonVer3Dialog.Builder()
                        .setContentMessage("确定要删除该评论？")
                        .setDialogButtonClickListener(object :
                            CommonVer3Dialog.OnDialogButtonClickListener {
                            override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                // Deletion runs only after the user confirms. On success the reply
                                // is removed locally, the list is rebuilt, and the parent
                                // commentId is posted to deleteOtherLevelComment so other
                                // observers can react.
                                dynamicCommentViewModel.deleteComment(data.commentId).observe(this@DynamicCommentMoreDialog) {
                                    it.doSuccessDataCanNull {
                                        commentDataList.remove(data)
                                        binding.recyclerView.requestModelBuild()
                                        dynamicCommentViewModel.deleteOtherLevelComment.value = commentId
                                    }
                                }
                            }

                            override fun onNegativeClick(v: View?, bundle: Bundle?) {
                            }

                        })
                        .build()
                        .show(childFragmentManager, "confirm dialog")
                }
                model.showMoreComment {  }
                add(model)
            }
        }
    }

    /**
     * Set back to 1 on each refresh result, so the first load-more after a refresh asks for page
     * 2.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Theme_MaterialComponents_Light_BottomSheetDialog);
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        commentId = requireArguments().getString("commentId")!!
        dynamicData = requireArguments().getSerializable("dynamicData") as DynamicData
        isCommentSelfSend = requireArguments().getBoolean("isCommentSelfSend")
        binding = DialogDynamicCommentMoreBinding.bind(view)
        initView()

        // A newly added reply is placed at the front by rebuilding the list, for example [A, B]
        // plus C gives [C, A, B].
        dynamicCommentViewModel.addOtherLevelComment.observe(this) {
            it.doSuccess { commentData ->
                val list = mutableListOf<CommentData>()
                list.add(commentData)
                list.addAll(commentDataList)
                commentDataList.clear()
                commentDataList.addAll(list)
                binding.recyclerView.requestModelBuild()
            }
        }

        dynamicCommentViewModel.commentReplyListRefresh.observe(this) {
            it.doSuccessDataCanNull { newData ->
                currentPage = 1
                // An empty refresh result clears the list and turns off load-more, so no further
                // pages are requested.
                if (newData.isNullOrEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(false)
                    commentDataList.clear()
                    binding.recyclerView.requestModelBuild()
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    commentDataList.clear()
                    commentDataList.addAll(newData)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        dynamicCommentViewModel.commentReplyListMore.observe(this) {
            // Load-more ends only after a final result arrives. After a failure the page is
            // stepped back, for example from 3 to 2, so the next scroll asks for page 3 again.
            if (!it.isLoading) {
                binding.refreshLayout.finishLoadMore(it.isSuccess)
                if (!it.isSuccess && currentPage > 1) currentPage--
            }
            it.doSuccessDataCanNull { newData ->
                if (newData.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    commentDataList.addAll(newData)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request is sent; a failed request steps it back.
            currentPage++
            dynamicCommentViewModel.getCommentReplyList(commentId, currentPage, false)
        }
        // Pull-to-refresh is off, so this sheet loads data only through its initial request and
        // load-more.
        binding.refreshLayout.setEnableRefresh(false)
        // Sent last, after all observers and the load-more listener are attached.
        dynamicCommentViewModel.getCommentReplyList(commentId, -2, true)
    }

    override fun getLayoutResId() = R.layout.dialog_dynamic_comment_more

    override fun peekHeightPercent(): Float = 0.8f
}
