/*
 * Shows a toolbar screen titled "新闻" and, when the view model stage runs, builds a news ad, tags
 * it with the cached user's chatId and loads its tabs into the layout's container view. The
 * listener only writes success, error-message and click events to the log under the tag
 * "ZjNewsAd".
 */
package com.calridex.weihelite.ui.activity.ad

import android.os.Bundle
import android.util.Log
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityNewsAdBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjNewsAd
import com.zj.ad.ad.ZjNewsListener

class NewsADActivity : BaseSettingToolbarActivity<ActivityNewsAdBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("新闻")

    }

    override fun initViewModel() {
        super.initViewModel()
        val cache = MicroUserCache(this@NewsADActivity)
        val ad = ZjNewsAd(this@NewsADActivity, "YOUR_NEWS_AD_ID",object : ZjNewsListener {
            override fun onSuccess() {
                Log.d("ZjNewsAd", "onSuccess")
            }

            override fun onZjAdError(e: ZjAdError) {
                Log.d("ZjNewsAd", "onZjAdError=" + e.errorMsg)

            }

            override fun onZjAdClicked(adId: String) {
                Log.d("ZjNewsAd", "onZjAdClicked")

            }

        })
        // Tags the ad with the cached chatId before loading is requested; the tabs go into the
        // view with id R.id.container rather than through the binding.
        ad.setUserId(cache.microUserCache.chatId)
        ad.loadAdTabs(R.id.container)

    }
}
