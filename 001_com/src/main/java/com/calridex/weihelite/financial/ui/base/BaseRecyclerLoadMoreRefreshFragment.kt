/*
 * Fragment version of the refreshable, paged list base. initView gets the recycler, swipe layout
 * and adapter from the subclass and always sets item_empty_view as the empty view. initViewModel
 * wires the subclass observers, styles the swipe layout and triggers the first refresh(). Results
 * reported through the on* methods keep currentPage and the adapter's load-more module in step.
 */
package com.calridex.weihelite.financial.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.model.Status

/**
 * 带下拉刷新和分页加载更多的列表 Fragment 基类
 */
abstract class BaseRecyclerLoadMoreRefreshFragment<T, Data, VH : BaseViewHolder> : ViewBindingFragment<T>()
        where T : ViewBinding {

    companion object {
        private const val FIRST_PAGE = 1
    }

    protected open lateinit var adapter: BaseQuickAdapter<Data, VH>
    /**
     * Exposed to subclasses once initView has assigned them; reading them earlier throws, because
     * they are lateinit.
     */
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var swipeLayout: SwipeRefreshLayout
    /**
     * Page number handed to loadMore; reset to FIRST_PAGE by each successful refresh.
     */
    private var currentPage = FIRST_PAGE

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        recyclerView = findRecycler()
        swipeLayout = findSwipeLayout()
        adapter = initAdapter()
        initRecycler(recyclerView, adapter)
        adapter.setEmptyView(R.layout.item_empty_view)
    }

    override fun initViewModel() {
        super.initViewModel()
        initViewModelBeforeRefresh()
        initSwipeLayout()
        refresh()
    }

    abstract fun initViewModelBeforeRefresh()
    abstract fun initRecycler(recyclerView: RecyclerView, baseAdapter: BaseQuickAdapter<Data, VH>)
    abstract fun initAdapter(): BaseQuickAdapter<Data, VH>
    abstract fun findRecycler(): RecyclerView
    abstract fun findSwipeLayout(): SwipeRefreshLayout
    abstract fun refresh()
    abstract fun loadMore(page: Int)

    protected fun onRefreshChangeStatus(status: Status) {
        // Any status other than LOADING hides the refresh spinner.
        swipeLayout.isRefreshing = status == Status.LOADING
    }

    /**
     * Example: loadMore(3) fails, currentPage drops from 3 to 2, and the next trigger requests
     * loadMore(3) again.
     */
    protected fun onLoadMoreFail() {
        // The failed page is requested again on retry.
        currentPage--
        adapter.loadMoreModule.loadMoreFail()
    }

    /**
     * Replaces the list, restarts at page 1 and installs the load-more listener, so paging only
     * begins after a successful refresh.
     */
    protected fun onRefreshSuccess(data: List<Data>?) {
        adapter.setList(data)
        currentPage = FIRST_PAGE
        resetLoadMore()
    }

    protected fun onLoadMoreSuccess(dataList: List<Data>?) {
        adapter.loadMoreModule.loadMoreComplete()
        onLoadMore(dataList)
    }

    /**
     * A null or empty page calls loadMoreEnd(false), which stops further loading and keeps the end
     * footer shown.
     */
    private fun onLoadMore(dataList: List<Data>?) {
        if (dataList == null || dataList.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd(false)
            return
        }
        adapter.addData(dataList)
    }

    private fun resetLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Pre-increment: the first request after a refresh is page 2.
            loadMore(++currentPage)
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // A first page that does not fill the screen does not trigger loadMore by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun initSwipeLayout() {
        swipeLayout.setColorSchemeColors(
            resources.getColor(R.color.main_theme_color),
            resources.getColor(R.color.red_dark),
            resources.getColor(R.color.wechat_green_bg),
            resources.getColor(R.color.black)
        )
        swipeLayout.setOnRefreshListener {
            refresh()
        }
    }
}
