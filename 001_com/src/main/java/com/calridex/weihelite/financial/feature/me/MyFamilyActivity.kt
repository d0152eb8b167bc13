/*
 * Shows a refreshable, pageable list of family users with a header giving the total count. The
 * base activity gets its recycler, swipe layout and adapter from the overrides here. It drives
 * refresh() and loadMore(page), and both forward to the view model. The two result LiveData
 * observed in initViewModelBeforeRefresh feed rows back through onRefreshSuccess,
 * onLoadMoreSuccess and onLoadMoreFail.
 */
package com.calridex.weihelite.financial.feature.me

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.CommonRefreshRecyclerBinding
import com.calridex.weihelite.financial.feature.me.adapter.MyFamilyAdapter
import com.calridex.weihelite.financial.feature.me.viewmodel.MyFamilyViewModel
import com.calridex.weihelite.financial.model.api.me.MyFamilyUser
import com.calridex.weihelite.financial.ui.base.BaseRecyclerLoadMoreRefreshActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.model.Status

/**
 * 左邻右舍
 */
@Deprecated( message = " 2.0 old activity")
class MyFamilyActivity : BaseRecyclerLoadMoreRefreshActivity<CommonRefreshRecyclerBinding, MyFamilyUser, MyFamilyAdapter.MyFamilyViewHolder>() {

    private val myFamilyViewModel: MyFamilyViewModel by viewModels()

    /**
     * Stays null until the first successful refresh, so the header view is added to the adapter
     * only once.
     */
    var header: TextView? = null

    override fun findRecycler(): RecyclerView {
        return binding.recyclerView
    }

    override fun findSwipeLayout(): SwipeRefreshLayout {
        return binding.refreshLayout
    }

    override fun initAdapter(): BaseQuickAdapter<MyFamilyUser, MyFamilyAdapter.MyFamilyViewHolder> {
        // Starts with no data; rows arrive only through the refresh and load-more callbacks.
        return MyFamilyAdapter(R.layout.item_my_family, null)
    }


    override fun initRecycler(recyclerView: RecyclerView, baseAdapter: BaseQuickAdapter<MyFamilyUser, MyFamilyAdapter.MyFamilyViewHolder>) {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    /**
     * The page number comes from the base class; this only forwards it to the view model.
     */
    override fun loadMore(page: Int) {
        myFamilyViewModel.getMyFamilyMore(page)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("左邻右舍")
        showDivider()
    }

    override fun initViewModelBeforeRefresh() {
        myFamilyViewModel.myFamilyRefreshResult.observe(this, Observer {
            // Every emission reports its status, including loading and error, before any success
            // handling.
            onRefreshChangeStatus(it.status)
            it.doSuccess {
                onRefreshSuccess(it.users)
                // Later refreshes reuse the existing header and only update its text.
                if (header == null) {
                    header = LayoutInflater.from(this).inflate(R.layout.item_my_family_header, null, false) as TextView
                    adapter.addHeaderView(header!!)
                }
                // The total from the response fills the format string; for example, a total of 12
                // puts 12 into the header text.
                header?.text = getString(R.string.my_family_number_format).format(it.total)
            }
        })

        myFamilyViewModel.myFamilyMoreResult.observe(this, Observer {
            it.doSuccess {
                onLoadMoreSuccess(it.users)
            }
            // Load-more success appends users, and ERROR tells the base class the page failed;
            // other statuses are ignored.
            if (it.status == Status.ERROR) {
                onLoadMoreFail()
            }
        })
    }

    override fun refresh() {
        myFamilyViewModel.getMyFamilyRefresh()
    }

}
