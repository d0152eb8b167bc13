/*
 * A plain holder of a nearby user's ids, name, portrait and city.
 */
package com.calridex.weihelite.model.nearly

/** 附近的人 / 同城用户 */
class NearlyUser {
    var userId: String = ""
    var chatId: String = ""
    var nickName: String? = null
    var portraitUri: String? = null
    var city: String? = null
}
