/*
 * Loads pictures into ImageViews with Glide in three ways: a plain load, a load at a forced size,
 * and a circular portrait with a default picture. Each call starts its own request tied to the
 * target view.
 */
package com.calridex.weihelite.microkernel.utils.imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calridex.weihelite.R

/**
 * 图片加载（Glide）。model 可为网址、本地路径、Uri 或资源 id。
 */
object ImageLoadManager {

    @JvmStatic
    fun loadImage(imageView: ImageView?, model: Any?) {
        // A null view turns the call into a no-op instead of a crash.
        imageView ?: return
        Glide.with(imageView).load(model).into(imageView)
    }

    /** 指定宽高（大于 0 时）加载 */
    @JvmStatic
    fun loadImage(imageView: ImageView, width: Int, height: Int, model: Any?) {
        // A size is forced only when both sides are positive; 200 by 0, for example, loads at
        // Glide's default size.
        val options = if (width > 0 && height > 0) RequestOptions().override(width, height) else RequestOptions()
        Glide.with(imageView).load(model).apply(options).into(imageView)
    }

    /** 圆形头像，无图时显示默认头像 */
    @JvmStatic
    fun loadPortrait(imageView: ImageView, model: Any?) {
        // The same default portrait shows while loading and if the load fails, so a failed
        // portrait never leaves the view blank.
        Glide.with(imageView).load(model)
            .apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.common_default_portrait)
                .error(R.drawable.common_default_portrait))
            .into(imageView)
    }
}
