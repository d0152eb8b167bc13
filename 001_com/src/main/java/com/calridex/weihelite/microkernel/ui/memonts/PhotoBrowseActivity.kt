/*
 * Reads a PhotoBrowseInfo from the launch Intent and shows its photo URLs in a full-screen black
 * ViewPager2, one ImageView per page, starting at the stored position. The pager and its adapter
 * are built in code, and a click on any page finishes the activity.
 */
package com.calridex.weihelite.microkernel.ui.memonts

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calridex.weihelite.microkernel.model.entity.moments.PhotoBrowseInfo
import com.calridex.weihelite.microkernel.utils.imageloader.ImageLoadManager
import com.calridex.weihelite.ui.BaseActivity

/** Pages through a moment's photos, opened at the one tapped; a tap closes it. */
class PhotoBrowseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the parcel the activity finishes at once; return finish() compiles because
        // finish returns Unit, like onCreate.
        val info: PhotoBrowseInfo = intent.getParcelableExtra(KEY_INFO) ?: return finish()
        val pager = ViewPager2(this)
        pager.setBackgroundColor(Color.BLACK)
        setContentView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = info.photoUrls.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { finish() }
                return object : RecyclerView.ViewHolder(image) {}
            }

            // Loads the URL for this adapter position into the recycled ImageView.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                ImageLoadManager.loadImage(holder.itemView as ImageView, info.photoUrls[position])
        }
        // Jumps without animation; ViewPager2 clamps an out-of-range position to the list bounds.
        pager.setCurrentItem(info.currentPhotoPosition, false)
    }

    companion object {
        private const val KEY_INFO = "photo_browse_info"

        @JvmStatic
        fun startToPhotoBrowseActivity(activity: Activity?, info: PhotoBrowseInfo?) {
            // A null info puts a null extra, which makes onCreate finish immediately.
            activity?.startActivity(Intent(activity, PhotoBrowseActivity::class.java).putExtra(KEY_INFO, info))
        }
    }
}
