/*
 * Wraps the short-video and wallet HTTP services so that each public method returns a
 * LiveData<Resource<T>> a screen can observe. Every method builds an anonymous
 * NetworkMicroOnlyResource, overrides createCall to return the service's LiveData<MicroResult<T>>,
 * and hands back asLiveData(). Plain lookups pass their arguments straight to the service. Most
 * writes and list queries first collect string fields into a HashMap, derive a header map from
 * that same map through EncryptUtil, and send the map again as a form body. The two service fields
 * are built once per instance from the given Context and shared by all methods; nothing else is
 * kept between calls.
 */
package com.calridex.weihelite.shortvideo.task

import android.content.Context

import androidx.lifecycle.LiveData

import com.calridex.weihelite.financial.net.service.MicroWalletService
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.dynamic.GiftResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerVideo
import com.calridex.weihelite.net.HttpClientManagerWallet
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.shortvideo.model.api.comment.SVComment
import com.calridex.weihelite.shortvideo.model.api.feed.FeedItem
import com.calridex.weihelite.shortvideo.model.api.reward.RewardInfo
import com.calridex.weihelite.shortvideo.model.api.token.QiNiuUploadToken
import com.calridex.weihelite.shortvideo.model.api.upload.SVPublishInfo
import com.calridex.weihelite.shortvideo.model.api.upload.SVPublishInfoDraft
import com.calridex.weihelite.shortvideo.model.api.upload.VideoSizeLimit
import com.calridex.weihelite.shortvideo.model.api.userrelation.ShortVideoUserListBean
import com.calridex.weihelite.shortvideo.net.service.MicroShortVideoService
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

import java.math.BigDecimal
import java.util.HashMap

/**
 * 短视频的数据获取
 */
class ShortVideoTask(context: Context) {

    /**
     * Both service fields are created eagerly while the object is constructed, so a ShortVideoTask
     * cannot exist without a Context for getInstance(context). Every endpoint in this class except
     * the gift call goes through this short-video client.
     */
    private val shortVideoService = HttpClientManagerVideo.getInstance(context).getClient().createService(MicroShortVideoService::class.java)
    /**
     * Only sendShortVideoGift uses this field. The gift request goes to the wallet client even
     * though it names a video, so moving that call means switching both the service and the
     * import.
     */
    private val walletService = HttpClientManagerWallet.getInstance(context).getClient().createService(MicroWalletService::class.java)


    /**
     * 获取随机打赏金额
     */
    fun getRandomMoney(): LiveData<Resource<RewardInfo>> {
        // The anonymous subclass only supplies createCall, and turning the MicroResult into a
        // Resource is left to NetworkMicroOnlyResource. The service call takes no arguments, so no
        // field map or header map is built.
        return object : NetworkMicroOnlyResource<RewardInfo, MicroResult<RewardInfo>>() {
            override fun createCall(): LiveData<MicroResult<RewardInfo>> {
                return shortVideoService.getRandomMoney()
            }

        }.asLiveData()
    }

    /**
     * 获取用户社区视频记录
     * @param page
     * @param pageSize
     */
    fun getUserPostVideos(userId: String, page: String, pageSize: String): LiveData<Resource<List<FeedItem>>> {
        // Here page and pageSize stay strings and reach the service unchanged. By contrast,
        // commentList, the feed methods and the user-list methods take Int values and convert them
        // with toString, so callers need to know which form each method expects.
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                return shortVideoService.getUserPostVideos(userId, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 获取用户社区点赞视频记录
     * @param page
     * @param pageSize
     */
    fun getUserLikeVideos(userId: String, page: String, pageSize: String): LiveData<Resource<List<FeedItem>>> {
        // This has the same shape and arguments as getUserPostVideos, and only the service method
        // differs. The returned list type is the same too, so a caller can only tell a post list
        // from a like list by which of the two methods it called.
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                return shortVideoService.getUserLikeVideos(userId, page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 获取用户草搞视频列表
     * @param page
     * @param pageSize
     */
    fun getMyDraftVideos(page: String, pageSize: String): LiveData<Resource<List<FeedItem>>> {
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {
            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                // The public name getMyDraftVideos maps onto the service's getUserDraftVideos. No
                // userId is sent here, only the two paging strings.
                return shortVideoService.getUserDraftVideos(page, pageSize)
            }
        }.asLiveData()
    }

    /**
     * 直接根据videoId获取视频信息
     */
    fun getVideoInfo(videoId: String): LiveData<Resource<FeedItem>> {
        // A single id goes straight into the service call with no header map. The result type
        // matches getVideoDetail, but the two hit different service methods.
        return object : NetworkMicroOnlyResource<FeedItem, MicroResult<FeedItem>>() {

            override fun createCall(): LiveData<MicroResult<FeedItem>> {
                return shortVideoService.getVideoInfo(videoId)
            }

        }.asLiveData()
    }

    /**
     * 直接根据videoId获取视频详情
     */
    fun getVideoDetail(videoId: String): LiveData<Resource<FeedItem>> {
        return object : NetworkMicroOnlyResource<FeedItem, MicroResult<FeedItem>>() {

            /**
             * This follows the same pattern as getVideoInfo and returns the same FeedItem type.
             * Switching a caller between the two changes the endpoint, not the type it observes.
             */
            override fun createCall(): LiveData<MicroResult<FeedItem>> {
                return shortVideoService.getVideoDetail(videoId)
            }

        }.asLiveData()
    }

    /**
     * 添加评论
     */
    fun addComment(
        videoId: String, content: String, commentId: String
    ): LiveData<Resource<SVComment>> {
        return object : NetworkMicroOnlyResource<SVComment, MicroResult<SVComment>>() {

            override fun createCall(): LiveData<MicroResult<SVComment>> {
                // All three fields are always put in the map. The map is typed String to String
                // and the parameters are non-null, so a call with no parent comment still has to
                // pass some commentId string chosen by the caller.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["content"] = content
                dataMap["commentId"] = commentId
                // The header map is derived from the same dataMap that becomes the form body on
                // the next line. Any new field must be added before this call, or the header would
                // be computed without it.
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoCommentAdd(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 评论列表
     */
    fun commentList(
        videoId: String, page: Int, pageSize: Int
    ): LiveData<Resource<List<SVComment>>> {
        return object : NetworkMicroOnlyResource<List<SVComment>, MicroResult<List<SVComment>>>() {

            override fun createCall(): LiveData<MicroResult<List<SVComment>>> {
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                // Int paging values are turned into decimal strings because the map only holds
                // strings. For example, page 2 with pageSize 20 is sent as "2" and "20".
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoCommentList(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 评论的评论列表
     */
    fun commentCommentList(
        commentId: String, page: Int, pageSize: Int
    ): LiveData<Resource<List<SVComment>>> {
        return object : NetworkMicroOnlyResource<List<SVComment>, MicroResult<List<SVComment>>>() {

            override fun createCall(): LiveData<MicroResult<List<SVComment>>> {
                // Replies are looked up by commentId alone, and unlike commentList no videoId is
                // sent. The paging fields are converted from Int in the same way.
                val dataMap = HashMap<String, String>()
                dataMap["commentId"] = commentId
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoCommentCommentList(headersMap,
                        RetrofitUtil.createFormBodyRequest(
                                dataMap
                        )
                )
            }

        }.asLiveData()
    }


    /**
     * 推送视频列表
     */
    fun pushFeed(keyword: String, page: Int, pageSize: Int): LiveData<Resource<List<FeedItem>>> {
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {

            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                // The feed query carries a keyword plus paging. An empty keyword is still put in
                // the map as an empty string rather than being left out.
                val dataMap = HashMap<String, String>()
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.pushFeed(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 视频关注
     */
    fun careFeed(keyword: String, page: Int, pageSize: Int): LiveData<Resource<List<FeedItem>>> {
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {

            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                // The field set is identical to pushFeed, with keyword, page and pageSize, and
                // only the service method careFeed differs. A change to one feed's parameters
                // therefore probably needs mirroring here.
                val dataMap = HashMap<String, String>()
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.careFeed(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 批量获取视频详情
     */
    fun getVideosInfo(videoIds: String): LiveData<Resource<List<FeedItem>>> {
        return object : NetworkMicroOnlyResource<List<FeedItem>, MicroResult<List<FeedItem>>>() {

            override fun createCall(): LiveData<MicroResult<List<FeedItem>>> {
                // Several videos are requested through a single String argument passed as-is. Any
                // joining of multiple ids into that string has to happen in the caller.
                return shortVideoService.getVideosInfo(videoIds)
            }

        }.asLiveData()
    }

    /**
     * 直接点赞评论
     */
    fun likeComment(videoId: String, commentId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // Liking a comment sends both the video id and the comment id. cancelLikeComment
                // sends exactly the same two fields to unLikeComment, so the pair should stay in
                // step.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["commentId"] = commentId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.likeComment(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 直接 取消点赞评论
     */
    fun cancelLikeComment(videoId: String, commentId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // This mirrors likeComment field for field. Only the service method differs, and
                // it is named unLikeComment rather than following the cancel wording of the public
                // method.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["commentId"] = commentId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.unLikeComment(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 删除评论
     */
    fun deleteComment(videoId: String, commentId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // Deletion identifies the comment together with its video, using the same two keys
                // as the like and unlike calls.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["commentId"] = commentId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoCommentDelete(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 删除视频
     */
    fun deleteShortVideo(videoId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // Only the video id is sent, and it is still wrapped in a map so the header map
                // and form body can be built the same way as for the other writes.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.deleteShortVideo(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 数据直接点赞
     */
    fun shortVideoLike(videoId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // The one-field request uses the same shape as deleteShortVideo and addPlayNum.
                // shortVideoLikeCancel below sends the identical single field to its own service
                // method.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoLike(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 数据直接取消点赞
     */
    fun shortVideoLikeCancel(videoId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // This sends the same single field as shortVideoLike. The reversal is expressed
                // only by calling shortVideoLikeCancel on the service.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoLikeCancel(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 添加播放量
     */
    fun addPlayNum(videoId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // Each call sends one play-count request for the given video. Nothing here guards
                // against repeated calls, so how often it fires is up to the caller.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.addPlayNum(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 关注一个作者
     */
    fun addFocus(userId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                // Following a user sends the target under the key userId. cancelFocus uses the
                // same key for the reverse action.
                dataMap["userId"] = userId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.addFocus(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }


    /**
     * 取消关注一个用户
     */
    fun cancelFocus(userId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                // This mirrors addFocus with the same key and a different service method.
                dataMap["userId"] = userId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.cancelFocus(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }


    /**
     * 移除粉丝
     */
    fun removeFans(userId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                // The parameter is named userId but goes out under the key fansId. Callers pass
                // the id of the follower to remove.
                dataMap["fansId"] = userId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.removeFans(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 打赏
     */
    fun rewardCustom(videoId: String, money: BigDecimal, password: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                // BigDecimal.toString keeps the value's scale. For example, 5.00 is sent as "5.00"
                // while 5 is sent as "5", so the caller decides how the amount is written.
                dataMap["money"] = money.toString()
                // This flag is "0" for a custom amount. rewardRandom posts to the same
                // service.reward with "1", and the flag is the only thing that tells the two kinds
                // of reward apart in the request.
                dataMap["isRandomMoney"] = "0"
                // The password is passed through encryptPwd3times before it enters the map, so the
                // header map derived next is computed from the transformed value, not the raw
                // input.
                dataMap["password"] = EncryptUtil.encryptPwd3times(password)
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.reward(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 打赏
     */
    fun rewardRandom(videoId: String, money: BigDecimal): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // A random reward carries the amount and the flag "1" but no password field. This
                // is the opposite of rewardCustom, which always adds one.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["money"] = money.toString()
                dataMap["isRandomMoney"] = "1"
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.reward(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 数据直接取消点赞
     */
    fun shortVideoLikeCancel(videoId: String, content: String, toUserId: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["content"] = content
                dataMap["toUserId"] = toUserId
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.shortVideoLikeCancel(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 上传视频token
     */
    fun getUploadVideoToken(fileCategory: String): LiveData<Resource<QiNiuUploadToken>> {
        return object : NetworkMicroOnlyResource<QiNiuUploadToken, MicroResult<QiNiuUploadToken>>() {

            override fun createCall(): LiveData<MicroResult<QiNiuUploadToken>> {
                // The file category string is forwarded unchanged, and no header map is built for
                // this request.
                return shortVideoService.getUploadVideoToken(fileCategory)
            }
        }.asLiveData()
    }

    /**
     * 获取视频上传各个限制
     */
    fun getVideoSizeLimit(): LiveData<Resource<VideoSizeLimit>> {
        return object : NetworkMicroOnlyResource<VideoSizeLimit, MicroResult<VideoSizeLimit>>() {

            override fun createCall(): LiveData<MicroResult<VideoSizeLimit>> {
                // Like getRandomMoney, this takes no arguments, so the call needs no field map or
                // header map.
                return shortVideoService.getVideoSizeLimit()
            }
        }.asLiveData()
    }


    /**
     * 直接真正发布短视频
     */
    fun publishShortVideo(svPublishInfo: SVPublishInfo): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // getEncryptHeaderMap receives null because the body here is the SVPublishInfo
                // object itself rather than a form map. There are no form fields to feed into the
                // header.
                val headersMap = EncryptUtil.getEncryptHeaderMap(null)
                return shortVideoService.publishShortVideo(headersMap, svPublishInfo)
            }
        }.asLiveData()
    }

    /**
     * 直接发布短视频草稿
     */
    fun publishShortVideoDraft(svPublishInfo: SVPublishInfoDraft): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                // The draft variant does the same with SVPublishInfoDraft. The only differences
                // from publishShortVideo are the body type and the service method.
                val headersMap = EncryptUtil.getEncryptHeaderMap(null)
                return shortVideoService.publishShortVideoDraft(headersMap, svPublishInfo)
            }
        }.asLiveData()
    }


    /**
     * 设置用户的背景图
     */
    fun setUserCover(coverUrl: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                // The cover URL goes out under the key backgroundUrl, not under a key matching the
                // parameter name.
                dataMap["backgroundUrl"] = coverUrl
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.setUserCover(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 获取推荐视频Id列表
     */
    fun getRecommendVideoIdList(count: Int): LiveData<Resource<List<String>>> {
        return object : NetworkMicroOnlyResource<List<String>, MicroResult<List<String>>>() {

            override fun createCall(): LiveData<MicroResult<List<String>>> {
                // count is passed as an Int straight to the service. Unlike the other list
                // queries, no header map or form body is built.
                return shortVideoService.getRecommendVideoIdList(count)
            }

        }.asLiveData()
    }

    /**
     * 发送视频礼物
     */
    fun sendShortVideoGift(videoId: String, giftId: String, password: String): LiveData<Resource<GiftResult>> {

        return object : NetworkMicroOnlyResource<GiftResult, MicroResult<GiftResult>>() {

            override fun createCall(): LiveData<MicroResult<GiftResult>> {
                // The gift request is keyed by video and gift id. It returns a GiftResult rather
                // than Void, so callers get data back on success.
                val dataMap = HashMap<String, String>()
                dataMap["videoId"] = videoId
                dataMap["giftId"] = giftId
                // The password is transformed the same way as in rewardCustom, but it is sent
                // under the key tradePwd instead of password.
                dataMap["tradePwd"] = EncryptUtil.encryptPwd3times(password)
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                // This is the only call that goes through walletService; every other method uses
                // shortVideoService.
                return walletService.sendShortVideoGift(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }
        }.asLiveData()
    }

    /**
     * 我的关注列表
     */
    fun myFocusList(keyword: String, page: Int, pageSize: Int): LiveData<Resource<ShortVideoUserListBean>> {
        return object : NetworkMicroOnlyResource<ShortVideoUserListBean, MicroResult<ShortVideoUserListBean>>() {

            override fun createCall(): LiveData<MicroResult<ShortVideoUserListBean>> {
                val dataMap = HashMap<String, String>()
                // The current user's follow list takes no userId. userFocusList below is the
                // variant that adds one to query another user.
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.myFocusList(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 我的好友列表
     */
    fun myFriendsList(keyword: String, page: Int, pageSize: Int): LiveData<Resource<ShortVideoUserListBean>> {
        return object : NetworkMicroOnlyResource<ShortVideoUserListBean, MicroResult<ShortVideoUserListBean>>() {

            override fun createCall(): LiveData<MicroResult<ShortVideoUserListBean>> {
                val dataMap = HashMap<String, String>()
                // The fields are the same as in myFocusList, and only the service method
                // myFriendList differs. Note that its name drops the plural used by this method.
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.myFriendList(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 修改好友备注
     */
    fun remarkFriend(friendId: String, remarkName: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {

            override fun createCall(): LiveData<MicroResult<Void>> {
                val dataMap = HashMap<String, String>()
                // Both the friend id and the new remark name are sent. An empty remarkName is
                // still put in the map as an empty string.
                dataMap["friendId"] = friendId
                dataMap["remarkName"] = remarkName
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.modifyFriendRemark(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 用户的关注列表
     */
    fun userFocusList(userId: String, keyword: String, page: Int, pageSize: Int): LiveData<Resource<ShortVideoUserListBean>> {
        return object : NetworkMicroOnlyResource<ShortVideoUserListBean, MicroResult<ShortVideoUserListBean>>() {

            override fun createCall(): LiveData<MicroResult<ShortVideoUserListBean>> {
                val dataMap = HashMap<String, String>()
                // This differs from myFocusList only by the added userId field. All four fields go
                // into the map before the header map is derived from it.
                dataMap["userId"] = userId
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.userFocusList(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

    /**
     * 用户的粉丝列表
     */
    fun userFansList(userId: String, keyword: String, page: Int, pageSize: Int): LiveData<Resource<ShortVideoUserListBean>> {
        return object : NetworkMicroOnlyResource<ShortVideoUserListBean, MicroResult<ShortVideoUserListBean>>() {

            override fun createCall(): LiveData<MicroResult<ShortVideoUserListBean>> {
                val dataMap = HashMap<String, String>()
                // The fields are identical to userFocusList, and only the service method
                // userFansList differs.
                dataMap["userId"] = userId
                dataMap["keyword"] = keyword
                dataMap["page"] = page.toString()
                dataMap["pageSize"] = pageSize.toString()
                val headersMap = EncryptUtil.getEncryptHeaderMap(dataMap)
                return shortVideoService.userFansList(headersMap, RetrofitUtil.createFormBodyRequest(dataMap))
            }

        }.asLiveData()
    }

}
