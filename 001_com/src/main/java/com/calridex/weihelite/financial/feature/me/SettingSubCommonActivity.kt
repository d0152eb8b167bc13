/*
 * Shows the general settings screen with three rows: clear chat messages, chat background and font
 * size. initView sets the title and registers the activity as the click listener for those rows.
 * onClick maps each row's view id to an activity with no extras.
 */
package com.calridex.weihelite.financial.feature.me

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivitySettingSubCommonBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.ui.activity.ClearChatMessageActivity
import com.calridex.weihelite.ui.activity.FontResizeActivity
import com.calridex.weihelite.ui.activity.SelectChatBgActivity

/**
 * 通用
 */
class SettingSubCommonActivity :
    BaseSettingToolbarActivity<ActivitySettingSubCommonBinding>(), View.OnClickListener {


    /**
     * Each row registered here must have a matching id branch in onClick, or its taps are ignored.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText(resources.getString(R.string.seal_mine_set_account_common))
        binding.sivClearMessageCache.setOnClickListener(this)
        binding.sivChatBg.setOnClickListener(this)
        binding.sivFontResize.setOnClickListener(this)
    }

    /**
     * A null view or an unknown id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.siv_clear_message_cache -> {
                startActivity(Intent(this, ClearChatMessageActivity::class.java))
            }
            R.id.siv_chat_bg -> {
                startActivity(Intent(this, SelectChatBgActivity::class.java))
            }
            R.id.siv_font_resize -> {
                startActivity(Intent(this, FontResizeActivity::class.java))
            }
        }
    }
}
