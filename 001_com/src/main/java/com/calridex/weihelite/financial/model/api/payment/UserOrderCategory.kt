/*
 * Defines integer status codes for user-side order filters and maps each to a string resource
 * label.
 */
package com.calridex.weihelite.financial.model.api.payment

import com.calridex.weihelite.R

object UserOrderCategory {
    const val USER_ORDER_ALL = 99
    const val USER_ORDER_PENDING = 0
    const val USER_ORDER_AWAITING_CONFIRMATION = 1
    const val USER_ORDER_COMPLETED = 3
    const val USER_ORDER_CLOSED = 4
    const val USER_ORDER_COMPLAIN = 5

    /**
     * Uses the same codes as MerchantOrderCategory plus USER_ORDER_PENDING = 0, giving six
     * entries. get(2) returns null because no entry uses 2.
     */
    val USER_ORDER_CATEGORY_STRING_RES_ID_MAP = mapOf(
        USER_ORDER_ALL to R.string.user_order_all,
        USER_ORDER_PENDING to R.string.user_order_pending,
        USER_ORDER_AWAITING_CONFIRMATION to R.string.user_order_awaiting_confirmation,
        USER_ORDER_COMPLETED to R.string.user_order_completed,
        USER_ORDER_CLOSED to R.string.user_order_closed,
        USER_ORDER_COMPLAIN to R.string.user_order_complain
    )
}
