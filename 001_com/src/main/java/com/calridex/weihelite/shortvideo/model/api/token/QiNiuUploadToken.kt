/*
 * The upload token and the domain returned by the server; both default to empty strings.
 */
package com.calridex.weihelite.shortvideo.model.api.token

data class QiNiuUploadToken(val token: String = "", val domain: String = "")
