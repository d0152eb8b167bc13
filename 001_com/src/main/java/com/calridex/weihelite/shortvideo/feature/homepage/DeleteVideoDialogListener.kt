/*
 * Confirms deleting a video from a dialog: the positive button asks svOptViewModel to delete the
 * item's video and passes each observed result to DeleteVideoSuccessHandler, which updates the
 * feed.
 */
package com.calridex.weihelite.shortvideo.feature.homepage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.calridex.weihelite.kt.ext.doSuccessDataCanNull
import com.calridex.weihelite.shortvideo.feature.homepage.adapter.TiktokAdapter
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.ui.dialog.CommonDialog

internal class DeleteVideoDialogListener(
    val owner: ShortVideoRecommendFeedFragment,
    private val feedItem: FeedItem,
    private val viewHolder: TiktokAdapter.ViewHolder
) : CommonDialog.OnDialogButtonClickListener {
    override fun onPositiveClick(v: View?, bundle: Bundle?) {
        // The observer is bound to the owner fragment's lifecycle, so it stops receiving results
        // once that fragment is destroyed.
        owner.svOptViewModel.deleteVideo(feedItem.videoId)
            .observe(owner, Observer { it.doSuccessDataCanNull(DeleteVideoSuccessHandler(owner, viewHolder, feedItem)) })
    }

    override fun onNegativeClick(v: View?, bundle: Bundle?) {

    }
}
