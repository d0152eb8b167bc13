/*
 * A CommonDialog Builder subclass that preloads the button listener and makes build return a
 * ClearCacheDialog through getCurrentDialog.
 */
package com.calridex.weihelite.ui.dialog

import android.os.Bundle
import android.view.View
import com.calridex.weihelite.utils.ToastUtils

/** Asks, then clears the app's cache directory. */
class ClearCacheDialog : CommonDialog() {

    class Builder : CommonDialog.Builder() {
        init {
            // A later setDialogButtonClickListener call on this builder replaces this listener,
            // and the cache is then no longer cleared.
            setDialogButtonClickListener(object : OnDialogButtonClickListener {
                override fun onPositiveClick(v: View, bundle: Bundle?) {
                    v.context.cacheDir.deleteRecursively()
                    // deleteRecursively removes the directory itself too, so mkdirs recreates it
                    // empty before the toast.
                    v.context.cacheDir.mkdirs()
                    ToastUtils.showToast("清除成功")
                }

                override fun onNegativeClick(v: View, bundle: Bundle?) {}
            })
        }

        override fun getCurrentDialog(): CommonDialog = ClearCacheDialog()
    }
}
