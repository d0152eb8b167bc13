package com.calridex.weihelite.microkernel.model.api.moments.friend

import com.calridex.weihelite.microkernel.model.api.trends.DynamicData

/** A friend's moments of one day. */
data class FriendMomentsData(
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var details: List<DynamicData> = emptyList()
)
