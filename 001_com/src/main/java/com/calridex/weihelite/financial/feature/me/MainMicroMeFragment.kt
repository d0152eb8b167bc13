/*
 * Runs the signed-in user's "me" page. It shows the profile header, the wallet figures (which can
 * be masked), the VIP state, and the entry points to orders, shop pages, settings, customer
 * service and the welfare center. initView wires the click handlers and fills the service lists.
 * initViewModel subscribes to user, VIP, auth-status, version, sign-tip and wallet LiveData and
 * starts the first wallet and description loads, and onResume refreshes the user and wallet data
 * each time the page returns. The observers store their results in fields such as userInfo,
 * authStatusData and walletOverview. The render helpers then read those fields, so what gets drawn
 * depends on which result has arrived first.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.MicroKernelApp
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ErrorCode
import com.calridex.weihelite.databinding.FragmentMainMicroMeBinding
import com.calridex.weihelite.financial.feature.authentication.AuthenticationActivity
import com.calridex.weihelite.financial.feature.financial.CurrencyActivity
import com.calridex.weihelite.financial.feature.financial.dialog.DescriptionDialog
import com.calridex.weihelite.financial.feature.financial.viewmodel.MyWalletViewModel
import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.model.api.wallet.CurrencyDesc
import com.calridex.weihelite.financial.model.api.wallet.WalletOverview
import com.calridex.weihelite.financial.model.api.wallet.WalletService
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.utils.MobclickAgent
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.microkernel.utils.UmengEventUtils
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.SignTip
import com.calridex.weihelite.model.qrcode.QrCodeDisplayType
import com.calridex.weihelite.netshop.followtheshop.AttentionshopActivity
import com.calridex.weihelite.netshop.goodscollection.GoodsClollectionActivity
import com.calridex.weihelite.netshop.ordermanagement.myorder.MyOrderActivity
import com.calridex.weihelite.netshop.seller.shopapply.ShopApplyActivity
import com.calridex.weihelite.shortvideo.feature.profile.UserProfileActivity
import com.calridex.weihelite.shortvideo.utils.Utils
import com.calridex.weihelite.ui.BaseActivity
import com.calridex.weihelite.ui.activity.QrCodeDisplayActivity
import com.calridex.weihelite.ui.activity.VipBuyActivity
import com.calridex.weihelite.ui.activity.prettyid.PrettyIDActivity
import com.calridex.weihelite.ui.dialog.SVHintPopWindow
import com.calridex.weihelite.ui.dialog.UpdateDialog
import com.calridex.weihelite.utils.SDKUtils
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.utils.lifecycler.applicationViewModels
import com.calridex.weihelite.viewmodel.AppViewModel
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import com.jxccp.im.chat.common.entity.JXCustomerConfig
import com.jxccp.im.chat.manager.JXImManager
import com.jxccp.ui.JXUiHelper
import com.jxccp.ui.view.JXInitActivity
import com.zj.ad.ZjH5ContentListener
import com.zj.ad.ZjUser
import com.zj.ad.ad.H5Ad
import io.rong.imkit.RongIM

/**
 * The binding used throughout comes from ViewBindingFragment; every view access below assumes the
 * view exists when the listener or observer runs.
 */
class MainMicroMeFragment : ViewBindingFragment<FragmentMainMicroMeBinding>() {

    /**
     * appViewModel comes from applicationViewModels. userInfoViewModel is shared with the host
     * activity through activityViewModels, while myWalletViewModel is scoped to this fragment
     * alone.
     */
    private val appViewModel by applicationViewModels<AppViewModel>()
    private val userInfoViewModel by activityViewModels<UserInfoViewModel>()
    private val myWalletViewModel by viewModels<MyWalletViewModel>()
    /**
     * Filled by the currencyDescList observer, which replaces the whole list on every success. It
     * is read by the three question icons to find the text for their dialog.
     */
    private val descList = mutableListOf<CurrencyDesc>()
    /**
     * Toggled by the eye icon. Amounts are shown only while this is true and walletOverview has
     * loaded; otherwise updateWalletUI masks them.
     */
    private var showWallet = true
    private val serviceList = mutableListOf<WalletService>()
    /**
     * Each row puts the item's icon above its title as a top compound drawable and uses the item's
     * own listener as the row click, so a row's behavior is set entirely where its WalletService
     * is built.
     */
    private val serviceAdapter =
        object : BaseQuickAdapter<WalletService, BaseViewHolder>(R.layout.rv_item_main_me_service, serviceList) {
            override fun convert(holder: BaseViewHolder, item: WalletService) {
                val tvTitle = holder.getView<TextView>(R.id.textView)
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                tvTitle.text = item.title
                holder.itemView.setOnClickListener(item.clickListener)
            }
        }

    /**
     * The order, mall and VIP lists use the same row layout and binding as serviceAdapter; their
     * entries are added in initView.
     */
    private val orderServiceList = mutableListOf<WalletService>()
    private val orderServiceAdapter =
        object : BaseQuickAdapter<WalletService, BaseViewHolder>(R.layout.rv_item_main_me_service, orderServiceList) {
            override fun convert(holder: BaseViewHolder, item: WalletService) {
                val tvTitle = holder.getView<TextView>(R.id.textView)
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                tvTitle.text = item.title
                holder.itemView.setOnClickListener(item.clickListener)
            }
        }

    private val mallServiceList = mutableListOf<WalletService>()
    private val mallServiceAdapter =
        object : BaseQuickAdapter<WalletService, BaseViewHolder>(R.layout.rv_item_main_me_service, mallServiceList) {
            override fun convert(holder: BaseViewHolder, item: WalletService) {
                val tvTitle = holder.getView<TextView>(R.id.textView)
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                tvTitle.text = item.title
                holder.itemView.setOnClickListener(item.clickListener)
            }
        }

    private val vipServiceList = mutableListOf<WalletService>()
    private val vipServiceAdapter =
        object : BaseQuickAdapter<WalletService, BaseViewHolder>(R.layout.rv_item_main_me_service, vipServiceList) {
            override fun convert(holder: BaseViewHolder, item: WalletService) {
                val tvTitle = holder.getView<TextView>(R.id.textView)
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                tvTitle.text = item.title
                holder.itemView.setOnClickListener(item.clickListener)
            }
        }
    /**
     * Set only by the microUserInfo observer; it stays null until the first successful emission,
     * and several click handlers return early or pass null while it is null.
     */
    private var userInfo: MicroUserCacheInfo? = null
    private var isSetInviter = false
    private var isHint = false
    /**
     * Starts at 2, so until a fetched status says 0 or -1, tapping the state icon only refreshes
     * the status instead of opening authentication.
     */
    private var authStatus = 2
    /**
     * Last fetched auth status; updateCustomerConfig reads it, so its remark reflects whatever
     * status had arrived before the user info.
     */
    private var authStatusData: AuthStatus? = null
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        binding.profileImage.setOnClickListener {
            // Uses the IM manager's current id, while the QR code button below takes its id from
            // RongIM.
            UserProfileActivity.start(activity, IMManager.getInstance().currentId , 0)
        }
        binding.ivToolbarConfig.setOnClickListener {
            startActivity(Intent(activity, AccountMicroSettingActivity::class.java))
            // Hides the update badge once settings is opened; the hasNewVersion observer shows it
            // again on its next success.
            binding.dpvNum.visibility = View.GONE
        }
        binding.ivState.setOnClickListener {
            // Statuses 0 and -1 open authentication for a result, and onActivityResult then
            // re-fetches the status; any other value, e.g. the initial 2, just re-requests it.
            if (authStatus == 0 || authStatus == -1) {
                startActivityForResult(Intent(context, AuthenticationActivity::class.java), AUTH_REQUEST)
            } else {
                userInfoViewModel.getAuthStatus()
            }
        }
        binding.tvEditProfile.setOnClickListener {
            startActivity(Intent(activity, MyAccountInfoActivity::class.java))
        }
        JXUiHelper.getInstance().setUseCommonQuestion(false)

        binding.ivQrCode.setOnClickListener {
            val intent = Intent(activity, QrCodeDisplayActivity::class.java)
            intent.putExtra("target_id", RongIM.getInstance().currentUserId)
            intent.putExtra(
                "qrcode_display",
                QrCodeDisplayType.PRIVATE
            )
            startActivity(intent)
        }
        // Taps on the wallet container itself do nothing; only the individual titles and amounts
        // below navigate.
        binding.clWallet.clickWithDebounce(onClick = {
        })
        // The title and the amount of each wallet figure open the same currency detail, keyed by
        // the code passed as the second argument.
        binding.tvTitleBalance.clickWithDebounce(onClick = { //余额
            CurrencyActivity.openCurrencyDetail(requireContext(), "3001")
        })
        binding.tvCash.clickWithDebounce(onClick = { //余额
            CurrencyActivity.openCurrencyDetail(requireContext(), "3001")
        })
        binding.tvTitleWHB.clickWithDebounce(onClick = { //微核币
            CurrencyActivity.openCurrencyDetail(requireContext(), "3008")
        })
        binding.tvWHB.clickWithDebounce(onClick = { //微核币
            CurrencyActivity.openCurrencyDetail(requireContext(), "3008")
        })
        binding.tvTitleProfit.clickWithDebounce(onClick = { //收益
            CurrencyActivity.openCurrencyDetail(requireContext(), "profit")
        })
        binding.tvProfit.clickWithDebounce(onClick = { //收益
            CurrencyActivity.openCurrencyDetail(requireContext(), "profit")
        })
        binding.tvTitleProfit.clickWithDebounce(onClick = { //收益
            CurrencyActivity.openCurrencyDetail(requireContext(), "profit")
        })

        binding.tvBankCardTitle.clickWithDebounce(onClick = {
            var intent = Intent(requireContext(), BankCardListActivity::class.java)
            startActivity(intent)
        })
        binding.tvBankCard.clickWithDebounce(onClick = {
            var intent = Intent(requireContext(), BankCardListActivity::class.java)
            startActivity(intent)
        })
        // Shows a dialog for every entry whose code is whb. If the descriptions have not loaded
        // yet, nothing opens; if the code appears twice, two dialogs open.
        binding.ivWHBQuestion.clickWithDebounce(onClick = {
            for (desc in descList) {
                if (desc.code == "whb") {
                    DescriptionDialog.show(requireActivity(), desc.title, desc.desc)
                }
            }
        })


        binding.ivBalanceQuestion.clickWithDebounce(onClick = {
            for (desc in descList) {
                if (desc.code == "yue") {
                    DescriptionDialog.show(requireActivity(), desc.title, desc.desc)
                }
            }
        })
        binding.ivProfitQuestion.clickWithDebounce(onClick = {
            for (desc in descList) {
                if (desc.code == "sy") {
                    DescriptionDialog.show(requireActivity(), desc.title, desc.desc)
                }
            }
        })

        // Copies the user's chatId under the label microkernel_id; the success toast is shown even
        // when userInfo has not loaded yet.
        binding.tvCopy.setOnClickListener {
            val cmb =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("microkernel_id", userInfo?.chatId))
            ToastUtils.showToast(R.string.seal_dialog_operate_phone_num_copy_success)
        }
        SPManager.getInstance(requireContext()).decodeString("text_welfare_tips");



        // Flips visibility and redraws at once, so the eye icon and the masked or real values stay
        // in step.
        binding.ivWalletVisibitily.clickWithDebounce(onClick = {
            showWallet = !showWallet
            updateWalletUI()
        })

        binding.sivMyAuth.clickWithDebounce(onClick = {
            var intent = Intent(requireContext(), AuthenticationActivity::class.java)
            startActivity(intent)
        })

        // Passes the chatId, which is null if the user info has not arrived yet.
        binding.sivMyInviter.clickWithDebounce(onClick = {
            MicroInviteActivity.start(context, userInfo?.chatId)
        })



        binding.sivMyWelfare.clickWithDebounce(onClick = {
            openWelfareCenter()
        })
        binding.sivMyPrettyId.clickWithDebounce(onClick = {

            MobclickAgent.onEventObject(
                context,
                "weiheThePrettyNoClick",
                UmengEventUtils.getUserIDTimeExtra()
            )

            PrettyIDActivity.start(activity)
        })
        binding.sivSetting.clickWithDebounce(onClick = {
            startActivity(Intent(activity, AccountMicroSettingActivity::class.java))
        })
        // Customer service needs userInfo because updateCustomerConfig builds the visitor profile
        // from it, so taps before the first user load are ignored.
        binding.sivCustomerService.clickWithDebounce(onClick = {
            if (userInfo == null) {
                return@clickWithDebounce
            }
            //微核客服配置参数

            if (!SDKUtils.isJXInit) {
                JXImManager.getInstance().init(
                    MicroKernelApp.getApplication(),
                    "YOUR_JX_APP_KEY"
                )
                JXImManager.getInstance().setDebugMode(BuildConfig.MICROKERNEL_IS_DEBUG)
                SDKUtils.isJXInit = true
            }
            //打开消息对话页
            val intent = Intent(requireContext(), JXInitActivity::class.java)
            intent.putExtra("EXTRA_CHAT_KEY", "customerservice01")
            intent.putExtra("EXTRA_CHAT_TITLE_KEY", "微核客服")
            startActivity(intent)
        })

        // Each order shortcut opens MyOrderActivity with its own index: 0, 1, 3 and 5 for the four
        // entries in this order.
        orderServiceList.add(WalletService(R.drawable.ic_shop_wait_pay, "待付款") {
            MyOrderActivity.goTOMyOrderActivity(activity, 0)
        })
        orderServiceList.add(WalletService(R.drawable.ic_shop_my_package, "待发货") {
            MyOrderActivity.goTOMyOrderActivity(activity, 1)
        })

        orderServiceList.add(WalletService(R.drawable.ic_shop_comment, "待收货") {
            MyOrderActivity.goTOMyOrderActivity(activity, 3)
        })
        orderServiceList.add(WalletService(R.drawable.ic_shop_after_sell, "退款/售后") {
            MyOrderActivity.goTOMyOrderActivity(activity, 5)
        })
        mallServiceList.add(WalletService(R.drawable.ic_shop_like, "收藏商品") {
            GoodsClollectionActivity.gotoGoodsClollectionActivity(activity)
        })
        mallServiceList.add(WalletService(R.drawable.ic_shop_like_black, "关注店铺") {
            AttentionshopActivity.gotoAttentionshopActivity(activity)
        })
        // This entry's click body is empty, so tapping it does nothing.
        mallServiceList.add(WalletService(R.drawable.ic_shop_history, "浏览记录") {
        })
        mallServiceList.add(WalletService(R.drawable.ic_shop_apply, "申请开店") {
            ShopApplyActivity.start(activity)
        })

        // The VIP item, the VIP list entry and the VIP ad all start purchase with request code
        // VIP_BUY; onActivityResult does not act on that code.
        binding.sivMyVip.clickWithDebounce(onClick = {
            val intent = Intent(context, VipBuyActivity::class.java)
            startActivityForResult(intent, VIP_BUY)

        })

        vipServiceList.add(WalletService(R.drawable.ic_me_vip_right, "VIP权益") {
            startActivityForResult(Intent(context, VipBuyActivity::class.java), VIP_BUY)
        })

        binding.ivVipAD.clickWithDebounce(onClick = {
            val intent = Intent(context, VipBuyActivity::class.java)
            startActivityForResult(intent, VIP_BUY)
        })


        // Binds serviceAdapter to serviceList; nothing in this file adds entries to serviceList.
        serviceAdapter.setList(serviceList)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Each successful user emission refreshes the header and then rebuilds the
        // customer-service profile from the new userInfo.
        userInfoViewModel.microUserInfo.observe(viewLifecycleOwner) {
            it.doSuccess { user ->
                userInfo = user
                isSetInviter = user.isSetInviter
                isHint = user.isHint
                binding.tvName.text = user.nickName
                if (user.isPrettyChatID) {
                    binding.ivPrettyIDSign.visibility = View.VISIBLE
                } else {
                    binding.ivPrettyIDSign.visibility = View.GONE
                }
                // The masked phone line is set only for numbers longer than ten characters, e.g.
                // an 11-digit number; a shorter one leaves whatever text the view already had.
                if (user.phone.length > 10) {
                    binding.tvMicroPhone.text = getString(
                        R.string.micro_me_phone_info,
                        Utils.getDisplayPhoneNumber(user.phone)
                    )
                }
                binding.tvMicroAccount.text =
                    String.format(getString(R.string.seal_st_account_content_format), user.chatId)
                ImageLoadManager.loadPortrait(binding.profileImage, user.portraitUri)



                updateCustomerConfig()
            }
        }

        // The VIP badge can be updated from two sources, the full user info and the VIP-state
        // result; whichever emits last wins.
        userInfoViewModel.userInfo.observe(viewLifecycleOwner) {
            it.doSuccess { user ->
                updateVipStateUI(user.vipStatus)
            }
        }
        userInfoViewModel.vipStateResult.observe(viewLifecycleOwner) {
            it.doSuccess { data ->
                updateVipStateUI(data.vipStatus)
                // Each successful VIP-state load also asks the app view model to reload its ad
                // config.
                appViewModel.getAdConfig()
            }
        }

        userInfoViewModel.authStatusResult.observe(viewLifecycleOwner) {
            it.doSuccess { status ->
                authStatus = status.authStatus
                authStatusData = status
            }

            // This check runs for every emission, separately from doSuccess. A token-invalid error
            // hands off to the host's tokenError, which requires the host activity to be a
            // BaseActivity.
            if (it.isError && it.code == ErrorCode.TOKEN_INVALID.code) {
                (requireActivity() as BaseActivity).tokenError()
            }
        }


        appViewModel.hasNewVersion.observe(viewLifecycleOwner) {
            it.doSuccess { versionInfo ->
                binding.dpvNum.visibility = View.VISIBLE
                // The ignore flag is stored per version: for version 2.1 the key is
                // update_dialog_ignore_2.1, so a newer version is offered again.
                if (SPManager.getInstance(context)
                        .decodeBool("update_dialog_ignore_" + versionInfo.version, false)
                ) {
                    return@doSuccess
                }
                val time = System.currentTimeMillis()
                // With NEXT_OPEN_TIME of 180000 ms, a dialog shown at time t is not shown again
                // for an emission at t+100000 unless that version is mandatory. Because
                // lastOpenTime starts at 0, the first emission always qualifies.
                if (versionInfo.isRandatory || time - lastOpenTime > NEXT_OPEN_TIME) {
                    UpdateDialog(
                        context,
                        R.style.Dialog,
                        versionInfo
                    ).show()
                    lastOpenTime = time
                }
            }
        }

        appViewModel.signTipResult.observe(this) {
            if (it.isSuccessDataNonNull) {
                // Caches the sign tip's title under text_welfare_tips, the same key initView
                // reads.
                SPManager.getInstance(requireContext())
                    .encode("text_welfare_tips", (it.data as SignTip).title)
            }
        }

        myWalletViewModel.walletOverview.observe(this) {
            it.doSuccess {
                // Stored first so that later eye-icon toggles can redraw from it without another
                // load.
                walletOverview = it
                updateWalletUI()
            }
        }

        myWalletViewModel.currencyDescList.observe(this) {
            // A successful result replaces the whole list rather than merging, so stale codes
            // disappear.
            if (it.isSuccess) {
                descList.clear()
                descList.addAll(it.data!!)
            }
        }
        // These initial loads are followed by another wallet load in onResume each time the page
        // resumes.
        myWalletViewModel.getCurrencyDesc()
        myWalletViewModel.loadWalletOverview()
    }

    /**
     * Null until the first successful overview; updateWalletUI masks all figures while it is null.
     */
    private var walletOverview: WalletOverview? = null

    /**
     * Rebuilds the customer-service visitor profile from userInfo and authStatusData and installs
     * it as the SDK's global customer config, replacing any earlier one.
     */
    private fun updateCustomerConfig() {
        val config = JXCustomerConfig()
        config.cid = userInfo?.chatId
        // If userInfo is null, the string templates render the literal text null in these fields.
        config.name = "${userInfo?.nickName} ${userInfo?.chatId}"
        config.country = "中国"
        config.province = userInfo?.province
        config.city = userInfo?.city
        config.mobile = userInfo?.phone
        config.phone = userInfo?.phone

        // Only auth status 2 puts the real name into the remark; any other status, or no status
        // fetched yet, produces the unverified remark.
        val remark = if (authStatusData?.authStatus == 2) {
            "#微核号：${userInfo?.chatId}#实名：${authStatusData?.realName}"
        } else {
            "#微核号：${userInfo?.chatId}#未通过实名认证"
        }
        config.remark = remark
        // Gender text maps to 1 or 2, and anything else, including a null userInfo, maps to 3.
        config.sex = when (userInfo?.gender) {
            "男" -> 1
            "女" -> 2
            else -> 3
        }
        // For VIP users the level sent is vipLevel plus one, e.g. vipLevel 2 gives userLevel 3;
        // non-VIP users leave userLevel unset.
        if (userInfo?.vipStatus!! == 1)
            config.userLevel = userInfo?.vipLevel!! + 1
        JXImManager.Config.getInstance().customerConfig = config
    }

    /**
     * Only state 1 counts as VIP: the badge and the VIP name color show and the buy-VIP ad hides;
     * every other value shows the reverse.
     */
    private fun updateVipStateUI(vipState: Int) {
        if (vipState == 1) {
            binding.ivVipSign.visibility = View.VISIBLE
            binding.tvName.setTextColor(resources.getColor(R.color.textColorVip))
            binding.ivVipAD.visibility = View.GONE
        } else {
            binding.ivVipSign.visibility = View.GONE
            binding.tvName.setTextColor(resources.getColor(R.color.textColor333333))
            binding.ivVipAD.visibility = View.VISIBLE
        }
    }

    /**
     * Real values need both the visibility toggle on and a loaded overview. showWallet starts
     * true, yet all figures stay masked until the first overview arrives.
     */
    private fun updateWalletUI() {
        if (showWallet && walletOverview != null) {
            binding.ivWalletVisibitily.setImageResource(R.drawable.ic_wallet_detail_show)
            binding.tvCashRMB.visibility = View.VISIBLE
            binding.tvCash.setText(walletOverview?.cnyBalance)
            binding.tvWHB.setText(walletOverview?.whbBalance)
            binding.tvProfit.setText(walletOverview?.userEranBalance)
            binding.tvBankCard.setText(walletOverview?.bankCardCount.toString())
        } else {
            binding.ivWalletVisibitily.setImageResource(R.drawable.ic_wallet_detail_hide)
            binding.tvCashRMB.visibility = View.GONE
            // The cash mask has five stars while the other figures use four.
            binding.tvCash.setText("*****")
            binding.tvWHB.setText("****")
            binding.tvProfit.setText("****")
            binding.tvBankCard.setText("****")
        }
    }

    /**
     * The click is always logged as an analytics event, but the H5 page opens only once userInfo
     * has loaded.
     */
    private fun openWelfareCenter() {
        MobclickAgent.onEventObject(
            context,
            "welfareCentreClick",
            UmengEventUtils.getUserIDTimeExtra()
        )
        if (userInfo != null) {
            // The H5 user is built from the chatId, nickname and portrait of the current userInfo.
            val user =
                ZjUser(userInfo!!.chatId, userInfo!!.nickName, userInfo!!.portraitUri, "")
            // Every listener callback below only writes a debug log; no reward, cost or exit event
            // changes state in this fragment.
            H5Ad(requireActivity(),
                user,
                object : ZjH5ContentListener {
                    override fun onZjAdTradeId(tradeId: String?) {
                        Log.d("ZjH5Ad", "onZjAdTradeId")
                    }

                    override fun onZjAdReward(rewardListJson: String?) {
                        Log.d("ZjH5Ad", "onZjAdReward")
                    }

                    override fun onFinishTasks(
                        rewardUser: ZjUser?,
                        taskList: Int
                    ) {
                        Log.d("ZjH5Ad", "onFinishTasks")
                    }

                    override fun onZjUserBehavior(behavior: String?) {
                        Log.d("ZjH5Ad", "onZjUserBehavior..behavior = $behavior")
                    }

                    override fun onZjAdClick() {
                        Log.d("ZjH5Ad", "onZjAdClick")
                    }

                    override fun onZjAdLoaded(adSource: String?) {
                        Log.d("ZjH5Ad", "onZjAdLoaded")
                    }

                    override fun onZjAdReward(rewardUser: ZjUser?, rewardCount: Int) {
                        Log.d("ZjH5Ad", "onZjAdReward")

                    }

                    override fun onIntegralNotEnough(costUser: ZjUser?, costCount: Int) {
                        Log.d("ZjH5Ad", "onIntegralNotEnough")
                    }

                    override fun onIntegralExpend(costUser: ZjUser?, costCount: Int) {
                        Log.d("ZjH5Ad", "onIntegralExpend")
                    }

                    override fun onGameExit(user: ZjUser?) {
                        Log.d("ZjH5Ad", "onGameExit")
                    }
                }, "YOUR_ZJ_H5_AD_ID")

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Held per fragment instance, so a new instance starts at 0 and may show the update dialog
     * again right away.
     */
    private var lastOpenTime: Long = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes the auth status on return from authentication whatever the result code; other
        // request codes are ignored here.
        if (requestCode == AUTH_REQUEST) {
            userInfoViewModel.getAuthStatus()
        }
    }

    /**
     * Every resume re-requests the micro user info, the wallet overview and the full user info, so
     * the header, VIP state and wallet figures catch up after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        userInfoViewModel.updateMyMicroUserInfo()
        myWalletViewModel.loadWalletOverview()
        userInfoViewModel.requestUserInfo(IMManager.getInstance().currentId)

        // The home hint shows while the stored counter is below 1, which means once until it has
        // been recorded.
        if (SPManager.getInstance(requireContext())
                .decodeInt("SV_SHOW_HOME_HINT", 0) < 1
        ) {
            val popWindow =
                SVHintPopWindow(requireActivity())
            popWindow.showPopupWindow(binding.profileImage)
            // After 3000 ms the popup is dismissed first. The shown flag is stored only if the
            // fragment still has a context; otherwise the hint appears again on the next resume.
            binding.profileImage.postDelayed({
                popWindow.dismiss()
                SPManager.getInstance(context ?: return@postDelayed)
                    .encode("SV_SHOW_HOME_HINT", 1)
            }, 3000)
        }
    }

    companion object {
        private const val AUTH_REQUEST = 1
        private const val VIP_BUY = 2
        /**
         * 180 seconds in milliseconds (180000), the minimum gap between non-mandatory update
         * dialogs.
         */
        private const val NEXT_OPEN_TIME = 180 * 1000
    }
}
