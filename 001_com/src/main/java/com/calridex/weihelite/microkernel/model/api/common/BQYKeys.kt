/*
 * Holds the sticker service app id and secret as nullable public Java fields that are null until
 * filled.
 */
package com.calridex.weihelite.microkernel.model.api.common

/** App id and secret of the sticker (biaoqingyun) service. */
class BQYKeys {
    @JvmField var biaoqingyun_AppId: String? = null
    @JvmField var biaoqingyun_AppSecret: String? = null
}
