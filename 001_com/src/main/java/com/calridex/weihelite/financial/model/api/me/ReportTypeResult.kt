/*
 * Wraps the offered kinds in a list, which defaults to empty.
 */
package com.calridex.weihelite.financial.model.api.me

/** Complaint kinds the server offers: id and name. */
data class ReportTypeResult(val list: List<ReportType> = emptyList()) {
    data class ReportType(val id: Int = 0, val name: String = "")
}
