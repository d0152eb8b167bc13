/*
 * Shows the comments of one dynamic post in an Epoxy recycler view and keeps a local list of
 * CommentData in step with LiveData events from an activity-scoped DynamicCommentViewModel, which
 * the reply and more dialogs share. Setup has two paths: setupDynamicData stores the post and, if
 * the fragment is already resumed, builds the list and subscribes right away; otherwise initView
 * and initViewModel do it when they next run, once isInit is true. Every change edits
 * commentDataList and then calls requestModelBuild, which re-runs the withModels block. Paging
 * counts pages in currentPage through the refresh layout's load-more callback.
 */
package com.calridex.weihelite.microkernel.ui.dynamic

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import com.calridex.weihelite.databinding.FragmentDynamicDetailListBinding
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.listmodel.dynamic.DynamicCommentModel_
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicCommentEditDialog
import com.calridex.weihelite.microkernel.ui.dynamic.dialog.DynamicCommentMoreDialog
import com.calridex.weihelite.microkernel.viewmodel.dynamic.DynamicCommentViewModel
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.utils.InviteNeededChecker

class DynamicCommentFragment : ViewBindingFragment<FragmentDynamicDetailListBinding>() {

    /**
     * Passed to every comment model; showMoreComment dereferences it with !!, so setupDynamicData
     * must have run before that menu opens.
     */
    internal var dynamicData: DynamicData? = null
    /**
     * Becomes true after the first setupDynamicData call, so initView and initViewModel build the
     * list and observers only once post data exists.
     */
    private var isInit = false
    internal val commentDataList = arrayListOf<CommentData>()
    /**
     * Set when a new top-level comment is prepended; the next model build scrolls to the top and
     * clears it.
     */
    internal var needMoveToFirst = false
    /**
     * One-based page number: a refresh resets it to 1, load-more raises it before requesting, and
     * a failed load-more lowers it again.
     */
    internal var currentPage = 1
    /**
     * Mirrors the view model's replyingComment, so a successful reply knows which row's replyCount
     * to raise.
     */
    internal var lastReplyingComment: CommentData? = null

    private val dynamicCommentViewModel: DynamicCommentViewModel by activityViewModels()

    private fun initRecyclerView() {
        // Captured by the withModels closure, so its value carries across builds.
        var firstLoading = true
        binding.recyclerView.withModels {
            if (!firstLoading) {
                // the empty hint is skipped on the first build, before any data has loaded
                if (commentDataList.isEmpty()) {
                    add(BaseEmptyDataModel_().id("empty").hint("暂无评论").gravity(Gravity.CENTER_HORIZONTAL))
                }
            } else {
                firstLoading = false
            }

            commentDataList.forEach { data ->
                add(
                    DynamicCommentModel_()
                        .id(data.commentId)
                        .fragmentManager(childFragmentManager)
                        .dynamicData(dynamicData)
                        .commentData(data)
                        .replyComment {
                            // The reply runs inside InviteNeededChecker.check with the
                            // "publishCMT" key; replyingComment is set before the dialog opens so
                            // the reply target is known.
                            InviteNeededChecker.check(activity as BaseActivity?, "publishCMT") {
                                dynamicCommentViewModel.replyingComment.value = data
                                DynamicCommentEditDialog.show(this@DynamicCommentFragment)
                            }
                        }
                        .deleteComment {
                            CommonVer3Dialog.Builder()
                                .setContentMessage("确定要删除该评论？")
                                .setDialogButtonClickListener(object : CommonVer3Dialog.OnDialogButtonClickListener {
                                    override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                        // After a successful delete the row is removed locally,
                                        // and the deleted comment is published on deleteComment
                                        // for other observers.
                                        dynamicCommentViewModel.deleteComment(data.commentId)
                                            .observe(this@DynamicCommentFragment) {
                                                it.doSuccessDataCanNull {
                                                    commentDataList.remove(data)
                                                    binding.recyclerView.requestModelBuild()
                                                    dynamicCommentViewModel.deleteComment.value = data
                                                }
                                            }
                                    }

                                    override fun onNegativeClick(v: View?, bundle: Bundle?) {

                                    }
                                })
                                .build()
                                .show(childFragmentManager, "confirm dialog")
                        }
                        .showMoreComment {
                            // The last argument tells the dialog whether the current IM user id
                            // equals the comment author's userId.
                            dynamicCommentViewModel.replyingComment.value = data

                            DynamicCommentMoreDialog.show(
                                requireActivity(),
                                data.commentId,
                                dynamicData!!,
                                IMManager.getInstance().currentId!!.contentEquals(it.userId)
                            )
                        }
                )
            }

            // The scroll runs after this build's models are added, so position 0 is the new
            // comment.
            if (needMoveToFirst) {
                binding.recyclerView.scrollToPosition(0)
                needMoveToFirst = false
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Pull-to-refresh stays off, and load-more is off until a refresh returns a non-empty
        // page.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        if (isInit) {
            initRecyclerView()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        if (isInit) {
            viewModelInit()
        }
    }

    private fun viewModelInit() {
        dynamicCommentViewModel.replyingComment.observe(this) {
            lastReplyingComment = it
        }
        dynamicCommentViewModel.addLevel1Comment.observe(this) {
            it.doSuccess {
                // The new comment goes first: [A, B] plus new C becomes [C, A, B].
                val newList = arrayListOf<CommentData>()
                newList += it
                newList += commentDataList
                commentDataList.clear()
                commentDataList += newList
                needMoveToFirst = true
                binding.recyclerView.requestModelBuild()
            }
        }
        dynamicCommentViewModel.addOtherLevelComment.observe(this) {
            it.doSuccess {
                lastReplyingComment?.let {
                    // The lookup uses CommentData equality; if the replied comment is not in the
                    // list, no count changes.
                    val index = commentDataList.indexOf(it)
                    if (index >= 0) {
                        commentDataList[index].replyCount++
                        binding.recyclerView.requestModelBuild()
                    }
                }
            }
        }
        dynamicCommentViewModel.deleteOtherLevelComment.observe(this) {
            // The event carries a comment id, and only the first top-level comment with that id
            // has its replyCount lowered.
            commentDataList.firstOrNull { commentData ->
                it!!.contentEquals(commentData.commentId)
            }?.let {
                it.replyCount--
                binding.recyclerView.requestModelBuild()
            }
        }
        dynamicCommentViewModel.commentRefresh.observe(this) {
            it.doSuccessDataCanNull {
                currentPage = 1
                // A null or empty first page clears the list, so the empty hint shows and
                // load-more stays off.
                if (it.isNullOrEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(false)
                    commentDataList.clear()
                    binding.recyclerView.requestModelBuild()
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    commentDataList.clear()
                    commentDataList += it
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        dynamicCommentViewModel.commentMore.observe(this) {
            // The load-more spinner stops only when the request is no longer loading; on failure
            // the page rolls back, so a failed page 3 leaves currentPage at 2 and the next
            // load-more asks for 3 again.
            if (!it.isLoading) {
                binding.refreshLayout.finishLoadMore(it.isSuccess)
                if (!it.isSuccess && currentPage > 1) currentPage--
            }
            it.doSuccessDataCanNull {
                // An empty page ends paging with the no-more-data footer.
                if (it.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    commentDataList += it
                    binding.recyclerView.requestModelBuild()
                }
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage++
            dynamicCommentViewModel.getCommentList(currentPage, false)
        }
    }

    /**
     * Called by the host with the post; the isResumed check covers a fragment whose view and view
     * model setup has already passed.
     */
    fun setupDynamicData(dynamicData: DynamicData) {
        this.dynamicData = dynamicData
        if (!isInit && isResumed) {
            initRecyclerView()
            viewModelInit()
        }
        isInit = true
    }

}
