/*
 * Runs a shared runtime-permission flow for activities. Subclasses request permissions through
 * requestPermissionsUseUtils, and the platform result callback either passes a fully granted
 * request to onAllPermissionGranted or handles the denials. Denials the system will no longer
 * prompt for bring up an alert that offers this app's settings page; any other denial only shows a
 * failure toast.
 */
package com.calridex.weihelite.financial.ui.base

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.base.ViewBindingActivity
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.calridex.weihelite.utils.ToastUtils

abstract class BasePermissionActivity<T:ViewBinding> : ViewBindingActivity<T>() {

    fun requestPermissionsUseUtils(permissions: Array<out String>, requestCode: Int): Boolean {
        return CheckPermissionUtils.requestPermissions(this, permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //检查权限是否已经被授予
        if (!CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            // Collects denied permissions for which shouldShowRequestPermissionRationale returns
            // false, which usually means the user chose not to be asked again, so only the
            // settings page can still grant them.
            val notGrantedPermissions = ArrayList<String>()
            permissions.forEachIndexed { index, it ->
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, it))
                    notGrantedPermissions.add(it)
            }
            if (notGrantedPermissions.size > 0) {
                // Only the positive button acts: it opens this app's details page in system
                // settings, and reuses the permission request code so onActivityResult sees the
                // same code.
                val listener = DialogInterface.OnClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, requestCode)
                    }
                }
                CheckPermissionUtils.showPermissionAlert(
                    this,
                    resources.getString(R.string.seal_grant_permissions) + CheckPermissionUtils.getNotGrantedPermissionMsg(
                        this,
                        notGrantedPermissions
                    ),
                    listener
                )
            } else {
                // Reached when every denied permission can still be requested again with a
                // rationale, so no settings alert is shown.
                ToastUtils.showToast(getString(R.string.seal_grant_permissions_fail))
            }
        } else if (CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            onAllPermissionGranted(requestCode, permissions)
        }
    }

    /**
     * Subclass hook, called with the original request code and permission array once the result
     * passes the grant check.
     */
    protected open fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {}
}
