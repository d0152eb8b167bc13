/*
 * Shows the user's VIP membership and handles the steps after a purchase. initViewModel subscribes
 * to VipViewModel results, then requests the VIP state and card list; a successful state fills the
 * header through updateUI. The buy button resets the pay result and opens the price list dialog.
 * When vipPayResult reports success, the activity returns RESULT_OK, refetches state and user
 * info, marks the cached user as a member and turns ads off.
 */
package com.calridex.weihelite.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityVipBuyBinding
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.kt.ext.clickWithDebounce
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.model.api.activies.VipState
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.ui.fragment.VipPriceListDialogFragment
import com.calridex.weihelite.utils.StatusBarUtils
import com.calridex.weihelite.viewmodel.UserInfoViewModel
import com.calridex.weihelite.viewmodel.VipViewModel
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo
import com.calridex.weihelite.microkernel.sp.MicroUserCache

class VipBuyActivity : ViewBindingActivity<ActivityVipBuyBinding>() {
    private val vm by viewModels<VipViewModel>()
    private val userVM by viewModels<UserInfoViewModel>()

    /**
     * Status 0 shows the non-member badge and a promotional line. Status 1 shows the member badge,
     * the expiry date and a renew label on the button. Status 2 shows the non-member badge with
     * the expiry marked as expired. Any other status keeps the plain expiry text set above and
     * leaves the button label unchanged.
     */
    private fun updateUI(vipState: VipState) {
        ImageLoadManager.loadImage(binding.profileImage, vipState.portraitUri)
        binding.tvName.text = vipState.nickName
        binding.tvID.text = vipState.chatID
        binding.tvStatus.text = vipState.vipExpireTime
        when (vipState.vipStatus) {
            0 -> {
                //0 不是会员，1 是会员，2会员过期
                binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_vip_sign_false, 0
                )
                binding.tvStatus.text = "开通会员即可享受更多专属权益"
            }

            1 -> {
                binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_vip_sign_true, 0
                )
                binding.tvStatus.text = "有效期至：" + vipState.vipExpireTime
                binding.btnBuy.text = "续费会员"
            }

            2 -> {
                //会员过期
                binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_vip_sign_false, 0
                )
                binding.tvStatus.text = "有效期至：" + vipState.vipExpireTime + "(已到期)"
                binding.btnBuy.text = "续费会员"
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnBuy.clickWithDebounce {
            // Replaces any earlier pay result with a loading state before the price dialog opens,
            // so the value held from a previous purchase is gone.
            vm.vipPayResult.value = Resource.loading(null)
            VipPriceListDialogFragment.show(this)
        }
        binding.ivBack.clickWithDebounce {
            finish()
        }
        StatusBarUtils.setTranslucentShowNavigation(window)
        StatusBarUtils.setLightStatusBar(window, true)
    }

    override fun initViewModel() {
        super.initViewModel()
        vm.vipCardListResult.observe(this) {
            it.doSuccess {
            }
        }
        vm.vipStateResult.observe(this) {
            it.doSuccess {
                updateUI(it)
            }
        }
        vm.vipPayResult.observe(this) { result ->
            result.doSuccessDataCanNull {
                setResult(Activity.RESULT_OK)
                vm.getVipState()
                // The state is fetched at once and again one second later; the second request runs
                // through tvStatus's message queue.
                binding.tvStatus.postDelayed({ vm.getVipState() }, 1000)
                userVM.requestUserInfo(IMManager.getInstance().currentId)

                val cache = MicroUserCache(this)
                val microUserCacheInfo: MicroUserCacheInfo = cache.microUserCache
                // 0 不是会员，1 是会员，2会员过期
                microUserCacheInfo.vipStatus = 1
                cache.saveMicroUserCache(microUserCacheInfo)
                userVM.updateMyMicroUserInfo()
                //会员关闭广告开关
                ADManager.setSplashAdOpen(application,false)
                ADManager.setInterstitialAdOpen(application,false)
                ADManager.setSplashAdInterval(application,1000)
                ADManager.setInterstitialAdInterval(application,1000)
                ADManager.setInterstitialAdDelay(application,1000)
                ADManager.setZjAdWeight(application,1)
                ADManager.setMsAdWeight(application,1)
                // init runs last, after every ad setting above has been written, with splash and
                // interstitial ads turned off.
                ADManager.init(application)
            }
        }
        // These two requests are made only after all observers above are registered, and their
        // results reach updateUI and the card list observer.
        vm.getVipState()
        vm.getVipCardListResult()
    }
}
