/*
 * Reads device details from android.os.Build and queries the PackageManager for this app's label
 * and for installed app-market packages. Each property and function reads system values when
 * called and keeps no state between calls. The 64-bit check returns false on API levels below
 * Lollipop and whenever a Throwable is caught.
 */
package com.calridex.weihelite.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.calridex.weihelite.BuildConfig

object DeviceHelper {
    val manufacturer: String?
        get() = Build.MANUFACTURER

    // Trims control/space characters, then strips all remaining whitespace
    val model: String?
        get() {
            // A null MODEL gives an empty string; " Pixel 7 Pro " becomes "Pixel7Pro".
            return Build.MODEL?.trim { it <= ' ' }?.replace(Regex("\\s*"), "") ?: ""
        }

    val system: String
        get() = Build.MANUFACTURER

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取应用名
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        // The name is the label resource id from this package's ApplicationInfo, looked up in the
        // context's resources.
        return context.resources
            .getString(packageInfo.applicationInfo.labelRes)
    }

    fun getMarketPkgList(context: Context): MutableList<String> {
        val temp = mutableListOf<String>()
        val intent = Intent()
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_APP_MARKET)
        val packageManager = context.packageManager
        // 通过getPackageManager()的queryIntentActivities方法遍历
        val resolveInfo = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        if (resolveInfo.isEmpty()) {
            return temp
        }

        // Each matching activity adds an entry, so a package with several market activities
        // appears more than once.
        for (info in resolveInfo) {
            val pkgName = info.activityInfo.packageName
            temp.add(pkgName)
        }
        return temp
    }

    fun is64BitImpl(): Boolean {
        try {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                false
            } else Build.SUPPORTED_64_BIT_ABIS.contains("arm64-v8a")
        } catch (e: Throwable) {
            // The stack trace prints only when this build flag is set; execution then falls
            // through to return false.
            if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
                e.printStackTrace()
            }
        }
        return false
    }

}
