/*
 * Shows incoming friend requests with pull-to-refresh and paged load-more, and lets the user
 * accept, ignore or open each one. Refresh and load-more requests go through
 * NewFriendPageViewModel, and its two result streams fill newFriendInfoList. Each change then
 * calls requestModelBuild, so the withModels block redraws the list from that array. Accept and
 * ignore change an item's status in place and set needRefresh, which onDestroy passes on to the
 * application-scoped NewFriendNotifyViewModel. initViewModel registers every observer before
 * starting the first refresh, so no result arrives unobserved.
 */
package com.calridex.weihelite.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityNewFriendPageBinding
import com.calridex.weihelite.db.model.FriendStatus
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.newfriend.NewFriendInfo
import com.calridex.weihelite.ui.dialog.CommonVer3Dialog
import com.calridex.weihelite.ui.listmodel.NewFriendItemModel_
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.NewFriendNotifyViewModel
import com.calridex.weihelite.viewmodel.NewFriendPageViewModel
import kotlin.random.Random

class NewFriendPageActivity :
    BaseSettingToolbarActivity<ActivityNewFriendPageBinding>() {
    private val newFriendPageVM: NewFriendPageViewModel by viewModels()
    private val newFriendNotifyViewModel: NewFriendNotifyViewModel by applicationViewModels()
    /**
     * Set after an accept or ignore changes a request; onDestroy reads it to tell other screens
     * that contacts changed.
     */
    var needRefresh = false

    /**
     * The last page asked for by load-more; a successful refresh resets it to 1.
     */
    var page = 1

    private val newFriendInfoList = ArrayList<NewFriendInfo>()

    /**
     * Mixed into every item id, so a new value after each refresh gives all items fresh ids
     * instead of matching the old models.
     */
    private var randomDouble = Random.nextDouble()


    private fun doAgree(info: NewFriendInfo) {
        newFriendPageVM.agree(info.user.id).observe(this) { result ->
            result.doSuccess {
                // The status changes only when the server returns true; a false result leaves the
                // item untouched.
                if (it) {
                    info.status = FriendStatus.IS_FRIEND.statusCode
                    needRefresh = true
                    binding.recyclerView.requestModelBuild()
                }

            }
        }
    }

    private fun doIgnore(info: NewFriendInfo) {
        val dialog = CommonVer3Dialog.Builder()
            .setTitleText(R.string.ingore_request_notice)
            .setButtonText(
                R.string.common_confirm,
                R.string.common_cancel
            )
            .setContentMessage("拒绝添加好友，你近期不再收到对方的好友邀请。")
            .setDialogButtonClickListener(object :
                CommonVer3Dialog.OnDialogButtonClickListener {
                override fun onPositiveClick(v: View, bundle: Bundle) {

                    // The activity is named as owner because inside the listener object this
                    // refers to the listener.
                    newFriendPageVM.ignore(info.user.id).observe(this@NewFriendPageActivity) { result ->
                        result.doSuccessDataCanNull {
                            info.status = FriendStatus.IGNORE_REQUEST.statusCode
                            newFriendPageVM.deleteFriendShipInDB(info.user.id)
                            binding.recyclerView.requestModelBuild()
                            needRefresh = true
                        }
                        if(result.isError){
                            //请求出错时同样删除本地好友关系，并重新刷新列表
                            info.status = FriendStatus.IGNORE_REQUEST.statusCode
                            newFriendPageVM.deleteFriendShipInDB(info.user.id)
                            binding.refreshLayout.autoRefresh()
                        }
                    }


                }


                override fun onNegativeClick(v: View, bundle: Bundle) {

                }
            }).build()
        dialog.show(supportFragmentManager, "CommonVer3Dialog")
    }



    private fun getMore(page: Int) {
        //加载更多
        newFriendPageVM.getNewFriendList(page, false)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("新的朋友")
        binding.refreshLayout.setOnRefreshListener { refresh() }
        // ++page increments before the call, so the first load-more asks for page 2; a failed load
        // rolls it back in the more-result observer.
        binding.refreshLayout.setOnLoadMoreListener { getMore(++page) }
        getRightImage()?.setBackgroundResource(R.drawable.ic_contact_add)
        getRightImage()?.clickWithDebounce {
            val intent = Intent(this, AddFriendActivity::class.java)
            startActivity(intent)
        }
    }


    override fun initViewModel() {
        super.initViewModel()
        //首次构建时不显示空数据提示
        var firstLoading = true
        binding.recyclerView.withModels {
            // After the first build, an empty list shows the empty-data hint instead of a blank
            // list.
            if (firstLoading || newFriendInfoList.isNotEmpty()) {
                firstLoading = false
                newFriendInfoList.forEach { info ->
                    add(NewFriendItemModel_().apply {
                        id(info.user.id + randomDouble)
                        info(info)
                        onAgreeClick { info -> doAgree(info) }
                        onIgnoreClick { info -> doIgnore(info) }
                        onItemClick { info ->
                            UserDetailActivity.openFriendDetail(
                                this@NewFriendPageActivity,
                                info.user.id,
                                1
                            )
                        }
                    })

                }
            } else {
                add(BaseEmptyDataModel_().apply {
                    id("empty")
                    hint("您还没有好友请求哦")
                })
            }
        }

        newFriendPageVM.newFriendListRefreshResult.observe(this) { result ->
            if (result.isLoading == false) {
                binding.refreshLayout.finishRefresh()
            }
            result.doSuccess { resultList ->
                page = 1
                // The refreshed result replaces the whole list, and page returns to 1 so the next
                // load-more asks for page 2.
                newFriendInfoList.clear()
                newFriendInfoList.addAll(resultList!!)
                binding.recyclerView.requestModelBuild()
            }

        }

        newFriendPageVM.newFriendListMoreResult.observe(this) { result ->
            if (result.isLoading == false) {
                binding.refreshLayout.finishLoadMore()
                // A failed load-more steps page back so the next attempt asks for the same page
                // again, and the guard keeps it at 1 or above. For example, if page 3 fails, page
                // becomes 2 and the next load-more requests 3 again.
                if (!result.isSuccess && page > 1) page--
            }
            result.doSuccessDataCanNull { resultList ->
                if (resultList.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    newFriendInfoList.addAll(resultList)
                    binding.recyclerView.requestModelBuild()
                }
            }
        }

        binding.refreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        if (needRefresh) {
            // The value is posted only when something changed, through a model that outlives this
            // activity.
            newFriendNotifyViewModel.needRefreshContact.postValue(needRefresh)
        }
        super.onDestroy()
    }

    private fun refresh() {
        // A new randomDouble is drawn before the request, so the refreshed list gets new item ids.
        randomDouble = Random.nextDouble()
        newFriendPageVM.getNewFriendList(-2, true)
    }
}
