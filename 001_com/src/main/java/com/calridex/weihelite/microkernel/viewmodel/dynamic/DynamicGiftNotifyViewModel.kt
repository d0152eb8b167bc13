package com.calridex.weihelite.microkernel.viewmodel.dynamic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.utils.lifecycler.UnPeekLiveData

/**
 * 通知界面刷新
 */
class DynamicGiftNotifyViewModel(application: Application) : AndroidViewModel(application) {

    //礼物赠送成功
    val giftSendEvent = UnPeekLiveData<DynamicGiftItem>()

}
