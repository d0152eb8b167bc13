/*
 * Shows a pull-to-refresh, paginated list of users for one moment, each row with a portrait and a
 * nickname. openPrivacyDetail starts the screen with the moment id as an intent extra, and
 * initData reads it back. refresh and loadMore pass that id to MomentPrivacyDetailViewModel. Its
 * two LiveData results are observed here and handed back to the base class's refresh and load-more
 * callbacks.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyUser
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.microkernel.viewmodel.moments.MomentPrivacyDetailViewModel
import com.calridex.weihelite.model.Status

class MomentPrivacyDetailActivity :
    BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, PrivacyUser, BaseViewHolder>() {

    companion object {
        /**
         * Intent extra key, written by openPrivacyDetail and read by initData; both sides must use
         * this same constant.
         */
        private const val MOMENTS_ID = "momentsId"
        fun openPrivacyDetail(
            context: Context,
            momentsId: String
        ) {
            val intent = Intent(context, MomentPrivacyDetailActivity::class.java)
            intent.putExtra(MOMENTS_ID, momentsId)
            context.startActivity(intent)
        }
    }

    private val privacyDetailViewModel by viewModels<MomentPrivacyDetailViewModel>()

    /**
     * Set in initData; refresh or loadMore reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var momentsId: String

    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }

    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initAdapter(): BaseQuickAdapter<PrivacyUser, BaseViewHolder> {
        return object :
            BaseQuickAdapter<PrivacyUser, BaseViewHolder>(R.layout.item_moments_privacy_detail),
            LoadMoreModule {
            override fun convert(helper: BaseViewHolder, item: PrivacyUser) {
                ImageLoadManager.loadPortrait(helper.getView(R.id.iv_portrait), item.portraitUri)
                helper.setText(R.id.tv_nickname, item.nickName)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // The !! throws NullPointerException if the activity was started without this extra, for
        // example other than through openPrivacyDetail. The id is stored before super.initData
        // runs.
        momentsId = intent.getStringExtra(MOMENTS_ID)!!
        return super.initData(savedInstanceState)
    }

    override fun initRecycler(
        recyclerView: RecyclerView,
        baseAdapter: BaseQuickAdapter<PrivacyUser, BaseViewHolder>
    ) {
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = baseAdapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showDivider()
    }

    override fun initViewModelBeforeRefresh() {
        privacyDetailViewModel.refreshPrivacyDetailResult.observe(this) {
            // Every emission's status goes to the base class, loading and error included. The
            // title and list rows are replaced only on success.
            onRefreshChangeStatus(it.status)
            it.doSuccess { result ->
                setTitleText(result.title)
                onRefreshSuccess(result.users)
            }
        }
        // Results for later pages are appended through onLoadMoreSuccess and do not touch the
        // title.
        privacyDetailViewModel.morePrivacyDetailResult.observe(this) {
            it.doSuccess { result ->
                onLoadMoreSuccess(result.users)
            }
            // Only ERROR counts as a load-more failure; other non-success statuses, such as
            // loading, are ignored here.
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        }
    }

    /**
     * The base class chooses the page number; it is sent to the view model together with the
     * stored moment id.
     */
    override fun loadMore(page: Int) {
        privacyDetailViewModel.morePrivacyDetail(page, momentsId)
    }

    override fun refresh() {
        privacyDetailViewModel.refreshPrivacyDetail(momentsId)
    }
}
