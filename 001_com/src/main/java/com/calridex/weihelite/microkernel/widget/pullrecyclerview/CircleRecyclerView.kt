package com.calridex.weihelite.microkernel.widget.pullrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calridex.weihelite.microkernel.widget.pullrecyclerview.interfaces.OnRefreshListener2
import com.calridex.weihelite.microkernel.widget.pullrecyclerview.mode.Mode

/**
 * 支持下拉刷新、滑到底部加载更多和头部 View 的列表。
 */
class CircleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val refreshLayout = SwipeRefreshLayout(context)
    private val recyclerView = RecyclerView(context)
    private val headers = ArrayList<View>()
    private var listener: OnRefreshListener2? = null
    private var mode = Mode.BOTH
    private var loadMoreEnable = true
    private var loadingMore = false

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setOnRefreshListener { listener?.onRefresh() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1)) loadMore()
            }
        })
        setMode(Mode.BOTH)
    }

    private fun loadMore() {
        if (loadMoreEnable && !loadingMore && !refreshLayout.isRefreshing
            && (mode == Mode.BOTH || mode == Mode.LOADMORE)
        ) {
            loadingMore = true
            listener?.onLoadMore()
        }
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        refreshLayout.isEnabled = mode == Mode.BOTH || mode == Mode.REFRESH
    }

    fun setOnRefreshListener(listener: OnRefreshListener2?) {
        this.listener = listener
    }

    /** 设置内容适配器，头部 View 排在其前面 */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        @Suppress("UNCHECKED_CAST")
        recyclerView.adapter = HeaderAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }

    /** 直接设置适配器（不带头部），如空页面 */
    fun setAdapterBase(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun getHeaderViewCount(): Int = headers.size

    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnable = enable
    }

    /** 开始刷新并回调 onRefresh */
    fun autoRefresh() {
        refreshLayout.isRefreshing = true
        listener?.onRefresh()
    }

    /** 结束刷新与加载更多 */
    fun compelete() {
        refreshLayout.isRefreshing = false
        loadingMore = false
    }

    private inner class HeaderAdapter(val inner: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        init {
            inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(start: Int, count: Int) =
                    notifyItemRangeChanged(start + headers.size, count)
                override fun onItemRangeInserted(start: Int, count: Int) =
                    notifyItemRangeInserted(start + headers.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) =
                    notifyItemRangeRemoved(start + headers.size, count)
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + inner.itemCount

        override fun getItemViewType(position: Int) =
            if (position < headers.size) HEADER_TYPE - position else inner.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType <= HEADER_TYPE && HEADER_TYPE - viewType < headers.size) {
                val header = headers[HEADER_TYPE - viewType]
                (header.parent as? ViewGroup)?.removeView(header)
                header.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                )
                return object : RecyclerView.ViewHolder(header) {}
            }
            return inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    companion object {
        private const val HEADER_TYPE = -10000
    }
}
