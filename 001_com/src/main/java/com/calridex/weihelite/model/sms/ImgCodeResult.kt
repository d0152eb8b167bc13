/*
 * Holds a captcha image's url and its cId, both empty by default.
 */
package com.calridex.weihelite.model.sms

/** 图形验证码：图片地址与验证码 id */
class ImgCodeResult {
    var url: String = ""
    var cId: String = ""
}
