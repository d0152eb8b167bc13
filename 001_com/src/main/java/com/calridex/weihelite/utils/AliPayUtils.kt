/*
 * Reports through liveData: toAliPayApp posts LOADING and then, in the same call, an error with
 * code 6001 whose message depends on checkAliPayInstalled.
 */
package com.calridex.weihelite.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.model.Resource

/**
 * 支付宝 App 支付。本环境没有支付宝 SDK，支付结果一律为未支付。
 */
class AliPayUtils {
    private val result = MutableLiveData<Resource<Void>>()
    val liveData: LiveData<Resource<Void>> get() = result

    fun toAliPayApp(activity: Activity, orderInfo: String) {
        // setValue must run on the main thread, so call toAliPayApp there; active observers see
        // both values in turn.
        result.value = Resource.loading(null)
        val message = if (checkAliPayInstalled(activity)) "支付未完成" else "未安装支付宝"
        result.value = Resource.error(PAY_NOT_COMPLETE, message, null)
    }

    companion object {
        private const val PAY_NOT_COMPLETE = 6001

        @JvmStatic
        fun checkAliPayInstalled(context: Context): Boolean = try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
