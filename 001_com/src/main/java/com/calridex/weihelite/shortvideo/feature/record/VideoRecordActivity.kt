/*
 * Requests an upload token as soon as the screen is created and keeps the latest successful one in
 * uploadToken, which other code reads and only this class writes; errors show the server's message
 * as a toast.
 */
package com.calridex.weihelite.shortvideo.feature.record

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.calridex.weihelite.R
import com.calridex.weihelite.kt.ext.doSuccess
import com.calridex.weihelite.shortvideo.feature.record.viewmodel.SVUploadViewModel
import com.calridex.weihelite.shortvideo.model.api.token.QiNiuUploadToken
import com.calridex.weihelite.utils.ToastUtils

/** 拍摄小视频: asks the server for the token that the recorded video is uploaded with. */
class VideoRecordActivity : AppCompatActivity() {
    private val uploadViewModel by viewModels<SVUploadViewModel>()

    /** The upload token and address, once the server gave them. */
    var uploadToken: QiNiuUploadToken? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_record)
        // Observed with the activity as owner, so updates stop when it is destroyed; a failure
        // leaves any earlier token in place.
        uploadViewModel.getSVUploadVideoToken().observe(this) {
            it.doSuccess { token -> uploadToken = token }
            if (it.isError) ToastUtils.showToast(it.message)
        }
    }
}
