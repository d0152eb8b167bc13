package com.calridex.weihelite.microkernel.model.api

/** One page of a live-service list. */
class LivePageData<T>(var list: List<T> = emptyList())
