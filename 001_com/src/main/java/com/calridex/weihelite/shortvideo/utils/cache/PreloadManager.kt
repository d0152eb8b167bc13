/*
 * One process-wide instance, returned for any context, records url-to-position entries and a
 * paused flag that the pager toggles around scrolls.
 */
package com.calridex.weihelite.shortvideo.utils.cache

import android.content.Context

/**
 * Keeps the feed's preload tasks (url by position) and pauses them while the pager moves. No
 * caching proxy is bundled, so a video always plays from its own url.
 */
class PreloadManager private constructor() {
    /**
     * Keyed by url, so adding the same url again only updates its position; null or empty urls are
     * never added.
     */
    private val tasks = LinkedHashMap<String, Int>()
    private var paused = false

    fun addPreloadTask(url: String?, position: Int) {
        if (!url.isNullOrEmpty()) tasks[url] = position
    }

    fun removePreloadTask(url: String?) {
        tasks.remove(url)
    }

    fun removeAllPreloadTask() = tasks.clear()

    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        paused = true
    }

    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        paused = false
    }

    fun getPlayUrl(url: String?): String? = url

    companion object {
        private val instance = PreloadManager()

        @JvmStatic
        fun getInstance(context: Context): PreloadManager = instance
    }
}
