/*
 * Shows an image verification code, lets the user type it, and passes the typed text with the
 * image's cid to a confirm callback. Images come from SMSViewModel.loadImgCode, and the observer
 * set up in onCreateView loads each successful result into the image view and stores its cId.
 * Refreshes from tapping the image or the refresh text are throttled to one per five seconds,
 * while every resume reloads the image without that check.
 */
package com.calridex.weihelite.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.calridex.weihelite.databinding.DialogSmsGraphicCodeBinding
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.microkernel.utils.KeyboardUtils
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.utils.ToastUtils
import com.calridex.weihelite.viewmodel.sms.SMSViewModel

class SMSGraphicCodeDialog : DialogFragment() {

    companion object {
        //5s内不能连续刷新
        private const val REFRESH_TIME_INTERVAL = 5 * 1000;
    }

    private val smsViewModel: SMSViewModel by viewModels()

    lateinit var binding: DialogSmsGraphicCodeBinding
    var cid: String? = null
    private lateinit var onConfirmClickListener: (String?,String) -> Unit

    /**
     * Time of the last image request; because it starts at 0, the first refresh check passes.
     */
    private var lastRefreshTime = 0L;

    //上一次验证过的验证码
    private var lastCheckedImgCodeString: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSmsGraphicCodeBinding.inflate(inflater, container, false)

        // Each success replaces both the shown image and cid, so cid follows the most recently
        // loaded image.
        smsViewModel.imgCodeResult.observe(this) {
            it.doSuccess {
                ImageLoadManager.loadImage(binding.ivGraphicCode,it.url)
                cid = it.cId
            }
        }

        binding.tvRefreshGraphicCode.setOnClickListener {
            checkRefresh()
        }

        binding.ivGraphicCode.setOnClickListener {
            checkRefresh()
        }

        binding.dialogBtnNegative.setOnClickListener {
            KeyboardUtils.hideSoftInputByToggle(requireActivity())
            dismissAllowingStateLoss()
        }

        binding.dialogBtnPositive.setOnClickListener {
            val inputCode = binding.etGraphicCode.editableText.toString()
            if (inputCode.isEmpty()) {
                ToastUtils.showToast("验证码不为空")
                return@setOnClickListener
            }

            // Refuses to resend the code just sent while the image is under five seconds old. For
            // example, with a refresh at 0 s, sending "ab12" at 2 s goes through, sending "ab12"
            // again at 3 s is refused, and sending it at 6 s goes through.
            val code = lastCheckedImgCodeString
            if (!code.isNullOrEmpty() && code.contentEquals(inputCode) &&
                System.currentTimeMillis() - lastRefreshTime < REFRESH_TIME_INTERVAL
            ) {
                ToastUtils.showToast("请注意验证码已刷新")
                return@setOnClickListener
            }
            // Recorded even when no listener is set, so the duplicate check applies to the next
            // tap.
            lastCheckedImgCodeString = inputCode
            // onConfirmClickListener is lateinit and is not set again after the system recreates
            // the dialog, so the tap is ignored until it is set. cid is still null if no image
            // has loaded yet.
            if (::onConfirmClickListener.isInitialized) {
                onConfirmClickListener(cid,inputCode)
            }
        }

        // 300 ms after the view is created, forces the soft keyboard open and focuses the code
        // field.
        this.binding.etGraphicCode.postDelayed({
            val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            this.binding.etGraphicCode.requestFocus()
        }, 300)

        return binding.root
    }

    /**
     * Throttles user-requested refreshes. If the last request was at 10.0 s, a tap at 12.5 s only
     * shows a toast, while a tap at 15.0 s reloads.
     */
    private fun checkRefresh() {
        if (System.currentTimeMillis() - lastRefreshTime < REFRESH_TIME_INTERVAL) {
            ToastUtils.showToast("不要连续刷新")
            return
        }
        refreshGraphicCode()
    }

    override fun onDismiss(dialog: DialogInterface) {
        KeyboardUtils.hideSoftInputByToggle(requireActivity())
        super.onDismiss(dialog)
    }

    /**
     * Runs on every resume, not just the first, and restarts the five-second window.
     */
    override fun onResume() {
        super.onResume()
        refreshGraphicCode()
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog ?: return
        dialogWindow.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = getDialogWidth()
        if (width > 0) {
            dialogWindow.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun getDialogWidth(): Int {
        //此处编写代码获取屏幕宽度，然后返回对话框理想宽度
        return 0;
    }

    /**
     * Public and not throttled; the timestamp marks when the request is made, not when the image
     * arrives.
     */
    fun refreshGraphicCode() {
        smsViewModel.loadImgCode()
        lastRefreshTime = System.currentTimeMillis();
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (String?,String) -> Unit) {
        this.onConfirmClickListener = onConfirmClickListener
    }

}
