/*
 * Friend picker that lets the parent handle confirmation first, then returns the chosen contact
 * ids under "selectIds" with RESULT_OK and closes. Selected groups are not included in the result.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.ui.activity.SelectMultiFriendsActivity

class MultiPrivacySelectContactActivity: SelectMultiFriendsActivity() {

    override fun onConfirmClicked(
        selectIds: java.util.ArrayList<String?>?,
        selectGroups: java.util.ArrayList<String?>?
    ) {
        super.onConfirmClicked(selectIds, selectGroups)
        val intent = Intent()
        intent.putExtra("selectIds", selectIds)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the inherited titleBar is already set up.
        titleBar.setTitle("选择联系人")
    }
}
