/*
 * Wraps the feed and wallet HTTP endpoints in calls that each return a LiveData of Resource for
 * the UI to observe. Every public method builds an anonymous NetworkMicroOnlyResource, overrides
 * createCall to issue one service request, and returns its asLiveData result. The two service
 * fields, created once per instance, are the only state the methods share. Read requests pass
 * their arguments straight to the service. Write requests collect their fields into one HashMap
 * that feeds both the EncryptUtil header map and the form body, so headers and body come from the
 * same pairs.
 */
package com.calridex.weihelite.task

import android.content.Context

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.net.service.MicroWalletService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.dynamic.CommentData
import com.calridex.weihelite.microkernel.model.api.dynamic.DynamicGiftItem
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.model.api.dynamic.LikeResult
import com.calridex.weihelite.microkernel.model.api.moments.privacy.PrivacyDetail
import com.calridex.weihelite.microkernel.model.api.trends.DynamicData
import com.calridex.weihelite.microkernel.model.api.trends.DynamicLikeUser
import com.calridex.weihelite.microkernel.model.api.trends.DynamicRewardData
import com.calridex.weihelite.microkernel.net.service.MicroDynamicService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerLife
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.shortvideo.model.api.user.SVUserInfo
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.util.HashMap

/**
 * The Context is used only to look up the client managers; it is not kept as a field.
 */
class DynamicTask(context: Context) {
    /**
     * Built from the HttpClientManagerLife client, and used by every request except the gift send.
     */
    private val microDynamicService: MicroDynamicService =
        HttpClientManagerLife.getInstance(context).client.createService(
            MicroDynamicService::class.java)

    /**
     * Built from a separate client, HttpClientManagerWallet, and used only by sendDynamicGift.
     */
    private val walletService: MicroWalletService =
        HttpClientManagerWallet.getInstance(context).client.createService(
            MicroWalletService::class.java)

    /**
     * A plain read: userId goes to the service as given, with no header map or form body.
     */
    fun  userInfo(userId: String): LiveData<Resource<SVUserInfo>> {
        return object : NetworkMicroOnlyResource<SVUserInfo, MicroResult<SVUserInfo>>() {
            override fun createCall(): LiveData<MicroResult<SVUserInfo>> {
                return microDynamicService.userInfo(userId)
            }
        }.asLiveData()
    }

    /**
     * The post is sent under the key lifeCircleId. unlikeDynamic sends the same single pair, so
     * the two differ only in the service method they call.
     */
    fun likeDynamic(dataId: String): LiveData<Resource<LikeResult>> {
        return object : NetworkMicroOnlyResource<LikeResult, MicroResult<LikeResult>>() {
            override fun createCall(): LiveData<MicroResult<LikeResult>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = dataId
                // The header map and the form body are both built from this map. Every key must be
                // put before this call, because a key added afterwards would reach neither of
                // them.
                return microDynamicService.likeDynamic(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    fun unlikeDynamic(dataId: String): LiveData<Resource<LikeResult>> {
        return object : NetworkMicroOnlyResource<LikeResult, MicroResult<LikeResult>>() {
            override fun createCall(): LiveData<MicroResult<LikeResult>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = dataId
                return microDynamicService.cancelLikeDynamic(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Unlike the other writes, the id goes under dataId, next to dynamicType, which is fixed at
     * "1" on every call, so callers cannot choose another type.
     */
    fun setUninterested(dataId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val map = HashMap<String, String>()
                map["dynamicType"] = "1"
                map["dataId"] = dataId
                return microDynamicService.setUninterested(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Void carries no value, so callers can only check the Resource status, not a payload.
     */
    fun deleteMoment(dataId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void?>>() {
            override fun createCall(): LiveData<MicroResult<Void?>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = dataId
                return microDynamicService.deleteMoment(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Fetches one post by dataId, passed as a plain parameter rather than through an encrypted
     * map.
     */
    fun getDynamicDetail(dataId: String): LiveData<Resource<DynamicData>> {
        return object : NetworkMicroOnlyResource<DynamicData, MicroResult<DynamicData>>() {
            override fun createCall(): LiveData<MicroResult<DynamicData>> {
                return microDynamicService.getDynamicDetail(dataId)
            }
        }.asLiveData()
    }

    /**
     * page and pageSize are passed through unchecked, so their valid range and starting value
     * depend on the server.
     */
    fun getCommentList(dataId: String, page: Int, pageSize: Int): LiveData<Resource<List<CommentData>>> {
        return object : NetworkMicroOnlyResource<List<CommentData>, MicroResult<List<CommentData>>>() {
            override fun createCall(): LiveData<MicroResult<List<CommentData>>> {
                return microDynamicService.getCommentList(dataId,page,pageSize)
            }
        }.asLiveData()
    }

    /**
     * Needs both the post id and commentId, forwarded in that order ahead of the paging values.
     */
    fun getCommentReplyList(dataId: String,commentId:String, page: Int, pageSize: Int): LiveData<Resource<List<CommentData>>> {
        return object : NetworkMicroOnlyResource<List<CommentData>, MicroResult<List<CommentData>>>() {
            override fun createCall(): LiveData<MicroResult<List<CommentData>>> {
                return microDynamicService.getCommentReplyList(dataId,commentId,page,pageSize)
            }
        }.asLiveData()
    }

    fun addComment(dataId: String,content:String,commentId: String?): LiveData<Resource<CommentData>> {
        return object : NetworkMicroOnlyResource<CommentData, MicroResult<CommentData>>(){
            override fun createCall(): LiveData<MicroResult<CommentData>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = dataId
                map["content"] = content
                // When commentId is null the key is left out of the map entirely, and the request
                // carries only lifeCircleId and content. When it is set, a third pair is added to
                // both the header map and the body.
                if (commentId != null) {
                    map["commentId"] = commentId
                }
                return microDynamicService.addComment(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Sends lifeCircleId and commentId together; here both are required, unlike in addComment.
     */
    fun deleteComment(dataId: String,commentId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void?>>() {
            override fun createCall(): LiveData<MicroResult<Void?>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = dataId
                map["commentId"] = commentId
                return microDynamicService.deleteComment(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }

    /**
     * Paged by a timestamp cursor instead of a page number. The caller supplies lasttimestamp and
     * pageSize, and this class keeps no cursor between calls.
     */
    fun getFriendDynamicList(lasttimestamp: Long,pageSize: Int): LiveData<Resource<List<DynamicData>>> {
        return object : NetworkMicroOnlyResource<List<DynamicData>, MicroResult<List<DynamicData>>>() {
            override fun createCall(): LiveData<MicroResult<List<DynamicData>>> {
                return microDynamicService.getFriendDynamicList(lasttimestamp,pageSize)
            }
        }.asLiveData()
    }

    /**
     * Uses the same cursor scheme as getFriendDynamicList, against the recommended-list endpoint.
     */
    fun getRecommendedList(lasttimestamp: Long,pageSize: Int): LiveData<Resource<List<DynamicData>>> {
        return object : NetworkMicroOnlyResource<List<DynamicData>, MicroResult<List<DynamicData>>>() {
            override fun createCall(): LiveData<MicroResult<List<DynamicData>>> {
                return microDynamicService.getRecommendedList(lasttimestamp,pageSize)
            }
        }.asLiveData()
    }

    /**
     * Forwards to the service method getDynamicLikeList, with dynamicId in the same leading
     * position that the other list calls use for their id.
     */
    fun getLikeUserList(dynamicId: String,page: Int,pageSize: Int): LiveData<Resource<List<DynamicLikeUser>>> {
        return object : NetworkMicroOnlyResource<List<DynamicLikeUser>, MicroResult<List<DynamicLikeUser>>>() {
            override fun createCall(): LiveData<MicroResult<List<DynamicLikeUser>>> {
                return microDynamicService.getDynamicLikeList(dynamicId,page,pageSize)
            }
        }.asLiveData()
    }

    /**
     * Returns a single PrivacyDetail rather than a list, even though it takes page and pageSize
     * like the list calls.
     */
    fun getDynamicPrivacyDetailList(dynamicId: String,page: Int,pageSize: Int): LiveData<Resource<PrivacyDetail>> {
        return object : NetworkMicroOnlyResource<PrivacyDetail, MicroResult<PrivacyDetail>>() {
            override fun createCall(): LiveData<MicroResult<PrivacyDetail>> {
                return microDynamicService.getDynamicPrivacyUserList(dynamicId,page,pageSize)
            }
        }.asLiveData()
    }

    /**
     * The service receives a fixed 1 as its first argument on every call, ahead of the id and the
     * paging values.
     */
    fun getRewardUserList(dataId: String,page: Int,pageSize: Int): LiveData<Resource<List<DynamicRewardData>>> {
        return object : NetworkMicroOnlyResource<List<DynamicRewardData>, MicroResult<List<DynamicRewardData>>>() {
            override fun createCall(): LiveData<MicroResult<List<DynamicRewardData>>> {
                return microDynamicService.getRewardUserList(1,dataId,page,pageSize)
            }
        }.asLiveData()
    }

    /**
     * Takes no post id, so the gift list is fetched by page alone.
     */
    fun getGiftList(page: Int,pageSize: Int): LiveData<Resource<List<DynamicGiftItem>>> {
        return object : NetworkMicroOnlyResource<List<DynamicGiftItem>, MicroResult<List<DynamicGiftItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<DynamicGiftItem>>> {
                return microDynamicService.getGiftList(page,pageSize)
            }
        }.asLiveData()
    }

    /**
     * The only call routed through walletService, so its request goes through the wallet client
     * rather than the Life client.
     */
    fun sendDynamicGift(lifeCircleId: String,giftId: String,password: String): LiveData<Resource<GiftResult>> {
        return object : NetworkMicroOnlyResource<GiftResult, MicroResult<GiftResult>>() {
            override fun createCall(): LiveData<MicroResult<GiftResult>> {
                val map = HashMap<String, String>()
                map["lifeCircleId"] = lifeCircleId
                map["giftId"] = giftId
                // The password passes through encryptPwd3times before it enters the map. As a
                // result, tradePwd reaches the header map and the form body only in its encrypted
                // form, never as the raw text.
                map["tradePwd"] = EncryptUtil.encryptPwd3times(password)
                return walletService.sendDynamicGift(
                    EncryptUtil.getEncryptHeaderMap(map),
                    RetrofitUtil.createFormBodyRequest(map)
                )
            }
        }.asLiveData()
    }
}
