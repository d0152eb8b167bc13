package com.calridex.weihelite.financial.model.api.me

/** JSON body of a feedback. */
data class FeedbackRequest(val suggest: String?, val imgUrls: List<String>?)
