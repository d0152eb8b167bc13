/*
 * Builds a collect-payment URL from the server base URL and the given fields. It then renders that
 * URL to a bitmap on a worker thread and delivers it through LiveData that starts as loading.
 */
package com.calridex.weihelite.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.common.ThreadManager
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.utils.qrcode.QRCodeUtils
import java.math.BigDecimal

/**
 * 生成收款二维码。二维码内容为服务器上的收款地址，扫码付款时由服务器校验。
 */
class QRCodeManager(private val context: Context) {

    fun getCollectionsQRCode(
        chatId: String, coinId: String, money: BigDecimal?, explain: String?, width: Int, height: Int
    ): LiveData<Resource<Bitmap>> {
        val result = MutableLiveData<Resource<Bitmap>>(Resource.loading(null))
        // appendQueryParameter percent-encodes each value, so a note containing spaces or Chinese
        // text still makes a valid URL.
        val builder = Uri.parse(BuildConfig.MICROKERNEL_SERVER_URL + "scan/scanpay/collect").buildUpon()
            .appendQueryParameter("chatId", chatId)
            .appendQueryParameter("coinId", coinId)
        // A null money is left out, and toPlainString writes 1E+2 as 100.
        money?.let { builder.appendQueryParameter("money", it.toPlainString()) }
        if (!explain.isNullOrEmpty()) builder.appendQueryParameter("explain", explain)
        val content = builder.build().toString()
        // postValue is needed because this block runs on a worker thread. The bitmap is always
        // wrapped as success.
        ThreadManager.getInstance().runOnWorkThread {
            result.postValue(Resource.success(QRCodeUtils.generateImage(content, width, height, null)))
        }
        return result
    }
}
