/*
 * The two requestPermissions overloads share denied(). They ask only for what is missing, and
 * return true without asking when nothing is missing. The answer then comes to the caller's
 * permission-result callback with the same requestCode, where allPermissionGranted,
 * getNotGrantedPermissionMsg and showPermissionAlert can judge it and explain it.
 */
package com.calridex.weihelite.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 运行时权限检查与申请。
 */
object CheckPermissionUtils {

    /** 全部已授予时返回 true；否则发起申请并返回 false */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int): Boolean {
        val denied = denied(activity, permissions)
        if (denied.isEmpty()) return true
        activity.requestPermissions(denied.toTypedArray(), requestCode)
        return false
    }

    @JvmStatic
    fun requestPermissions(fragment: Fragment, permissions: Array<out String>, requestCode: Int): Boolean {
        // requireContext throws if the fragment is not attached.
        val denied = denied(fragment.requireContext(), permissions)
        if (denied.isEmpty()) return true
        fragment.requestPermissions(denied.toTypedArray(), requestCode)
        return false
    }

    private fun denied(context: Context, permissions: Array<out String>) = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * An empty array yields true, since all() holds on no elements.
     */
    @JvmStatic
    fun allPermissionGranted(vararg grantResults: Int): Boolean =
        grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** 未授予权限的中文名称，如 "相机、存储" */
    @JvmStatic
    fun getNotGrantedPermissionMsg(context: Context, permissions: List<String>): String =
        permissions.map {
            // Both storage permissions share one name, as do both location permissions, and
            // distinct() keeps one of each, so READ and WRITE storage give just "存储". An unknown
            // permission shows the part after its last dot, and an empty list gives "".
            when (it) {
                Manifest.permission.CAMERA -> "相机"
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> "位置"
                Manifest.permission.RECORD_AUDIO -> "麦克风"
                Manifest.permission.READ_PHONE_STATE -> "电话"
                Manifest.permission.READ_CONTACTS -> "通讯录"
                else -> it.substringAfterLast('.')
            }
        }.distinct().joinToString("、")

    /** 提示去设置中开启权限，确定按钮回调 BUTTON_POSITIVE */
    @JvmStatic
    fun showPermissionAlert(context: Context, content: String, listener: DialogInterface.OnClickListener?) {
        // Both buttons call the same listener, which tells them apart by which. With
        // setCancelable(false) the back key cannot close the dialog, and a null listener leaves
        // both buttons simply closing it.
        AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton("去设置", listener)
            .setNegativeButton("取消", listener)
            .setCancelable(false)
            .show()
    }
}
