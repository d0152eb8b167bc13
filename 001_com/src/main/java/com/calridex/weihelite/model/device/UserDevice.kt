/*
 * A login device record whose lastTime defaults to the epoch until it is set.
 */
package com.calridex.weihelite.model.device

import java.util.Date

/** 常用登录设备 */
class UserDevice {
    var dataID: String = ""
    var deviceID: String = ""
    var deviceName: String = ""
    var lastTime: Date = Date(0)
}
