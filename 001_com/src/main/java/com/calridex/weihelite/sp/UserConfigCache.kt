/*
 * Plain int settings behind properties; each get reads the store and each set writes it, with 0 as
 * the default when a key is missing.
 */
package com.calridex.weihelite.sp

import android.content.Context
import com.calridex.weihelite.microkernel.utils.SPManager

/**
 * 与账号无关的应用配置：隐私协议同意版本、引导页版本等。
 */
class UserConfigCache(context: Context) {
    private val sp = SPManager.getInstance(context.applicationContext)

    /**
     * Agreement counts only if the stored version reaches TERMS_VERSION, so raising that constant
     * asks everyone to agree again; nothing stored reads as 0, which is below 1.
     */
    val isUserAgreeTerms: Boolean
        get() = sp.decodeInt(KEY_AGREE_TERMS_VERSION, 0) >= TERMS_VERSION

    fun setUserAgreeTermsVersion() {
        sp.encode(KEY_AGREE_TERMS_VERSION, TERMS_VERSION)
    }

    var guideVersion: Int
        get() = sp.decodeInt(KEY_GUIDE_VERSION, 0)
        set(value) {
            sp.encode(KEY_GUIDE_VERSION, value)
        }

    var userEnterNotificationSetting: Int
        get() = sp.decodeInt(KEY_ENTER_NOTIFICATION_SETTING, 0)
        set(value) {
            sp.encode(KEY_ENTER_NOTIFICATION_SETTING, value)
        }

    companion object {
        private const val TERMS_VERSION = 1
        private const val KEY_AGREE_TERMS_VERSION = "user_agree_terms_version"
        private const val KEY_GUIDE_VERSION = "guide_version"
        private const val KEY_ENTER_NOTIFICATION_SETTING = "user_enter_notification_setting"
    }
}
