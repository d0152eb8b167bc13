/*
 * Shows a title and message passed in as intent extras, with a button that opens
 * AuthenticationActivity and closes this screen. Callers should use start(), which stores the
 * extras under the same "title" and "message" keys that initView reads back.
 */
package com.calridex.weihelite.financial.feature.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityAuthenticationMessageBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity

class AuthenticationMessageActivity : BaseSettingToolbarActivity<ActivityAuthenticationMessageBinding>(),
    View.OnClickListener {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText(getString(R.string.micro_auth_title))
        binding.btnGo.setOnClickListener(this)
        // If the activity is launched without these extras, getStringExtra returns null and the
        // TextViews show nothing.
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.tvMessage.text = intent.getStringExtra("message")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnGo -> {
                startActivity(Intent(this, AuthenticationActivity::class.java))
                // Finishing here removes this message screen, so pressing back from
                // AuthenticationActivity does not return to it.
                finish()
            }
            else -> {
            }
        }
    }

    companion object {
        fun start(context: Context, title: String, message: String) {
            val intent = Intent(context, AuthenticationMessageActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            context.startActivity(intent)
        }
    }
}
