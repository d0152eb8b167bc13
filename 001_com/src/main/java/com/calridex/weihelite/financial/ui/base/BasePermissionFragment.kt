/*
 * Gives fragments the same permission flow as the activity version. Requests go through
 * requestPermissionsUseUtils, and onRequestPermissionsResult passes fully granted requests to
 * onAllPermissionGranted or else shows a settings alert or a failure toast. The result handling
 * calls requireContext() and resources, so it expects the fragment to still be attached when
 * results arrive.
 */
package com.calridex.weihelite.financial.ui.base

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.base.ViewBindingFragment
import com.calridex.weihelite.utils.CheckPermissionUtils
import com.calridex.weihelite.utils.ToastUtils

abstract class BasePermissionFragment<T : ViewBinding> : ViewBindingFragment<T>() {

    private fun request(permissions: Array<out String>, requestCode: Int): Boolean =
        CheckPermissionUtils.requestPermissions(this, permissions, requestCode)

    /**
     * Public entry point that forwards to the private request() and returns CheckPermissionUtils'
     * Boolean unchanged.
     */
    fun requestPermissionsUseUtils(permissions: Array<out String>, requestCode: Int): Boolean =
        request(permissions, requestCode)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //检查权限是否已经被授予
        if (!CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            val notGrantedPermissions = ArrayList<String>()
            permissions.forEachIndexed { index, it ->
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(it))
                    notGrantedPermissions.add(it)
            }
            if (notGrantedPermissions.size > 0) {
                val listener = DialogInterface.OnClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", requireContext().packageName, null)
                        intent.data = uri
                        // Launched from the fragment, so the settings result returns to this
                        // fragment's onActivityResult with the permission request code.
                        startActivityForResult(intent, requestCode)
                    }
                }
                CheckPermissionUtils.showPermissionAlert(
                    requireContext(),
                    resources.getString(R.string.seal_grant_permissions) + CheckPermissionUtils.getNotGrantedPermissionMsg(
                        requireContext(),
                        notGrantedPermissions
                    ),
                    listener
                )
            } else {
                // Every denial can still be asked again, so only the failure toast is shown.
                ToastUtils.showToast(getString(R.string.seal_grant_permissions_fail))
            }
        } else if (CheckPermissionUtils.allPermissionGranted(*grantResults)) {
            onAllPermissionGranted(requestCode, permissions)
        }
    }

    /**
     * Subclass hook, called with the original request code and permission array when every
     * permission was granted.
     */
    protected open fun onAllPermissionGranted(requestCode: Int, permissions: Array<out String>) {}

}
