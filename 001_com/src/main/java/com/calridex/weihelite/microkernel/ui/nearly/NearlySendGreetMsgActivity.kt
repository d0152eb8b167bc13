/*
 * Lets the user type a greeting to one user and send it. openNearlyMsgSendActivity passes the
 * target user id and a source code as extras, which initData reads back. initView turns the
 * toolbar's right-hand text into a "发送" button and recolors it as the text empties or fills.
 * initViewModel adds that button's click handler, so initView must already have assigned
 * sendMessage. The send result comes back from the view model as observed data: it drives the
 * loading state, and on success a toast appears and the screen closes.
 */
package com.calridex.weihelite.microkernel.ui.nearly

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.activity.viewModels
import com.calridex.weihelite.R
import com.calridex.weihelite.databinding.ActivityNearlySendGeetMsgBinding
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.kt.ext.getPx
import com.calridex.weihelite.kt.ext.showInput
import com.calridex.weihelite.microkernel.viewmodel.nearly.SendNearlyMsgViewModel
import com.calridex.weihelite.utils.ToastUtils

class NearlySendGreetMsgActivity : BaseSettingToolbarActivity<ActivityNearlySendGeetMsgBinding>() {

    companion object {
        fun openNearlyMsgSendActivity(context: Context, toUserId: String, fromSource: Int) {
            val intent = Intent(context, NearlySendGreetMsgActivity::class.java)
            intent.putExtra("toUserId", toUserId)
            intent.putExtra("fromSource", fromSource)
            context.startActivity(intent)
        }
    }

    private lateinit var toUserId: String
    private var fromSource = 0
    private val sendNearlyMsgVM: SendNearlyMsgViewModel by viewModels()
    private lateinit var sendMessage : TextView
    override fun initData(savedInstanceState: Bundle?): Boolean {
        // A missing toUserId extra throws here; fromSource falls back to 1 when absent.
        toUserId = intent.getStringExtra("toUserId")!!
        fromSource = intent.getIntExtra("fromSource", 1)
        return super.initData(savedInstanceState)
    }

    /**
     * These two helpers change only the color; the button stays clickable, and the click handler's
     * empty check still rejects blank input.
     */
    private fun sendBtnDisable() {
        sendMessage.setTextColor(resources.getColor(R.color.send_nearly_geet_btn_disable))
    }
    private fun sendBtnEnable() {
        sendMessage.setTextColor(resources.getColor(R.color.send_nearly_geet_btn_enable))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitleText("打招呼")

        showDivider()

        sendMessage = getRightText()!!

        sendMessage.textSize = getPx(14f).toFloat()
        sendMessage.text = "发送"
        sendBtnDisable()

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Whitespace-only text counts as non-empty here and shows the enabled color, but the
            // click handler trims it and refuses to send.
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.isEmpty()){
                    sendBtnDisable()
                }else {
                    sendBtnEnable()
                }
            }
        })

    }

    override fun initViewModel() {
        super.initViewModel()

        sendMessage.setOnClickListener {
            val content = binding.editText.text.toString().trim()

            if (content.isEmpty()) {
                ToastUtils.showToast("请输入打招呼内容")
                return@setOnClickListener
            }
            // Each emission updates the loading indicator; on success the toast shows and the
            // activity finishes.
            sendNearlyMsgVM.sendNearlyMsg(toUserId, content, fromSource).observe(this) { it ->
                showLoading(it)
                doSuccessDataCanNull(it) {
                    ToastUtils.showToast("打招呼消息发送成功")
                    finish()
                }
            }
        }

        // 延迟弹出键盘
        binding.editText.postDelayed({
            // The 200 ms delay gives the layout time to attach before the keyboard is requested.
            showInput(this@NearlySendGreetMsgActivity, binding.editText)
        }, 200)
    }
}
