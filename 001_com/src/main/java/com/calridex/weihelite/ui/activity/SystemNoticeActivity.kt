/*
 * Shows the system notices in a reversed, bottom-anchored RecyclerView built from Epoxy models,
 * and lets any notice open an H5 ad. initViewModel starts the first load. The refresh-result
 * observer replaces the whole list and resets paging, while the more-result observer appends older
 * pages requested by pulling at the top. Top refresh stays off until the first successful load and
 * is turned off again when an older page comes back empty. The user-info observer caches the
 * profile that openAd needs.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivitySystemNoticeBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.Status
import com.calridex.weihelite.model.SystemNoticeItem
import com.calridex.weihelite.ui.listmodel.SystemNoticeImageModel_
import com.calridex.weihelite.ui.listmodel.SystemNoticeTextModel_
import com.calridex.weihelite.viewmodel.SystemNoticeViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import com.zj.ad.ZjH5ContentListener
import com.zj.ad.ZjUser
import com.zj.ad.ad.H5Ad

class SystemNoticeActivity : ViewBindingActivity<ActivitySystemNoticeBinding>() {
    private val systemNoticeViewModel: SystemNoticeViewModel by viewModels()
    private val userInfoViewModel: UserInfoViewModel by viewModels()
    /**
     * Page number of the oldest loaded page. It goes up before each top-refresh request, goes back
     * down when that request does not succeed, and returns to 1 on a full reload.
     */
    private var currentPage = 1
    /**
     * Stays null until microUserInfo succeeds, and openAd does nothing while it is null.
     */
    private var userInfo: MicroUserCacheInfo? = null
    /**
     * Source for every model build. Refresh results replace its contents and more results append
     * to it.
     */
    private val sysNoticeList = arrayListOf<SystemNoticeItem>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvToolbarTitle.text = "系统公告"
        binding.tvToolbarTitle.setTextColor(resources.getColor(R.color.main_theme_color))
        binding.toolbarDivider.visibility = View.VISIBLE
        binding.imToolbarBack.setOnClickListener {
            finish()
        }

        // 列表倒序显示，顶部刷新加载更早的公告
        binding.refreshLayout.setOnRefreshListener {
            // The page is bumped before the request so it asks for the next older page. After the
            // first load (page 1), the first pull requests page 2, and a failure steps it back to
            // 1.
            currentPage++
            systemNoticeViewModel.getSystemNoticeList(currentPage, false)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            systemNoticeViewModel.getSystemNoticeList(-2, true)
        }

        // Both gestures start disabled, and refresh is switched on only inside the first
        // successful refresh result.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)

        // The first model build runs before any data has arrived, so this flag keeps the empty
        // placeholder from flashing then. Any later build with an empty list shows the
        // placeholder.
        var firstLoading = true
        // A reversed layout with stackFromEnd puts position 0 at the bottom and anchors content
        // there. Items added to the end of the list therefore appear above, where the top refresh
        // gesture loads them.
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        manager.stackFromEnd = true
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.withModels {
            if (!firstLoading && sysNoticeList.isEmpty()) {
                add(BaseEmptyDataModel_().apply {
                    id("empty")
                    hint("暂无系统公告")
                })
            } else {
                firstLoading = false
            }

            sysNoticeList.forEach {
                // Notices with a null or empty banner URL use the text row and the rest use the
                // image row. Both rows take the notice id as the model id for Epoxy diffing.
                if (it.bannerImgUrl.isNullOrEmpty()) {
                    add(SystemNoticeTextModel_().apply {
                        id(it.id)
                        sysNoticeItem(it)
                        openAd { this@SystemNoticeActivity.openAd() }
                    })
                } else {
                    add(SystemNoticeImageModel_().apply {
                        id(it.id)
                        sysNoticeItem(it)
                        openAd { this@SystemNoticeActivity.openAd() }
                    })
                }
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        systemNoticeViewModel.sysNoticeListRefreshResult.observe(this) {
            // When loading finishes, load-more is reported as failed for null or empty data, and
            // otherwise as the request's success flag.
            if (!it.isLoading) {
                if (it.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMore(false)
                } else {
                    binding.refreshLayout.finishLoadMore(it.isSuccess())
                }
            }

            it.doSuccess { list ->
                binding.refreshLayout.setEnableRefresh(true)
                currentPage = 1
                sysNoticeList.clear()
                sysNoticeList.addAll(list)

                binding.recyclerView.requestModelBuild()
                // The scroll is posted so it runs after the requested model build has been
                // applied. In this reversed layout, position 0 is the bottom row.
                binding.recyclerView.post {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }

        systemNoticeViewModel.sysNoticeListMoreResult.observe(this) {
            if (it.status != Status.LOADING) {
                binding.refreshLayout.finishRefresh(it.status == Status.SUCCESS)
                // Undoes the increment made in the refresh listener so that the next pull retries
                // the same page.
                if (it.status != Status.SUCCESS) currentPage--
            }
            it.doSuccessDataCanNull { list ->
                if (list.isNullOrEmpty()) {
                    // An empty older page counts as the end. Refresh finishes as failed, and 500
                    // ms later the top gesture is disabled.
                    binding.refreshLayout.finishRefresh(false)
                    handler.postDelayed({
                        binding.refreshLayout.setEnableRefresh(false) // 没有更多数据，则禁用顶部刷新
                    }, 500)
                } else {
                    // Older notices go to the end of the list, which the reversed layout shows at
                    // the top.
                    sysNoticeList.addAll(list)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }

        userInfoViewModel.microUserInfo.observe(this) {
            it.doSuccess { info ->
                userInfo = info
            }
        }

        // Issued after all observers are registered so that the result reaches them.
        systemNoticeViewModel.getSystemNoticeList(-2, true)
    }

    /**
     * Builds an H5Ad for the cached user with an empty fourth ZjUser argument and a listener whose
     * callbacks only log their names.
     */
    private fun openAd() {
        userInfo?.let {
            H5Ad(this
                , ZjUser(it.chatId, it.nickName, it.portraitUri, "")
                , object : ZjH5ContentListener {
                override fun onZjAdLoaded(value: String?) {
                    Log.d("ZjH5Ad", "onZjAdLoaded")
                }

                override fun onZjAdReward(value: String?) {
                    Log.d("ZjH5Ad", "onZjAdReward")
                }

                override fun onZjAdTradeId(value: String?) {
                    Log.d("ZjH5Ad", "onZjAdTradeId")
                }

                override fun onZjAdClick() {
                    Log.d("ZjH5Ad", "onZjAdClick")
                }

                override fun onZjUserBehavior(behavior: String?) {
                    Log.d("ZjH5Ad", "onZjUserBehavior..behavior = $behavior")
                }

                override fun onIntegralExpend(user: ZjUser?, integral: Int) {
                    Log.d("ZjH5Ad", "onIntegralExpend")
                }

                override fun onIntegralNotEnough(user: ZjUser?, integral: Int) {
                    Log.d("ZjH5Ad", "onIntegralNotEnough")
                }

                override fun onFinishTasks(user: ZjUser?, integral: Int) {
                    Log.d("ZjH5Ad", "onFinishTasks")
                }

                override fun onZjAdReward(user: ZjUser?, integral: Int) {
                    Log.d("ZjH5Ad", "onZjAdReward")
                }

                override fun onGameExit(user: ZjUser?) {
                    Log.d("ZjH5Ad", "onGameExit")
                }
            }, "YOUR_H5_AD_ID")
        }
    }

}
