/*
 * Lets the user edit their nickname: the input is prefilled from the cached user record, and the
 * toolbar save button sends the trimmed text to AccountInfoViewModel.changeNickName. The activity
 * then observes changeNickNameResult. When that result reports success, the nickname in
 * MicroUserCache is updated from the input and saved before the screen closes. The save button is
 * enabled only while the input is non-empty.
 */
package com.calridex.weihelite.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.financial.feature.me.viewmodel.AccountInfoViewModel
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.databinding.ActivityEditNickNameBinding

class EditNickNameActivity: BaseSettingToolbarActivity<ActivityEditNickNameBinding>() {

    private val accountInfoViewModel: AccountInfoViewModel by viewModels()

    val microUserCache: MicroUserCache = MicroUserCache(this)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("更改昵称")
        getRightText()?.setBackgroundResource(R.drawable.bg_btn_accent_radius_13dp)
        getRightText()?.text = "保存"
        getRightText()?.setTextColor(resources.getColor(R.color.white))
        getRightText()?.setOnClickListener {

            val newName = binding.etInput.text.toString().trim()

            accountInfoViewModel.changeNickName(newName)

        }

        binding.etInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, so clearing the field disables the save button.
                getRightText()?.isEnabled = s.toString().isNotEmpty()
            }

        })

        // The watcher is registered above, before this call, so setting the cached nickname also
        // runs afterTextChanged and sets the button's initial enabled state.
        binding.etInput.setText(microUserCache.microUserCache.nickName)


    }

    override fun initViewModel() {
        super.initViewModel()
        accountInfoViewModel.changeNickNameResult.observe(this){

            showLoading(it)

            // Reads the cached record, overwrites only its nickName, saves it back and then closes
            // the activity.
            it.doSuccessDataCanNull {
                val userCache = microUserCache.microUserCache
                val nickName = binding.etInput.text.toString().trim()
                userCache.nickName = nickName
                microUserCache.saveMicroUserCache(userCache)
                finish()
            }
        }
    }
}
