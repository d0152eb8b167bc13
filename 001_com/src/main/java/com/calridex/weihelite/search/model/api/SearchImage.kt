package com.calridex.weihelite.search.model.api

/** An image of a result: a thumbnail [url] and the [originalUrl] for the browser. */
data class SearchImage(val url: String = "", val originalUrl: String = "")
