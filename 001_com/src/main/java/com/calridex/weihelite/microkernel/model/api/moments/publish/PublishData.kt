/*
 * Mutable request body for a new moment. It holds text, picture URLs or a video with its cover, a
 * location, a kind (default 1) and user IDs. Every reference field defaults to null.
 */
package com.calridex.weihelite.microkernel.model.api.moments.publish

/** JSON body of publishMoment: fileType 1 pictures, 2 video. */
class PublishData {
    var content: String? = null
    var fileType: Int = 1
    var imgUrls: List<String>? = null
    var videoUrl: String? = null
    var videoCoverUrl: String? = null
    var location: LocationData? = null
    var kind: Int = 1
    var userIDs: List<String>? = null
}
