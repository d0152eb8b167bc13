/*
 * Holds the link to share, which defaults to an empty string.
 */
package com.calridex.weihelite.financial.model.api.share

data class MicroShare(val shareUrl: String = "")
