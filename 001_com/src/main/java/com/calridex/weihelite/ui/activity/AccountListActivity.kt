/*
 * Shows the locally remembered accounts and lets the user switch to one, add another, or clear a
 * stored login record. initViewModel wires the observers: the account table fills accountList,
 * which is reordered so the current account comes first and is then drawn by the Epoxy builder set
 * up in initView. Tapping another account sends its switchKey to switchLogin. A successful result
 * logs out, reconnects IM with the new token, rewrites the user caches and opens MainActivity.
 * Whenever the first list entry has no switchKey, addAccountCurrent is requested, and its result
 * is written back to the account table.
 */
package com.calridex.weihelite.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.SimpleEpoxyModel
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.databinding.ActivityAccountListBinding
import com.calridex.weihelite.db.DbManager
import com.calridex.weihelite.db.dao.AccountDao
import com.calridex.weihelite.db.model.AccountDbEntity
import com.calridex.weihelite.financial.feature.me.FirstSetLoginPwdActivity
import com.calridex.weihelite.financial.feature.me.NewUserInfoActivity
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.common.ResultCallback
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.model.UserCacheInfo
import com.calridex.weihelite.sp.UserCache
import com.calridex.weihelite.ui.dialog.CommonDialog
import com.calridex.weihelite.ui.listmodel.AccountManageModel_
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.AccountManageViewModel
import com.calridex.weihelite.viewmodel.LoginViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel

class AccountListActivity: BaseSettingToolbarActivity<ActivityAccountListBinding>() {
    /**
     * Upper bound on stored accounts: the add-account entry disappears at 5 entries, and an insert
     * deletes the last entry first once the list holds more than 5.
     */
    val ACCOUNT_LIST_MAX_SIZE = 5
    private val userInfoViewModel by viewModels<UserInfoViewModel>()

    private fun checkUserInfoIsFull(goSetInviter: Boolean, goSetPwd: Boolean) {
        // Old observers are removed before a new one is attached, so repeated calls do not stack
        // handlers that would each navigate and finish.
        userInfoViewModel.checkUserInfo.removeObservers(this)
        userInfoViewModel.checkUserInfo.observe(this) {
            showLoading(it)
            it.doSuccess { data ->
                if (data.isFull) {
                    toMain(data.userInfo.userId)
                    when {
                        // The password screen wins when both flags are true, and it receives
                        // goSetInviter so the inviter step is not lost.
                        goSetPwd -> {
                            FirstSetLoginPwdActivity.start(this@AccountListActivity, goSetInviter)
                        }
                        goSetInviter -> {
                            InviterActivity.start(this@AccountListActivity)
                        }
                    }
                } else {
                    NewUserInfoActivity.start(this, goSetInviter, goSetPwd, data.userInfo)
                }
                finish()
            }
        }
        userInfoViewModel.checkUserInfo()
    }

    private fun toMain(userId: String) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("userId", userId)
        })
    }


    private val accountManageViewModel by viewModels<AccountManageViewModel>()
    private val loginViewModel by viewModels<LoginViewModel>()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The manage toggle starts hidden or shown according to the list size, which is decided on
        // each model build in withModels.
        getRightText()?.text = "管理"

        getRightText()?.setOnClickListener {
            // Flipping isManage only changes labels here. The rows learn the new mode from the
            // rebuild, which passes isManage into manageMode.
            isManage = !isManage
            binding.recyclerView.requestModelBuild()
            getRightText()?.text = if (isManage)  "完成" else "管理"
            binding.tvTitle.text = if (isManage) "清除登录痕迹" else "切换帐号"
            binding.tvSubTitle.text = if (isManage) "只清除本地登录记录，不会删除任何历史数据" else "轻触账号即可切换"
        }

        // currentUserId is lateinit. It must be set before the list observer or the row builder
        // read it, or Kotlin throws UninitializedPropertyAccessException.
        currentUserId = IMManager.getInstance().currentId

        binding.recyclerView.layoutManager =  LinearLayoutManager(this)
        binding.recyclerView.withModels {
            // With a single account there is nothing to clear or switch to, so the manage button
            // is hidden.
            getRightText()?.visibility = if (accountList.size > 1) View.VISIBLE else View.GONE

            accountList.forEach {
                AccountManageModel_()
                    .id(it.userId)
                    .account(it)
                    .currentOnline(it.userId == currentUserId)
                    .manageMode(isManage)
                    .clickListener { model, parentView, clickedView, position ->
                        if (!isManage) {
                            if (model.account().userId != currentUserId) {
                                // Before leaving, the first entry gets a switch key requested if
                                // it lacks one. The current account is moved to index 0 by the
                                // list observer.
                                if (accountList.get(0).switchKey == null) {
                                    accountManageViewModel.addAccountCurrent()
                                }
                                //切换账号接口
                                if (model.account().switchKey == null) {
                                    // An entry without a switch key cannot be switched to, so its
                                    // local record is deleted instead. The list only changes on
                                    // screen once the getAllAccounts observer refills accountList,
                                    // which is the only place it is refilled.
                                    ToastUtils.showToast("登录信息过期，请重新添加账号")
                                    ThreadManager.getInstance().runOnWorkThread {
                                        accountDao.delete(model.account())
                                    }
                                } else {
                                    accountManageViewModel.switchLogin(model.account().switchKey)
                                }
                            }
                        }
                    }
                    .deleteClickListener { model, parentView, clickedView, position ->
                        CommonDialog.Builder()
                            .setTitleText(R.string.account_manage_delete_dialog_title)
                            .setContentMessage("仅清除本地登录记录，不会注销帐号")
                            .setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener{
                                override fun onPositiveClick(v: View?, bundle: Bundle?) {
                                    // DAO writes run on the worker thread. The row leaves the
                                    // screen through the getAllAccounts observer, not through any
                                    // direct change to accountList.
                                    ThreadManager.getInstance().runOnWorkThread {
                                        accountDao.delete(model.account())
                                    }
                                }

                                override fun onNegativeClick(v: View?, bundle: Bundle?) {
                                }

                            })
                            .build()
                            .show(supportFragmentManager, "")
                    }
                    .addTo(this)
            }

            // Add-account entry, shown only while the list is below the limit
            SimpleEpoxyModel(R.layout.rv_item_add_account)
                .onClick {
                    val intent = Intent(this@AccountListActivity, AddAccountActivity::class.java)
                    startActivityForResult(intent, 1)
                }
                .id("add btn")
                .addIf(accountList.size < ACCOUNT_LIST_MAX_SIZE, this)

        }
    }

    private val accountList = mutableListOf<AccountDbEntity>()
    private lateinit var currentUserId: String
    private lateinit var accountDao: AccountDao
    override fun initViewModel() {
        super.initViewModel()
        // accountDao is lateinit and is assigned here. The click handlers and observers below all
        // depend on it.
        accountDao = DbManager.getInstance(this@AccountListActivity).accountDao



        userInfoViewModel.microUserInfo.observe(this) {
            it.doSuccess {
                // Builds a placeholder entry for the signed-in user from the micro user info. It
                // carries no switchKey, so an addAccountCurrent request is triggered for it once
                // it sits first.
                mAccount = AccountDbEntity().apply{
                    userId = it.rongId
                    nickName = it.nickName
                    avatarUrl = it.portraitUri
                }
                binding.recyclerView.requestModelBuild()
            }
        }

        //所有打开过的账号列表
        accountDao.getAllAccounts().observe(this) { list ->
            accountList.clear()
            accountList.addAll(list)

            // mAccount is put at the front only after its userId has been set by the microUserInfo
            // observer, and only when the stored list does not already contain it.
            if (mAccount.userId != null && !accountList.contains(mAccount)) {
                accountList.remove(mAccount)
                accountList.add(0, mAccount)
            }

            // findLast picks the last match if the table holds duplicates. Example: stored
            // [A,B,C], current B, placeholder M not stored gives [M,A,B,C], then [B,M,A,C].
            val sameCurrent = accountList.findLast { it.userId == currentUserId }

            sameCurrent?.let {
                accountList.remove(it)
                accountList.add(0, it)
            }

            binding.recyclerView.requestModelBuild()
        }

        accountManageViewModel.addAccountCurrentResult.observe(this) {
            it.doSuccess {
                val account = AccountDbEntity().apply {
                    userId = it.userID
                    nickName = it.nickName
                    avatarUrl = it.portraitUri
                    switchKey = it.switchKey
                    // The timestamp records this save as the entry's latest login.
                    lastLoginAt = System.currentTimeMillis()
                }
                ThreadManager.getInstance().runOnWorkThread {
                    // Pruning reads the in-memory list on the worker thread. When more than 5
                    // entries are held, the last one is dropped before the current account is
                    // stored.
                    if (accountList.size > ACCOUNT_LIST_MAX_SIZE) {
                        //删除最后一个
                        accountDao.delete(accountList.last())
                    }
                    accountDao.insertAccount(account)
                }
            }
        }

        accountManageViewModel.switchLoginResult.observe(this) { resources ->
            showLoading(resources)
            resources.doSuccess { data ->
                userInfoViewModel.logout()
                sendLogoutNotify()
                val imManager = IMManager.getInstance()
                val userCache = UserCache(applicationContext)
                val microUserCache = MicroUserCache(applicationContext)
                imManager.connectIM(data.userInfo.rongCloudToken, false, object: ResultCallback<String> {
                    override fun onFail(errorCode: Int) {
                        // Failure only shows the error code. The old session has already been
                        // logged out by this point.
                        runOnUiThread {
                            ToastUtils.showToast("登录失败，错误码：" + errorCode)
                        }
                    }

                    override fun onSuccess(s: String) {
                        // Updating currentUserId lets the next list build mark the new account as
                        // online and move it to the front.
                        currentUserId = data.userInfo.id


                        val userCacheInfo = UserCacheInfo(
                            data.userInfo.id,
                            data.userInfo.rongCloudToken,
                            data.userInfo.phone,
                            ""
                        )
                        userCacheInfo.gender = data.userInfo.gender
                        userCacheInfo.portraitUri = data.userInfo.portraitUri
                        userCacheInfo.stAccount = data.userInfo.username
                        userCacheInfo.name = data.userInfo.nickname
                        userCacheInfo.vipStatus = data.userInfo.vipStatus
                        userCacheInfo.vipLevel = data.userInfo.vipLevel
                        userCacheInfo.setIsPrettyChatID(data.userInfo.isPrettyChatID)
                        userCache.saveUserCache(userCacheInfo)

                        val microUserCacheInfo = MicroUserCacheInfo(data)
                        microUserCache.saveLiveToken("")
                        microUserCache.saveMicroUserCache(microUserCacheInfo)

                        SPManager.getInstance(applicationContext).encode("show_logoff_dialog_time", -1)

                        // Only an account that is already stored gets its lastLoginAt refreshed.
                        // Unknown ids are not inserted here.
                        val account = accountDao.getAccount(data.userInfo.id)
                        account?.let {
                            it.lastLoginAt = System.currentTimeMillis()
                            accountDao.insertAccount(it)
                        }

                        // UI work and navigation are wrapped in runOnUiThread, so they run on the
                        // main thread whichever thread the IM callback uses.
                        runOnUiThread{
                            userInfoViewModel.updateMyMicroUserInfo()
                            toMain(data.userInfo.id)
                            val goSetPwd = !data.userInfo.isSetLoginPwd
                            // The inviter prompt needs both conditions: no inviter is set and the
                            // hint flag is true. Password setup still takes priority in the when
                            // below.
                            val goSetInviter = !data.userInfo.isSetInviter && data.userInfo.isHint
                            when {
                                goSetPwd -> {
                                    FirstSetLoginPwdActivity.start(this@AccountListActivity, goSetInviter)
                                }
                                goSetInviter -> {
                                    InviterActivity.start(this@AccountListActivity)
                                }
                            }
                            showToast(R.string.seal_login_toast_success)
                        }
                    }
                })
            }
        }
    }

    /**
     * Toggled by the right-hand toolbar text, and read on each model build to switch rows between
     * switching and deleting.
     */
    private var isManage = false
    /**
     * Stays an empty entity with a null userId until microUserInfo arrives, and the list observer
     * checks for that.
     */
    var mAccount = AccountDbEntity()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked. The add-account entry's request code 1 is the only activity
        // result this screen starts.
        if (resultCode == RESULT_OK) {
            // After adding an account, makes sure the current account is stored with a switch key.
            // This reads index 0, and is skipped while the list is still empty.
            if (accountList.isNotEmpty() && accountList[0].switchKey == null) {
                accountManageViewModel.addAccountCurrent()
            }
        }
    }

    /**
     * Returns false, so whatever the base class does when this hook is true does not happen on
     * this screen.
     */
    override fun isObserveLogout(): Boolean {
        return false
    }




}
