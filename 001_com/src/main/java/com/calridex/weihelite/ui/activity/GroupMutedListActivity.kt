/*
 * Shows the muted members of one group, whose id arrives as the "group_id" extra. Pull-to-refresh,
 * and the automatic refresh at start, call GroupMutedViewModel.getGroupMutedUserList. The observed
 * result replaces mutedUserList and requests an Epoxy model build, which draws one row per muted
 * user or an empty hint. Unmuting a row removes that user locally after a successful call, and the
 * toolbar button opens a screen for choosing users to mute.
 */
package com.calridex.weihelite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityGroupMutedListBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.microkernel.ui.base.epoxy.BaseEmptyDataModel_
import com.calridex.weihelite.model.GroupMutedUser
import com.calridex.weihelite.ui.listmodel.MutedUserModel_
import com.calridex.weihelite.viewmodel.GroupMutedViewModel
import kotlin.random.Random

/**
 * 群禁言成员
 */
class GroupMutedListActivity :
    BaseSettingToolbarActivity<ActivityGroupMutedListBinding>() {

    /**
     * Assigned in initData; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var groupId: String

    val groupMutedViewModel: GroupMutedViewModel by viewModels()
    val mutedUserList = mutableListOf<GroupMutedUser>()
    var randomDouble = Random.nextDouble()

    companion object {
        fun openMutedUserList(context: Context, groupId: String) {
            Intent(context, GroupMutedListActivity::class.java).also {
                it.putExtra("group_id", groupId)
                context.startActivity(it)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?): Boolean {
        // Throws if the extra is absent; openMutedUserList always supplies it.
        groupId = intent.getStringExtra("group_id")!!
        return super.initData(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("禁言列表")
        showDivider()

        getRightText()?.let {
            it.text = "禁言"
            it.setTextColor(it.resources.getColor(R.color.main_theme_color))
            it.textSize = getPx(14F)
            it.setOnClickListener {
                GroupSetMuteUsersActivity.startSelectMuteUsers(this, groupId)
            }
        }

        // Only refresh is offered; each load fetches the whole list.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        // A new value on each refresh changes every row id, because the id is userId concatenated
        // with this Double, e.g. userId "42" and 0.5 give "420.5".
        randomDouble = Random.nextDouble()
        groupMutedViewModel.getGroupMutedUserList(groupId)
    }

    override fun initViewModel() {
        super.initViewModel()

        // Captured by the model-build lambda, so only the very first build skips the empty hint;
        // every later build with an empty list adds it.
        var firstLoading = true
        binding.recyclerView.withModels {
            if (firstLoading || mutedUserList.isNotEmpty()) {
                firstLoading = false
            } else {
                add(BaseEmptyDataModel_().also {
                    it.id("empty")
                    it.hint("本群无人被禁言")
                })
            }

            mutedUserList.forEach {
                add(MutedUserModel_().also { mutedUserModel ->
                    mutedUserModel.id(it.userId + randomDouble)
                    mutedUserModel.groupUser(it)
                    mutedUserModel.unMuteClick { groupMutedUser: GroupMutedUser ->
                        val data = groupMutedViewModel.unMuteUser(groupId, groupMutedUser.userId)
                        // Each click starts its own request and observes it for this activity's
                        // lifecycle; on success the row is dropped locally without reloading the
                        // list.
                        data.observe(this@GroupMutedListActivity) {
                            it.doSuccessDataCanNull {
                                mutedUserList.remove(groupMutedUser)
                                binding.recyclerView.requestModelBuild()
                            }
                        }
                    }
                })
            }
        }

        groupMutedViewModel.groupMutedRefreshResult.observe(this) {

            // Stops the refresh indicator once the result is no longer loading, whether or not it
            // succeeded.
            if (!it.isLoading) {
                binding.refreshLayout.finishRefresh()
            }

            it.doSuccess {
                mutedUserList.clear()
                mutedUserList.addAll(it)
                binding.recyclerView.requestModelBuild()
            }

        }
        // Starts the first load through the refresh listener set in initView.
        binding.refreshLayout.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 111 with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 111) {
            binding.refreshLayout.autoRefresh()
        }
    }
}
