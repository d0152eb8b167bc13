/*
 * A live room with its stream key and its host; the host defaults to a user with an empty avatar.
 */
package com.calridex.weihelite.microkernel.model.api.live

/** A live room on air; streamKey identifies the stream. */
data class LiveRoomInfo(
    var streamKey: String = "",
    var liveUser: LiveRoomUser = LiveRoomUser()
)

data class LiveRoomUser(var avatar: String = "")
