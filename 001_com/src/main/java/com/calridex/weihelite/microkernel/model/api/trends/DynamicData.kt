/*
 * Models a feed post and its parts. DynamicData holds flags, author, media, place and counts, with
 * DynamicUser, DynamicVideo and DynamicLocation nested inside it. All four types are Serializable,
 * and Java serialization needs every field it writes to be Serializable as well. The counts are
 * strings defaulting to "0", so any arithmetic on them must parse them first.
 */
package com.calridex.weihelite.microkernel.model.api.trends

import com.calridex.weihelite.search.model.api.SearchImage
import java.io.Serializable

/**
 * One post of the dynamic feeds. isAd marks a placeholder row for a native ad.
 * dynamicType 1 is a picture post; kind is the privacy kind (1..5, see PrivacyData).
 * Not a data class: the feeds change a post in place (like, gifts) and rebuild their Epoxy models,
 * whose debug check needs the model's hash (which includes this object's) to stay the same.
 */
class DynamicData(
    var isAd: Boolean = false,
    var isAdClosed: Boolean = false,
    @JvmField var dataId: String = "",
    @JvmField var showText: String? = null,
    var dynamicType: Int = 0,
    var kind: Int = 1,
    var title: String = "",
    var publishTimeStamp: Long = 0,
    var fromUser: DynamicUser = DynamicUser(),
    var images: List<SearchImage> = emptyList(),
    var video: DynamicVideo = DynamicVideo(),
    var location: DynamicLocation = DynamicLocation(),
    var isLike: Boolean = false,
    var likesCount: String = "0",
    var comNum: String = "0",
    var giftNum: String = "0",
    var gift3008Num: String = "0",
    var bountyNum: String = "0"
) : Serializable

/**
 * Author of a post; chatId, province and city may be null, while the other strings default to
 * empty.
 */
data class DynamicUser(
    var userId: String = "",
    var chatId: String? = null,
    var nickName: String = "",
    var portraitUri: String = "",
    var province: String? = null,
    var city: String? = null,
    var vipStatus: Int = 0,
    var isLive: Boolean = false,
    var isFriend: Boolean = false,
    var isPrettyChatID: Boolean = false
) : Serializable

/**
 * Video of a post: the field on DynamicData always holds an instance, so test the URLs for
 * emptiness, not the object for null.
 */
data class DynamicVideo(
    var videoPlayUrl: String = "",
    var videoCoverUrl: String = ""
) : Serializable

/**
 * Place of a post; only landmark may be null, and the coordinates default to 0.0 when none is
 * given.
 */
data class DynamicLocation(
    var position: String = "",
    var landmark: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Serializable
