/*
 * Separates the two QR code cases so that callers can branch on them.
 */
package com.calridex.weihelite.model.qrcode

/** 二维码展示类型：个人 / 群组 */
enum class QrCodeDisplayType {
    PRIVATE,
    GROUP
}
