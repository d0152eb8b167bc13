/*
 * Holds the server's Android release details, and checkIsOnGoingUpdate compares the installed
 * version code with minBuild to decide whether the update is forced.
 */
package com.calridex.weihelite.model

import java.io.Serializable

/**
 * 新版本信息。
 */
class VersionInfo {
    var androidVersion: AndroidVersion? = null

    class AndroidVersion : Serializable {
        var version: String = ""
        /** 版本号（versionCode），十进制数字字符串 */
        var build: String = ""
        var url: String = ""
        var content: String? = null
        /** 低于此版本号的安装必须更新 */
        var minBuild: String? = null
        var isRandatory: Boolean = false

        /** 当前安装的版本低于最低版本时标记为强制更新 */
        fun checkIsOnGoingUpdate(currentVersionCode: Long) {
            // A null or non-numeric minBuild returns early and changes nothing. With minBuild
            // "120", code 118 sets isRandatory to true, while code 120 leaves it as it was.
            val min = minBuild?.toLongOrNull() ?: return
            if (currentVersionCode < min) isRandatory = true
        }
    }
}
