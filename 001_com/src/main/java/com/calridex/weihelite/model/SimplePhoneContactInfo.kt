package com.calridex.weihelite.model

/** 手机通讯录中的一个联系人 */
class SimplePhoneContactInfo {
    var name: String? = null
    var phone: String? = null
}
