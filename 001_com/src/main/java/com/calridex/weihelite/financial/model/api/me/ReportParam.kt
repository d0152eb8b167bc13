package com.calridex.weihelite.financial.model.api.me

/** JSON body of a complaint. */
data class ReportParam(
    val reason: String?,
    val eventtime: String?,
    val complaineduserid: Int,
    val complaintype: Int,
    val reasonkind: Int,
    val imgUrls: List<String>?,
    val videoUrls: List<String>?
)
