/*
 * Calls the base onCreate and then inflates the QR code display layout; the activity's own code
 * keeps no state and reads no extras.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** The QR code of a user or group ("target_id", "qrcode_display"). */
class QrCodeDisplayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_display)
    }
}
