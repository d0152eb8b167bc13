/*
 * A mutable order row. createTime is a string here, and the recharging user's names stay null
 * unless set.
 */
package com.calridex.weihelite.financial.model.api.payment

import java.math.BigDecimal

class OrderListInfo {
    var orderId: String = ""
    var orderNo: String? = null
    var payableMoney: BigDecimal = BigDecimal.ZERO
    var createTime: String? = null
    var statusdesc: String? = null
    var rechargeNickName: String? = null
    var rechargeUserName: String? = null
}
