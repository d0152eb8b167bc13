/*
 * A user's profile data; counts are strings starting at "0", and the nested focus, privacy and
 * shop classes are Serializable too, so the whole object can be put in a bundle.
 */
package com.calridex.weihelite.shortvideo.model.api.user

import java.io.Serializable

/** A user's short-video profile. */
class SVUserInfo : Serializable {
    var userId: String? = null
    var nickName: String? = null
    var portraitUri: String? = null
    var chatId: String? = null
    var focusCount: String = "0"
    var fansCount: String = "0"
    var likeCount: String = "0"
    @JvmField var mutualFocusCount: String = "0"
    @JvmField var gender: String? = null
    @JvmField var province: String? = null
    @JvmField var city: String? = null
    /**
     * Nullable, but it starts as a not-following status.
     */
    var focusStatus: FocusStatus? = FocusStatus()
    var privacySet: PrivacySet = PrivacySet()
    var shop: Shop? = null

    class FocusStatus : Serializable {
        var isFocus: Boolean = false

        /**
         * Only flips the local flag, so the button can change at once.
         */
        fun changeFocusState() {
            isFocus = !isFocus
        }
    }

    /** 1 hides the list from others. */
    class PrivacySet : Serializable {
        @JvmField var ffListStatus: Int = 0
        @JvmField var fondListStatus: Int = 0
    }

    class Shop : Serializable {
        var shopId: String? = null
        var shopName: String? = null
    }
}
