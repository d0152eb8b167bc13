package com.calridex.weihelite.financial.model.entity.payment

import java.io.Serializable

/** Merchant service hours, "HH:mm". */
class ServeTime(var serveStartTime: String = "", var serveEndTime: String = "") : Serializable
