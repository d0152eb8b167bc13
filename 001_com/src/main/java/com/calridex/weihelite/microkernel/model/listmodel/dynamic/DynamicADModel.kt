/*
 * Renders one ad slot in an Epoxy list of dynamic items, picking one of two ad SDK loaders each
 * time the holder is bound. A bind either hides the slot, when the item's DynamicData already
 * records the ad as closed, or starts a load whose listener writes into the flContent container
 * and the divider. Each bind stamps flContent with a fresh token object, and listeners compare it
 * by identity before touching views, so results meant for an earlier bind of a recycled holder are
 * dropped. Close events write isAdClosed back to the shared DynamicData before that check, so the
 * closed state survives recycling.
 */
package com.calridex.weihelite.microkernel.model.listmodel.dynamic

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.calridex.weihelite.R
import com.calridex.weihelite.common.ADManager
import com.calridex.weihelite.databinding.ItemDynamicAdBinding
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingEpoxyModelWithHolder
import com.calridex.weihelite.microkernel.ui.base.epoxy.ViewBindingHolder
import com.calridex.weihelite.netshop.utils.ScreenUtil
import com.meishu.sdk.core.ad.prerender.PreRenderAdLoader
import com.meishu.sdk.core.ad.recycler.RecyclerAdData
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener
import com.meishu.sdk.core.loader.AdPlatformError
import com.zj.ad.ad.NativeExpressAd
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjNativeExpressAdListener
import com.zj.ad.ad.ZjSize

@EpoxyModelClass(layout = R.layout.item_dynamic_ad)
abstract class DynamicADModel : ViewBindingEpoxyModelWithHolder<ItemDynamicAdBinding>() {

    /**
     * Used as the context for both ad loaders.
     */
    @EpoxyAttribute
    lateinit var hostActivity: FragmentActivity

    @EpoxyAttribute
    var itemPosition: Int = 0

    /**
     * Shared with the list's data: bind reads isAdClosed, and both close callbacks set it to true.
     */
    @EpoxyAttribute
    lateinit var dynamicData: DynamicData

    /**
     * Receives the first ready pre-rendered ad, even when the holder has since been rebound to
     * another item.
     */
    @EpoxyAttribute
    lateinit var adLoaded: (RecyclerAdData) -> Unit

    override fun bind(holder: ViewBindingHolder) {
        super.bind(holder)

        val binding = holder.viewBinding as ItemDynamicAdBinding
        // Callbacks compare this tag so a late result leaves a holder rebound since then untouched.
        val bindToken = Any()
        binding.flContent.tag = bindToken

        // Hidden explicitly because a recycled holder may still show an earlier item's ad slot.
        if (dynamicData.isAdClosed) {
            binding.divider.visibility = View.GONE
            binding.flContent.visibility = View.GONE
        } else {

            // A result of 0 renders a native express ad straight into flContent. A result of 1
            // loads a pre-rendered ad whose view is attached by hand in onAdReady. Any other value
            // starts no load, but the container is still made visible below.
            when (ADManager.getADTypeRandom()) {
                0 -> {
                    NativeExpressAd(
                        hostActivity,
                        "YOUR_ZJ_NATIVE_AD_ID",
                        object : ZjNativeExpressAdListener {
                            override fun onZjAdLoaded() {
                                Log.d("ZjNativeExpressAd", "onZjAdLoaded")
                            }

                            override fun onZjAdError(zjAdError: ZjAdError) {
                                Log.d(
                                    "ZjRewardVideoAd",
                                    "onZjAdError...code = ${zjAdError.errorCode} & msg = ${zjAdError.errorMsg}"
                                )
                                // On error the whole slot collapses, but only if flContent still
                                // carries this bind's token.
                                if (binding.flContent.tag !== bindToken) return
                                binding.divider.visibility = View.GONE
                                binding.flContent.visibility = View.GONE
                            }

                            override fun onZjAdShow() {
                                Log.d("ZjNativeExpressAd", "onZjAdShow")
                            }

                            override fun onZjAdClicked() {
                                Log.d("ZjNativeExpressAd", "onZjAdClicked")
                            }

                            override fun onZjAdClosed() {
                                Log.d("ZjNativeExpressAd", "onZjAdClose")
                                // Set before the token check, so the model's data records the
                                // close even after the holder has moved on, and the next bind
                                // hides the slot.
                                dynamicData.isAdClosed = true
                                if (binding.flContent.tag !== bindToken) return
                                // Only the divider is hidden here, and the container keeps its
                                // visibility.
                                binding.divider.visibility = View.GONE
                            }
                        }, binding.flContent
                    ).apply {
                        setSize(ZjSize(ScreenUtil.getScreenWidthDp().toInt(), 0)) //自适应模式。根据广告填充的视频和图片的宽度自动调整,宽度值为广告位宽度，高度值为0，高度随宽度变化
                        loadAd()
                    }
                }
                1 -> {
                    PreRenderAdLoader(
                        hostActivity, "YOUR_MEISHU_AD_ID", 1, object : RecyclerAdListener {
                            override fun onAdError() {
                                Log.d("NativeExpressAd", "onAdError")
                                if (binding.flContent.tag !== bindToken) return
                                binding.divider.visibility = View.GONE
                                binding.flContent.visibility = View.GONE
                            }

                            override fun onAdLoaded(p0: MutableList<RecyclerAdData>?) {
                                Log.d("NativeExpressAd", "onAdLoaded")
                            }

                            override fun onAdReady(p0: MutableList<RecyclerAdData>?) {
                                // Only the first entry is used. A null or empty list does nothing
                                // apart from the log line.
                                p0?.firstOrNull()?.let { adData ->
                                    adLoaded(adData)
                                    // adLoaded already ran above, so the owner gets the ad data
                                    // even when this view update is skipped.
                                    if (binding.flContent.tag !== bindToken) return@let
                                    val adView = adData.adView // 获取广告view
                                    // Cleared so a view added by an earlier bind of this holder
                                    // does not stay next to the new one.
                                    if (binding.flContent.childCount > 0) {
                                        binding.flContent.removeAllViews()
                                    }
                                    // An Android view can have only one parent, and addView throws
                                    // if the ad view is still attached elsewhere, for example to
                                    // another recycled holder.
                                    if (adView?.parent != null) {
                                        // 先从原父布局移除，再添加到当前容器
                                        val parent: ViewGroup = adView.parent as ViewGroup
                                        parent.removeView(adView)
                                    }
                                    adView?.let {
                                        binding.flContent.addView(adView)
                                        // The background is made transparent only once an ad view
                                        // has actually been added.
                                        binding.flContent.setBackgroundResource(R.color.transparent)
                                    }
                                }
                                Log.d("NativeExpressAd", "onAdReady")
                            }

                            override fun onAdPlatformError(p0: AdPlatformError?) {
                                Log.d("NativeExpressAd", "onAdPlatformError$p0")
                                if (binding.flContent.tag !== bindToken) return
                                binding.divider.visibility = View.GONE
                                binding.flContent.visibility = View.GONE
                            }

                            override fun onAdExposure() {
                                Log.d("NativeExpressAd", "onAdExposure")
                            }

                            override fun onAdClosed() {
                                Log.d("NativeExpressAd", "onAdClosed")
                                // Recorded before the token check for the same reason as in the
                                // other loader's close callback.
                                dynamicData.isAdClosed = true
                                if (binding.flContent.tag !== bindToken) return
                                // The ad view and divider are removed, but the container itself
                                // stays visible.
                                if (binding.flContent.childCount > 0) {
                                    binding.flContent.removeAllViews()
                                }
                                binding.divider.visibility = View.GONE
                            }

                            override fun onAdRenderFail(msg: String?, code: Int) {
                                Log.d("NativeExpressAd", "onAdRenderFail...code = $code & msg = $msg")
                                if (binding.flContent.tag !== bindToken) return
                                binding.divider.visibility = View.GONE
                                binding.flContent.visibility = View.GONE

                            }
                        },
                        ScreenUtil.getScreenWidthDp()
                    ).loadAd()
                }
                else -> {}
            }
            // Reset on every bind that is not closed, because an earlier error or close on this
            // recycled holder may have hidden these views. It runs after the load calls are
            // started.
            binding.divider.visibility = View.VISIBLE
            binding.flContent.visibility = View.VISIBLE
        }

    }

}
