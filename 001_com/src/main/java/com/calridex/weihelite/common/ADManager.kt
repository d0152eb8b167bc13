/*
 * Picks an ad type by weighted random draw, and stores the on/off switches, show delay and minimum
 * gap between shows for interstitial and splash ads in SPManager. When
 * BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG is false, the weight, switch, delay and interval
 * getters ignore stored values and return the compiled defaults, though the setters still write.
 * Weights become running sums once from the defaults when the object is created, and again in
 * init(context), which must run after setZjAdWeight or setMsAdWeight before new weights affect
 * getADTypeRandom. The show-gap checks measure from a timestamp saved by onInterstitialAdShow or
 * onSplashAdShow, so those must be called after each show.
 */
package com.calridex.weihelite.common

import android.content.Context
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.im.IMManager
import com.calridex.weihelite.microkernel.utils.SPManager
import java.util.Random

object ADManager {
    const val AD_TYPE_ZJ = 0

    const val AD_TYPE_MS = 1

    /**
     * Ad type at each index; the order must match weighSetting so that index i pairs a type with
     * its weight.
     */
    private val keySettings: Array<Int> = arrayOf(
            AD_TYPE_ZJ,
            AD_TYPE_MS
    )
    /**
     * Raw weight per type, in keySettings order; init(context) replaces it with stored or default
     * values.
     */
    private var weighSetting: Array<Int> = arrayOf(
            DEFAULT_ZJ_AD_WEIGHT,
            DEFAULT_MS_AD_WEIGHT
    )

    /**
     * Must equal the length of keySettings and weighSetting, since both weight loops index them up
     * to this count.
     */
    private const val AD_COUNT = 2

    private const val ZJ_AD_WEIGHT_KEY = "zj_ad_weight_key"

    private const val DEFAULT_ZJ_AD_WEIGHT = 1

    /**
     * key holds the types by index, weigh holds running weight sums, and weighs holds the total
     * that bounds the random draw.
     */
    private val key = IntArray(AD_COUNT)
    private val weigh = IntArray(AD_COUNT)
    private var weighs = 0

    private const val MS_AD_WEIGHT_KEY = "ms_ad_weight_key"

    private const val DEFAULT_MS_AD_WEIGHT = 0


    init {
        // 计算累计权重，用于按权重随机选择广告类型
        for (i in 0 until AD_COUNT) {
            key[i] = keySettings[i]
            weigh[i] = weighSetting[i]
            // Adds the previous running sum, so the defaults 1 and 0 give weigh [1, 1] and weighs
            // 1, and every draw then returns AD_TYPE_ZJ.
            weigh[i] += if (i != 0) {
                weigh[i - 1]
            } else {
                0
            }
        }
        weighs = weigh[AD_COUNT - 1]
    }

    private fun getZjAdWeight(context: Context): Int {
        return if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context)
                    .decodeInt(ZJ_AD_WEIGHT_KEY, DEFAULT_ZJ_AD_WEIGHT)
        } else {
            DEFAULT_ZJ_AD_WEIGHT
        }
    }

    private fun getMsAdWeight(context: Context): Int {
        return if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context).decodeInt(MS_AD_WEIGHT_KEY, DEFAULT_MS_AD_WEIGHT)
        } else {
            DEFAULT_MS_AD_WEIGHT
        }
    }

    /**
     * Draws rand in 0 until weighs and returns the first type whose running sum exceeds it; with
     * weights 3 and 1, weigh is [3, 4], so rand 0 to 2 gives AD_TYPE_ZJ and 3 gives AD_TYPE_MS.
     * Requires weighs above zero, since Random.nextInt rejects a bound of zero or less.
     */
    fun getADTypeRandom(): Int {
        val rand = Random().nextInt(weighs)
        for (i in 0 until AD_COUNT) {
            if (rand < weigh[i]) {
                return key[i]
            }
        }
        // Fallback for when no running sum exceeds rand.
        return key[0]
    }

    /**
     * Reads both weights, then repeats the running-sum pass from the object's init block over
     * them.
     */
    fun init(context: Context) {
        weighSetting = arrayOf(
                getZjAdWeight(context),
                getMsAdWeight(context)
        )
        for (i in 0 until AD_COUNT) {
            key[i] = keySettings[i]
            weigh[i] = weighSetting[i]
            weigh[i] += if (i != 0) {
                weigh[i - 1]
            } else {
                0
            }
        }
        weighs = weigh[AD_COUNT - 1]
    }

    private const val INTERSTITIAL_AD_IS_OPEN_KEY = "interstitial_ad_is_open_key"
    fun isInterstitialAdOpen(context: Context): Boolean {
        // IM当前用户为空时不展示广告
        if (IMManager.getInstance().currentId.isEmpty()) {
            return false
        }
        // The compiled BuildConfig value is also the default when nothing has been stored under
        // the key.
        return if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context).decodeBool(
                    INTERSTITIAL_AD_IS_OPEN_KEY,
                    BuildConfig.MICROKERNEL_INTERSTITIAL_AD_IS_OPEN
            )
        } else {
            BuildConfig.MICROKERNEL_INTERSTITIAL_AD_IS_OPEN
        }
    }

    /**
     * Writes even when server config is off, in which case isInterstitialAdOpen ignores the stored
     * value.
     */
    fun setInterstitialAdOpen(context: Context, isOpen: Boolean) {
        SPManager.getInstance(context).encode(INTERSTITIAL_AD_IS_OPEN_KEY, isOpen)
    }

    private const val INTERSTITIAL_AD_DELAY_KEY = "interstitial_ad_delay_key"
    /**
     * 插屏广告启动延时，默认10秒
     */
    private const val INTERSTITIAL_AD_SHOW_DELAY = 10000L

    /**
     * Delay in milliseconds; 10000 when server config is off or nothing is stored.
     */
    fun getInterstitialAdDelay(context: Context): Long {
        return if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context)
                    .decodeLong(INTERSTITIAL_AD_DELAY_KEY, INTERSTITIAL_AD_SHOW_DELAY)
        } else {
            INTERSTITIAL_AD_SHOW_DELAY
        }
    }

    fun setInterstitialAdDelay(context: Context, interstitialAdDelay: Long) {
        SPManager.getInstance(context).encode(INTERSTITIAL_AD_DELAY_KEY, interstitialAdDelay)
    }

    private const val INTERSTITIAL_AD_LAST_SHOW_TIME_KEY = "interstitial_ad_last_show_time_key"
    private fun getLastInterstitialAdShowTime(context: Context): Long {
        return SPManager.getInstance(context)
                .decodeLong(INTERSTITIAL_AD_LAST_SHOW_TIME_KEY)
    }

    /**
     * Saves the current wall-clock time in milliseconds, which checkTimeInterstitialAd measures
     * from.
     */
    fun onInterstitialAdShow(context: Context) {
        SPManager.getInstance(context)
                .encode(INTERSTITIAL_AD_LAST_SHOW_TIME_KEY, System.currentTimeMillis())
    }

    private const val INTERSTITIAL_AD_INTERVAL_KEY = "interstitial_ad_interval_key"
    /**
     * One hour in milliseconds: 3,600,000.
     */
    private const val INTERSTITIAL_AD_SHOW_TIME_INTERVAL = 1000 * 60 * 60L

    fun setInterstitialAdInterval(context: Context, interstitialAdInterval: Long) {
        SPManager.getInstance(context).encode(
                INTERSTITIAL_AD_INTERVAL_KEY,
                interstitialAdInterval
        )
    }

    /**
     * True only when strictly more than the interval has passed since the saved show time; with
     * the default interval and a show at time T, it first returns true at T + 3,600,001 ms.
     */
    fun checkTimeInterstitialAd(context: Context): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastShowTime = getLastInterstitialAdShowTime(context)
        val interval = if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context).decodeLong(
                    INTERSTITIAL_AD_INTERVAL_KEY,
                    INTERSTITIAL_AD_SHOW_TIME_INTERVAL
            )
        } else {
            INTERSTITIAL_AD_SHOW_TIME_INTERVAL
        }
        return (currentTime - lastShowTime) > interval
    }

    private const val SPLASH_AD_IS_OPEN_KEY = "splash_ad_is_open_key"
    fun isSplashAdOpen(context: Context): Boolean {
        // IM当前用户为空时不展示广告
        if (IMManager.getInstance().currentId.isEmpty()) {
            return false
        }
        return if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context).decodeBool(
                    SPLASH_AD_IS_OPEN_KEY,
                    BuildConfig.MICROKERNEL_SPLASH_AD_IS_OPEN
            )
        } else {
            BuildConfig.MICROKERNEL_SPLASH_AD_IS_OPEN
        }
    }

    fun setSplashAdOpen(context: Context, isOpen: Boolean) {
        SPManager.getInstance(context).encode(SPLASH_AD_IS_OPEN_KEY, isOpen)
    }

    private const val SPLASH_AD_INTERVAL_KEY = "splash_ad_interval_key"
    /**
     * Six hours in milliseconds: 21,600,000.
     */
    private const val SPLASH_AD_SHOW_TIME_INTERVAL = 1000 * 60 * 60 * 6L

    fun setSplashAdInterval(context: Context, splashAdInterval: Long) {
        SPManager.getInstance(context).encode(SPLASH_AD_INTERVAL_KEY, splashAdInterval)
    }

    private const val SPLASH_AD_LAST_SHOW_TIME_KEY = "splash_ad_last_show_time_key"
    private fun getLastSplashAdShowTime(context: Context): Long {
        return SPManager.getInstance(context).decodeLong(SPLASH_AD_LAST_SHOW_TIME_KEY)
    }

    fun onSplashAdShow(context: Context) {
        SPManager.getInstance(context).encode(SPLASH_AD_LAST_SHOW_TIME_KEY, System.currentTimeMillis())
    }

    /**
     * Same rule as checkTimeInterstitialAd, using the saved splash show time and the six-hour
     * default.
     */
    fun checkTimeSplashAd(context: Context): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastShowTime = getLastSplashAdShowTime(context)
        val interval = if (BuildConfig.MICROKERNEL_AD_USE_SERVER_CONFIG) {
            SPManager.getInstance(context).decodeLong(
                    SPLASH_AD_INTERVAL_KEY,
                    SPLASH_AD_SHOW_TIME_INTERVAL
            )
        } else {
            SPLASH_AD_SHOW_TIME_INTERVAL
        }
        val checkRet = (currentTime - lastShowTime) > interval
        return checkRet
    }

    /**
     * Only stores the weight; getADTypeRandom uses it after the next init(context), and only when
     * server config is on.
     */
    fun setZjAdWeight(context: Context, zjAdWeight: Int) {
        SPManager.getInstance(context).encode(ZJ_AD_WEIGHT_KEY, zjAdWeight)
    }

    fun setMsAdWeight(context: Context, msAdWeight: Int) {
        SPManager.getInstance(context).encode(MS_AD_WEIGHT_KEY, msAdWeight)
    }
}
