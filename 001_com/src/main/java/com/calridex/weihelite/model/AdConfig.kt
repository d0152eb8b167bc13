package com.calridex.weihelite.model

/**
 * 服务器下发的广告配置。间隔与延时单位为秒。
 */
class AdConfig {
    @JvmField var splashAdOpen: Boolean = false
    @JvmField var interstitialAdOpen: Boolean = false
    @JvmField var splashAdInterval: Int = 0
    @JvmField var interstitialAdInterval: Int = 0
    @JvmField var interstitialAdDelay: Int = 0
    @JvmField var zjAdWeight: Int = 1
    @JvmField var msAdWeight: Int = 0
}
