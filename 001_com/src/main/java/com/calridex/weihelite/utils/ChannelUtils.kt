/*
 * Reads the CHANNEL meta-data afresh on each call; isMasterChannel compares that result with
 * master.
 */
package com.calridex.weihelite.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 发布渠道，取自清单 meta-data "CHANNEL"，没有时为 master。
 */
object ChannelUtils {
    private const val MASTER = "master"

    @JvmStatic
    fun getReleaseChannel(context: Context): String = try {
        // getString gives null for a value that is not a string, such as a number in the manifest,
        // and that also falls back to master.
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")?.takeIf { it.isNotEmpty() } ?: MASTER
    } catch (e: PackageManager.NameNotFoundException) {
        MASTER
    }

    @JvmStatic
    fun isMasterChannel(context: Context): Boolean = getReleaseChannel(context) == MASTER
}
