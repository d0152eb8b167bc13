/*
 * Shows a toolbar screen titled "小说" that requests a novel ad and places the view it delivers into
 * the layout. The listener ignores every tracking, reader, click and error callback, and only
 * onZjAdLoad acts on its argument. The ad is tagged with the cached user's chatId before loadAd is
 * called, and the ad view arrives later through onZjAdLoad rather than as a return value.
 */
package com.calridex.weihelite.ui.activity.ad

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calridex.weihelite.databinding.ActivityNovelAdBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.zj.ad.ad.ZjAdError
import com.zj.ad.ad.ZjNovelAd
import com.zj.ad.ad.ZjNovelTraceListener

class NovelADActivity : BaseSettingToolbarActivity<ActivityNovelAdBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("小说")
    }

    override fun initViewModel() {
        super.initViewModel()
        val cache = MicroUserCache(this@NovelADActivity)
        val ad = ZjNovelAd(this@NovelADActivity, "YOUR_NOVEL_AD_ID", object : ZjNovelTraceListener {
            override fun onAdImpression() {
            }

            override fun onFeedShow(time: Long) {
            }

            override fun onFeedQuit(time: Long) {
            }

            override fun feedDuration(time: Float) {
            }

            override fun onReadTime(time: Long) {
            }

            override fun enterReader(adInfo: ZjNovelAd.NovelInfo?) {
            }

            override fun quitReader(adInfo: ZjNovelAd.NovelInfo?) {
            }

            override fun onZjAdError(e: ZjAdError?) {
            }

            override fun onAdClick() {
            }

            // A null view is ignored, leaving clContent empty; -1 for both width and height is
            // MATCH_PARENT, so a delivered view fills the container.
            override fun onZjAdLoad(novelView: View?) {
                if (novelView != null) {
                    binding.clContent.addView(novelView, ConstraintLayout.LayoutParams(-1, -1))
                }
            }
        })
        ad.setUserId(cache.microUserCache.chatId)
        ad.loadAd()
    }
}
