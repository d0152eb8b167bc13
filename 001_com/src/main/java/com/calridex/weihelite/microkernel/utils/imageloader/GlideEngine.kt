/*
 * Hands the picture selector one shared engine instance; the private constructor leaves
 * createGlideEngine as the only way to get it.
 */
package com.calridex.weihelite.microkernel.utils.imageloader

import com.luck.picture.lib.engine.ImageEngine

/**
 * 相册选择器使用的 Glide 图片加载引擎。
 */
class GlideEngine private constructor() : ImageEngine {
    companion object {
        private val instance = GlideEngine()

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
