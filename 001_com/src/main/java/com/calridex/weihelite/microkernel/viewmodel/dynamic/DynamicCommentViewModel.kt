/*
 * Loads one item's comments and replies through DynamicTask and exposes them, the reply target,
 * new comments and deletions as LiveData for the screen. setDataId must be called before any
 * request, because every call reads the lateinit dataId and throws
 * UninitializedPropertyAccessException otherwise. Refresh and load-more results go to separate
 * LiveData, so the observer can tell a replaced list from an appended page. addComment has no
 * lifecycle owner, so it observes the task's LiveData forever and detaches once loading ends.
 */
package com.calridex.weihelite.microkernel.viewmodel.dynamic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.task.DynamicTask
import com.calridex.weihelite.utils.SingleSourceLiveData
import com.calridex.weihelite.utils.lifecycler.UnPeekLiveData

/**
 * 微动态相关
 */
class DynamicCommentViewModel(application: Application) : AndroidViewModel(application) {

    private val dynamicTask: DynamicTask = DynamicTask(application)
    val commentRefresh = SingleSourceLiveData<Resource<List<CommentData>>>()
    val commentMore = SingleSourceLiveData<Resource<List<CommentData>>>()
    //当前正在回复的微评论
    val replyingComment = MutableLiveData<CommentData>()
    //添加一级评论
    val addLevel1Comment = UnPeekLiveData<Resource<CommentData>>()
    //添加二级评论
    val addOtherLevelComment = UnPeekLiveData<Resource<CommentData>>()
    //已删除的评论
    val deleteComment = MutableLiveData<CommentData>()
    //删除二级评论了
    val deleteOtherLevelComment = MutableLiveData<String>()
    //    用于临时绑定数据源
    var commentReplyListRefresh = SingleSourceLiveData<Resource<List<CommentData>>>()
    var commentReplyListMore = SingleSourceLiveData<Resource<List<CommentData>>>()
    private lateinit var dataId: String
    private var observer: Observer<Resource<CommentData>>? = null

    fun setDataId(dataId: String) {
        this.dataId = dataId
    }

    /**
     * A refresh always asks for page 1 and ignores the page argument. For example, (3, true) loads
     * page 1 into commentRefresh, while (3, false) loads page 3 into commentMore. Both use
     * DynamicDetailViewModel.PAGE_SIZE (20).
     */
    fun getCommentList(page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            commentRefresh.setSource(dynamicTask.getCommentList(dataId, 1, DynamicDetailViewModel.PAGE_SIZE))
        } else {
            commentMore.setSource(dynamicTask.getCommentList(dataId, page, DynamicDetailViewModel.PAGE_SIZE))
        }
    }



    /**
     * Same refresh/more split as getCommentList, scoped to the replies of one commentId. The two
     * reply fields are var, so a caller may replace them with new instances.
     */
    fun getCommentReplyList(commentId: String, page: Int, isRefresh: Boolean) {
        if (isRefresh) {
            commentReplyListRefresh.setSource(dynamicTask.getCommentReplyList(dataId, commentId, 1, DynamicDetailViewModel.PAGE_SIZE))
        } else {
            commentReplyListMore.setSource(
                dynamicTask.getCommentReplyList(dataId, commentId, page, DynamicDetailViewModel.PAGE_SIZE)
            )
        }
    }

    /**
     * 评论内容
     */
    fun addComment(content: String, commentId: String?) {
        val data = dynamicTask.addComment(dataId, content, commentId)
        // A null or empty commentId sends every emitted Resource to addLevel1Comment; any other id
        // sends it to addOtherLevelComment.
        observer = Observer<Resource<CommentData>> { resource ->
            if (commentId.isNullOrEmpty()) {
                addLevel1Comment.value = resource
            } else {
                addOtherLevelComment.value = resource
            }
            // The loading state is still forwarded before this check. The observer detaches itself
            // only once a non-loading Resource arrives, and it finds itself through the observer
            // field.
            if (resource.isLoading.not()) {
                data.removeObserver(observer!!)
            }
        }
        // observeForever is used because a ViewModel has no LifecycleOwner to observe with.
        data.observeForever(observer!!)
    }

    /**
     * 删除当前评论
     */
    fun deleteComment(commentId: String): LiveData<Resource<Void>> {
        return dynamicTask.deleteComment(dataId, commentId)
    }
}
