/*
 * Defines integer status codes for merchant-side order filters and maps each to the string
 * resource used as its label.
 */
package com.calridex.weihelite.financial.model.api.payment

import com.calridex.weihelite.R

object MerchantOrderCategory {
    const val MERCHANT_ORDER_ALL = 99
    const val MERCHANT_ORDER_AWAITING_CONFIRMATION = 1
    const val MERCHANT_ORDER_COMPLETED = 3
    const val MERCHANT_ORDER_CLOSED = 4
    const val MERCHANT_ORDER_COMPLAIN = 5

    /**
     * Holds five entries. A code with no entry, such as 0 or 2, gets null from get.
     */
    val MERCHANT_ORDER_CATEGORY_STRING_RES_ID_MAP = mapOf(
        MERCHANT_ORDER_ALL to R.string.merchant_order_all,
        MERCHANT_ORDER_AWAITING_CONFIRMATION to R.string.merchant_order_awaiting_confirmation,
        MERCHANT_ORDER_COMPLETED to R.string.merchant_order_completed,
        MERCHANT_ORDER_CLOSED to R.string.merchant_order_closed,
        MERCHANT_ORDER_COMPLAIN to R.string.merchant_order_complain
    )

}
