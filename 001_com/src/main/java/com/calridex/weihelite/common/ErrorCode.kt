/*
 * Named server error codes, each carrying its numeric code value.
 */
package com.calridex.weihelite.common

/**
 * 服务器返回的错误码。
 */
enum class ErrorCode(val code: Int) {
    TOKEN_INVALID(401)
}
