/*
 * Carries one URL of the question list, empty when not set.
 */
package com.calridex.weihelite.financial.model.api.wallet

data class QuestionListUrl(val url: String = "")
