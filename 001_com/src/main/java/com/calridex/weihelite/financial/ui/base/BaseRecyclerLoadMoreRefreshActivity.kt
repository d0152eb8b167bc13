/*
 * Base for list screens that use pull-to-refresh and paged loading. initView fetches the recycler,
 * swipe layout and adapter from the subclass and sets an optional empty view. initViewModel then
 * lets the subclass wire its observers, styles the swipe layout and starts the first refresh(), so
 * initView must run first, because these lateinit views are used there. Subclasses fetch data in
 * refresh() and loadMore(page) and report back through onRefreshChangeStatus, onRefreshSuccess,
 * onLoadMoreSuccess and onLoadMoreFail, which keep currentPage and the adapter's load-more module
 * in step.
 */
package com.calridex.weihelite.financial.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.R
import com.calridex.weihelite.model.Status

/**
 * 带下拉刷新和分页加载更多的列表页面基类
 */
abstract class BaseRecyclerLoadMoreRefreshActivity<T : ViewBinding, Data, VH : BaseViewHolder> :
    BaseSettingToolbarActivity<T>() {

    companion object {
        private const val FIRST_PAGE = 1
    }

    /**
     * Assigned from initAdapter() in initView; subclasses may override the property.
     */
    protected open lateinit var adapter: BaseQuickAdapter<Data, VH>
    /**
     * Last page requested, or last page loaded after a failed request. A successful refresh sets it back to FIRST_PAGE.
     */
    private var currentPage = FIRST_PAGE

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout

    /**
     * Return false to keep the adapter without an empty view; getEmptyViewLayoutId picks the
     * layout when one is shown.
     */
    protected open fun showEmptyView(): Boolean = true
    @LayoutRes
    protected open fun getEmptyViewLayoutId(): Int = R.layout.item_empty_view

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        recyclerView = findRecycler()
        swipeLayout = findSwipeLayout()
        adapter = initAdapter()
        initRecycler(recyclerView, adapter)
        if (showEmptyView())
            adapter.setEmptyView(getEmptyViewLayoutId())
    }

    override fun initViewModel() {
        super.initViewModel()
        initViewModelBeforeRefresh()
        initSwipeLayout()
        // The first load; the swipe spinner only appears if the subclass reports LOADING through
        // onRefreshChangeStatus.
        refresh()

    }

    abstract fun refresh()
    abstract fun loadMore(page: Int)
    abstract fun initViewModelBeforeRefresh()
    abstract fun initRecycler(recyclerView: RecyclerView, baseAdapter: BaseQuickAdapter<Data, VH>)
    abstract fun initAdapter(): BaseQuickAdapter<Data, VH>
    abstract fun findRecycler(): RecyclerView
    abstract fun findSwipeLayout(): SwipeRefreshLayout

    protected fun onRefreshChangeStatus(status: Status) {
        // Only LOADING shows the spinner; every other status hides it.
        swipeLayout.isRefreshing = status == Status.LOADING
    }

    /**
     * Example: loadMore(3) fails, so currentPage goes from 3 to 2, and the next trigger calls
     * loadMore(3) again.
     */
    protected fun onLoadMoreFail() {
        // Step back so the retry requests the same page again.
        if (currentPage > FIRST_PAGE) currentPage--
        adapter.loadMoreModule.loadMoreFail()
    }

    /**
     * Replaces the whole list and restarts paging at page 1. Load-more is only armed here, so no
     * page beyond the first is requested until a refresh succeeds.
     */
    protected fun onRefreshSuccess(dataList: List<Data>?) {
        adapter.setList(dataList)
        currentPage = FIRST_PAGE
        resetLoadMore()
    }

    protected fun onLoadMoreSuccess(data: List<Data>?) {
        adapter.loadMoreModule.loadMoreComplete()
        onLoadMore(data)
    }

    /**
     * A null or empty page ends paging: loadMoreEnd(false) stops further triggers and keeps the
     * end footer visible.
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
            // Pre-increments, so after a refresh the first scroll-triggered request is page 2.
            loadMore(++currentPage)
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // Stops a first page shorter than the screen from triggering loadMore right away.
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
            // Pull-to-refresh goes back to the subclass's refresh(), the same path as the first
            // load.
            refresh()
        }
    }
}
