/*
 * Int codes for collection channels. PayWay makes lint reject any annotated Int argument other
 * than 1, 2 or 3.
 */
package com.calridex.weihelite.financial.model.entity.payment

import androidx.annotation.IntDef

object Payment {
    const val ALIPAY = 1
    const val WECHAT = 2
    const val BANK_CARD = 3

    /** Collection channel: 1 Alipay, 2 WeChat, 3 bank card. */
    @IntDef(ALIPAY, WECHAT, BANK_CARD)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayWay
}
