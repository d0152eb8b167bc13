/*
 * Shows the signed-in user's inviter in a collapsing header and, below it, a paged list of
 * neighbours, with pull-to-refresh and load-more. Three view-model results drive everything: the
 * inviter result, the first-page result and the next-page result. Their observers write shared
 * fields (userInviter, myFamilyList, total, page) and then ask the Epoxy list to rebuild from
 * myFamilyList. The inviter and first-page results can arrive in either order, so both observers
 * set header visibility from whichever of the two values is already known.
 */
package com.calridex.weihelite.financial.feature.me

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityMyNeighboursBinding
import com.calridex.weihelite.financial.feature.me.listmodel.myNeighbour
import com.calridex.weihelite.financial.feature.me.listmodel.myNeighbourEmpty
import com.calridex.weihelite.financial.feature.me.viewmodel.MyFamilyViewModel
import com.calridex.weihelite.financial.model.api.me.MyFamilyUser
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.px
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.UserInviter
import com.calridex.weihelite.ui.activity.UserDetailActivity
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import kotlin.math.abs

/**
 * Needs initView to install listeners and the model builder before initViewModel starts the loads,
 * so that the first results can rebuild the list.
 */
class MyNeighboursActivity : ViewBindingActivity<ActivityMyNeighboursBinding>() {

    private val myFamilyViewModel by viewModels<MyFamilyViewModel>()
    private val userInfoViewModel by viewModels<UserInfoViewModel>()
    /**
     * Stays null until a first-page result carries data. It is then replaced by that page's users,
     * and load-more appends to the same list.
     */
    private var myFamilyList: MutableList<MyFamilyUser>? = null
    /**
     * The count reported by the server, shown in the header. It is independent of how many rows
     * have been loaded.
     */
    private var total = 0
    /**
     * Stays null until the inviter request succeeds. The header logic and the empty-state dialog
     * read it.
     */
    private var userInviter: UserInviter? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setTranslucentShowNavigation(window)
        StatusBarUtils.setLightStatusBar(window, true)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBindMyInvitees.setOnClickListener {
            MicroInviteActivity.start(
                binding.root.context,
                MicroUserCache(binding.root.context).microUserCache.chatId
            )
        }

        // A pull re-requests the inviter as well as page one, so the header stays in step with the
        // list.
        binding.refreshLayout.setOnRefreshListener {
            userInfoViewModel.getMyInviter()
            myFamilyViewModel.getMyFamilyRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The next page is requested and the counter advances only when it succeeds. A
            // successful refresh resets it to 1.
            myFamilyViewModel.getMyFamilyMore(page + 1)
        }

        // The first model build runs before any data exists. This flag keeps that build from
        // showing the empty state, which appears only on later builds that still find no users.
        var firstLoading = true
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.withModels {
            // Example: the first build finds a null list with the flag true, so it falls through,
            // clears the flag and adds no rows. A later build after a refresh that returned no
            // users shows the empty item.
            if (!firstLoading && myFamilyList.isNullOrEmpty()) {
                myNeighbourEmpty {
                    id("empty")
                    onAddNeighbourClick {
                        //判断自己是否绑定了推荐人
                        val myUserInviter = this@MyNeighboursActivity.userInviter
                        // The warning dialog opens only when the list is a non-null empty list and
                        // the inviter has loaded with a null chatId. If the inviter has not loaded
                        // yet, the click goes straight to the invite screen.
                        val isMyChatIdNull = myFamilyList?.isEmpty() == true
                                && myUserInviter != null && myUserInviter.chatId == null
                        if (isMyChatIdNull) {
                            //没有绑定推荐人
                            CommonDialog.Builder()
                                .setContentTextSize(18f.px)
                                .setContentMessage("温馨提示：邀请好友成功后，将无法再绑定推荐人")
                                .setContentTextColor(resources.getColor(R.color.color_black_text))
                                .setButtonText(
                                    R.string.dialog_add_my_neighbour_confirm,
                                    R.string.common_cancel
                                )
                                .setDialogButtonClickListener(object :
                                    CommonDialog.OnDialogButtonClickListener {
                                    override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                        MicroInviteActivity.start(
                                            binding.root.context,
                                            MicroUserCache(binding.root.context).microUserCache.chatId
                                        )
                                    }

                                    override fun onNegativeClick(v: View?, bundle: Bundle?) {
                                    }

                                })
                                .build()
                                .show(
                                    supportFragmentManager,
                                    "ConfirmDialog"
                                )
                        } else {
                            MicroInviteActivity.start(
                                binding.root.context,
                                MicroUserCache(binding.root.context).microUserCache.chatId
                            )
                        }
                    }
                }
                return@withModels
            }
            firstLoading = false
            myFamilyList?.forEach {
                myNeighbour {
                    // Each row is keyed by userId, so Epoxy diffing matches rows across rebuilds.
                    id(it.userId)
                    user(it)
                }
            }
        }

        //添加监听，toolbar的文字只有在appbar折叠的时候再显示
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                if (binding.tvTitle.visibility == View.VISIBLE) {
                }
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                // The title appears once the bar is fully collapsed. For example, with a scroll
                // range of 300, an offset of -300 satisfies abs(-300) >= 300.
                if (binding.tvTitle.visibility != View.VISIBLE) {
                    binding.tvTitle.visibility = View.VISIBLE
                }
            } else {
                if (binding.tvTitle.visibility == View.VISIBLE) {
                }
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()

        userInfoViewModel.myInviterResult.observe(this) {
            it.doSuccess {
                userInviter = it
                // Here an empty chatId counts as unbound as well as a null one. The refresh
                // observer below tests only for null.
                if (it.chatId.isNullOrEmpty()) {
                    //没有绑定推荐人
                    binding.tvMyInviteesTitle.visibility = View.GONE
                    binding.ivPortrait.visibility = View.GONE
                    binding.tvMyInviteesNickname.visibility = View.GONE
                    binding.tvMyInviteesAccount.visibility = View.GONE
                    binding.tvBindMyInvitees.visibility = View.VISIBLE
                    // A null list, meaning the first page has not arrived, also takes the show
                    // branch.
                    if (myFamilyList.isNullOrEmpty()) {
                        showMyInviterLayout()
                    } else {
                        hideMyInviterLayout()
                    }
                } else {
                    ImageLoadManager.loadPortrait(binding.ivPortrait, it.portraitUri)
                    binding.tvMyInviteesNickname.text = it.nickname
                    binding.tvMyInviteesAccount.text = "微核帐号：${it.chatId}"
                    binding.tvMyInviteesTitle.visibility = View.VISIBLE
                    binding.ivPortrait.visibility = View.VISIBLE
                    binding.tvMyInviteesNickname.visibility = View.VISIBLE
                    binding.tvMyInviteesAccount.visibility = View.VISIBLE
                    binding.tvBindMyInvitees.visibility = View.GONE
                    binding.ivPortrait.clickWithDebounce {
                        // All three header views open the same detail screen for the inviter's
                        // userId.
                        UserDetailActivity.openFriendDetail(this, it.userId, 12)
                    }
                    binding.tvMyInviteesNickname.clickWithDebounce {
                        UserDetailActivity.openFriendDetail(this, it.userId, 12)
                    }
                    binding.tvMyInviteesAccount.clickWithDebounce {
                        UserDetailActivity.openFriendDetail(this, it.userId, 12)
                    }
                }
            }
        }

        myFamilyViewModel.myFamilyRefreshResult.observe(this) {
            // This runs on any non-loading state, including failure, so the refresh spinner always
            // stops.
            if (!it.isLoading) {
                binding.refreshLayout.finishRefresh()
            }
            it.doSuccessDataCanNull {
                // The page is reset on every successful refresh, even when the data is null.
                page = 1
                if (it != null) {
                    myFamilyList = it.users
                    total = it.total
                    // An empty page leaves the header as the inviter observer last set it.
                    // Otherwise the header is shown unless a loaded inviter has a null chatId.
                    if (!myFamilyList.isNullOrEmpty()) {
                        if (userInviter != null) {
                            if (userInviter!!.chatId == null) {
                                hideMyInviterLayout()
                            } else {
                                showMyInviterLayout()
                            }
                        } else {
                            showMyInviterLayout()
                        }
                    }
                }
                // Runs even when the data is null, in which case it shows the previous total.
                setupTotalView()
                binding.recyclerView.requestModelBuild()
            }
        }

        myFamilyViewModel.myFamilyMoreResult.observe(this) {
            if (!it.isLoading) {
                binding.refreshLayout.finishLoadMore()
            }
            it.doSuccessDataCanNull {
                // A null or empty page ends paging. The return skips the increment, so page keeps
                // its value.
                if (it == null || it.users.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    return@doSuccessDataCanNull
                }
                // Example: with page 1, load-more asks for 2, and success sets page to 2, so the
                // next request asks for 3.
                page++
                myFamilyList?.addAll(it.users)
                binding.recyclerView.requestModelBuild()
            }
        }

        // All observers are registered before these three requests are sent, so each result
        // reaches its handler whichever arrives first.
        userInfoViewModel.updateMyMicroUserInfo()
        myFamilyViewModel.getMyFamilyRefresh()
        userInfoViewModel.getMyInviter()
    }

    private fun setupTotalView() {
        // For example, a total of 5 is shown as "5人".
        binding.tvMyNeighboursNumber.text = "${total}人"
    }

    /**
     * This and hideMyInviterLayout set the same three views to opposite states.
     */
    private fun showMyInviterLayout() {
        binding.ivBackgroundBack.visibility = View.GONE
        binding.clMyInvitees.visibility = View.VISIBLE
        binding.tvBindMyInvitees.visibility = View.VISIBLE
    }

    private fun hideMyInviterLayout() {
        binding.ivBackgroundBack.visibility = View.VISIBLE
        binding.clMyInvitees.visibility = View.GONE
        binding.tvBindMyInvitees.visibility = View.GONE
    }

    /**
     * The last page loaded successfully. It starts at 1, is reset by each successful refresh and
     * is read by the load-more listener.
     */
    private var page = 1
}
