/*
 * Carries a found video's play and cover links; both may be null.
 */
package com.calridex.weihelite.search.model.api

data class SearchVideo(val playUrl: String? = null, val coverUrl: String? = null)
