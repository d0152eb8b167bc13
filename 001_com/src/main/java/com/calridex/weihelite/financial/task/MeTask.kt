/*
 * Builds LiveData request streams for the signed-in user's profile, rewards, family list, share
 * link, feedback, reports and bank cards. Most members wrap one MicroMeService call in an
 * anonymous NetworkMicroOnlyResource whose createCall issues the request, and return its
 * asLiveData(). Form-encoded calls pass one parameter map to both EncryptUtil.getEncryptHeaderMap
 * and RetrofitUtil.createFormBodyRequest, so the headers and the body are built from the same
 * values. addFeedback and addReport chain two requests through a MediatorLiveData: an optional
 * image upload through FileManager, then the commit call that carries the resulting URLs. The
 * service and file manager are created once in init and shared by every request this instance
 * makes.
 */
package com.calridex.weihelite.financial.task

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.bank.Bank
import com.calridex.weihelite.financial.model.api.bank.BankCard
import com.calridex.weihelite.financial.model.api.me.FeedbackRequest
import com.calridex.weihelite.financial.model.api.me.MeUserInfo
import com.calridex.weihelite.financial.model.api.me.MyFamilyBean
import com.calridex.weihelite.financial.model.api.me.ReportParam
import com.calridex.weihelite.financial.model.api.me.ReportTypeResult
import com.calridex.weihelite.financial.model.api.reward.MyRewardDayList
import com.calridex.weihelite.financial.model.api.share.MicroShare
import com.calridex.weihelite.financial.net.service.MicroMeService
import com.calridex.weihelite.kt.ext.mediateResource
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerUser
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/**
 * Holds no per-request state, so one instance can serve many calls; each method builds and returns
 * its own LiveData.
 */
class MeTask(context: Context) {
    /**
     * Created in init from the user HTTP client and used by every network member below.
     */
    private val microMeService: MicroMeService
    /**
     * Used only by addFeedback and addReport to upload images before their commit call.
     */
    private val fileManager: FileManager

    init {
        val httpClientManager = HttpClientManagerUser.getInstance(context)
        microMeService = httpClientManager.client.createService(MicroMeService::class.java)
        fileManager = FileManager(context)
    }

    /**
     * No parameters are sent, so createCall just returns the service call; profile setters below
     * follow the same pattern with their single argument.
     */
    fun getMeUserInfo(): LiveData<Resource<MeUserInfo>> {
        return object : NetworkMicroOnlyResource<MeUserInfo, MicroResult<MeUserInfo>>() {
            override fun createCall(): LiveData<MicroResult<MeUserInfo>> {
                return microMeService.getMyUserInfo()
            }
        }.asLiveData()
    }

    fun setPortrait(portraitUrl: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.setPortrait(portraitUrl)
            }
        }.asLiveData()
    }

    fun setSignature(signature: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.setSignature(signature)
            }
        }.asLiveData()
    }

    fun setNickName(nickname: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.setNickName(nickname)
            }
        }.asLiveData()
    }

    fun setGender(gender: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.setGender(gender)
            }
        }.asLiveData()
    }

    /**
     * The three codes are forwarded unchanged and in this order; no check is made that they belong
     * together.
     */
    fun setArea(provinceCode: String, cityCode: String, districtCode: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.setArea(provinceCode, cityCode, districtCode)
            }
        }.asLiveData()
    }

    fun getMyEarnedReward(page: Int, pageSize: Int): LiveData<Resource<List<MyRewardDayList>>> {
        return object : NetworkMicroOnlyResource<List<MyRewardDayList>, MicroResult<List<MyRewardDayList>>>() {
            override fun createCall(): LiveData<MicroResult<List<MyRewardDayList>>> {
                // Both values are sent as strings, so page 1 and pageSize 20 become
                // {"page":"1","pageSize":"20"} in both the encrypted header map and the form body.
                val paramsMap = HashMap<String, String>()
                paramsMap["page"] = page.toString()
                paramsMap["pageSize"] = pageSize.toString()
                return microMeService.getMyEarnedReward(
                    EncryptUtil.getEncryptHeaderMap(paramsMap),
                    RetrofitUtil.createFormBodyRequest(paramsMap)
                )
            }
        }.asLiveData()
    }

    /**
     * Uses the same paging map as getMyEarnedReward but parses the reply as a single MyFamilyBean,
     * not a list.
     */
    fun getMyFamily(page: Int, pageSize: Int): LiveData<Resource<MyFamilyBean>> {
        return object : NetworkMicroOnlyResource<MyFamilyBean, MicroResult<MyFamilyBean>>() {
            override fun createCall(): LiveData<MicroResult<MyFamilyBean>> {
                val paramsMap = HashMap<String, String>()
                paramsMap["page"] = page.toString()
                paramsMap["pageSize"] = pageSize.toString()
                return microMeService.getMyFamily(
                    EncryptUtil.getEncryptHeaderMap(paramsMap),
                    RetrofitUtil.createFormBodyRequest(paramsMap)
                )
            }
        }.asLiveData()
    }

    /**
     * Identical request shape to getMyEarnedReward, differing only in the service endpoint called.
     */
    fun getMyPayedReward(page: Int, pageSize: Int): LiveData<Resource<List<MyRewardDayList>>> {
        return object : NetworkMicroOnlyResource<List<MyRewardDayList>, MicroResult<List<MyRewardDayList>>>() {
            override fun createCall(): LiveData<MicroResult<List<MyRewardDayList>>> {
                val paramsMap = HashMap<String, String>()
                paramsMap["page"] = page.toString()
                paramsMap["pageSize"] = pageSize.toString()
                return microMeService.getMyPayedReward(
                    EncryptUtil.getEncryptHeaderMap(paramsMap),
                    RetrofitUtil.createFormBodyRequest(paramsMap)
                )
            }
        }.asLiveData()
    }

    fun getMicroShareLink(): LiveData<Resource<MicroShare>> {
        return object : NetworkMicroOnlyResource<MicroShare, MicroResult<MicroShare>>() {
            override fun createCall(): LiveData<MicroResult<MicroShare>> {
                return microMeService.getShareLink()
            }
        }.asLiveData()
    }

    fun addFeedback(suggest: String, originImgUri: List<String>?): LiveData<Resource<Void>> {
        // The mediator is the only LiveData returned, so the caller sees one stream even when two
        // requests run.
        val mediatorLiveData = MediatorLiveData<Resource<Void>>()
        // Set before any request starts, so an observer attached right away sees a loading state
        // first.
        mediatorLiveData.value = Resource.loading<Void>(null)
        // Declared as a var outside the branches because the upload callback assigns it; it stays
        // null when there are no images.
        var imgUrlList: List<String>? = null
        // A null or empty image list skips the upload entirely and goes straight to the commit
        // with no URLs.
        if (originImgUri != null && originImgUri.isNotEmpty()) {
            val imgId = 6
            // The constant imgId is passed through to uploadMultiImages as is; the uploaded URLs
            // arrive in the Resource's data.
            val loadImgLive: LiveData<Resource<List<String>?>> = fileManager.uploadMultiImages(imgId, originImgUri)
            // upload the images first, then commit the feedback with their urls
            mediatorLiveData.mediateResource(loadImgLive) {
                // The upload result's data may be null, in which case the feedback is committed
                // without image URLs.
                imgUrlList = it.data
                val uploadLiveData: LiveData<Resource<Void>> = commitFeedback(suggest, imgUrlList)
                mediatorLiveData.mediateResource(uploadLiveData) {
                    // The commit Resource is forwarded unchanged, so its status and message become
                    // the final result of addFeedback.
                    mediatorLiveData.value = it
                }

            }
        } else {
            val uploadLiveData: LiveData<Resource<Void>> = commitFeedback(suggest, imgUrlList)
            mediatorLiveData.mediateResource(uploadLiveData) {
                mediatorLiveData.value = it
            }
        }
        return mediatorLiveData
    }


    /**
     * Takes the already-uploaded URLs, not local URIs; it must only be called after any image
     * upload has produced them.
     */
    private fun commitFeedback(suggest: String?, imgUrlList: List<String>?): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val requestParam = FeedbackRequest(suggest, imgUrlList)
                // The body is JSON rather than a form, so the header map is built from null
                // instead of from request parameters.
                return microMeService.commitFeedback(
                    EncryptUtil.getEncryptHeaderMap(null),
                    RetrofitUtil.createJsonRequest(requestParam)
                )
            }
        }.asLiveData()
    }

    /**
     * Mirrors addFeedback: images are uploaded first when present, then the report is posted with
     * their URLs.
     */
    fun addReport(
        reason: String?, eventtime: String?, complaineduserid: Int, complaintype: Int, reasonkind: Int,
        originImgUri: List<String>?, reportVideoUrl: List<String>?
    ): LiveData<Resource<Void>> {
        val mediatorLiveData = MediatorLiveData<Resource<Void>>()
        mediatorLiveData.value = Resource.loading<Void>(null)
        var imgUrlList: List<String>? = null
        // With no images, imgUrlList stays null and the report is posted at once.
        if (originImgUri != null && originImgUri.isNotEmpty()) {
            val imgId = 6
            val loadImgLive: LiveData<Resource<List<String>?>> = fileManager.uploadMultiImages(imgId, originImgUri)
            // upload the images first, then commit the report with their urls
            mediatorLiveData.mediateResource(loadImgLive) {
                imgUrlList = it.data
                // reportVideoUrl is passed straight into ReportParam; only the images go through
                // FileManager here.
                val uploadLiveData: LiveData<Resource<Void>> = commitReport(
                    ReportParam(
                        reason,
                        eventtime,
                        complaineduserid,
                        complaintype,
                        reasonkind,
                        imgUrlList,
                        reportVideoUrl
                    )
                )
                mediatorLiveData.mediateResource(uploadLiveData) {
                    // The report's commit Resource becomes the final value seen by the caller.
                    mediatorLiveData.value = it
                }

            }
        } else {
            val uploadLiveData: LiveData<Resource<Void>> = commitReport(
                ReportParam(
                    reason,
                    eventtime,
                    complaineduserid,
                    complaintype,
                    reasonkind,
                    imgUrlList,
                    reportVideoUrl
                )
            )
            mediatorLiveData.mediateResource(uploadLiveData) {
                mediatorLiveData.value = it
            }
        }
        return mediatorLiveData
    }

    /**
     * Like commitFeedback, sends a JSON body built from the parameter object with a header map
     * built from null.
     */
    private fun commitReport(requestParam: ReportParam): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                return microMeService.postReport(
                    EncryptUtil.getEncryptHeaderMap(null),
                    RetrofitUtil.createJsonRequest(requestParam)
                )
            }
        }.asLiveData()
    }

    /**
     * A getter, not a stored value: every read builds a new resource and returns a new LiveData.
     */
    val bankCardList: LiveData<Resource<List<BankCard>>>
        get() = object : NetworkMicroOnlyResource<List<BankCard>, MicroResult<List<BankCard>>>() {
            override fun createCall(): LiveData<MicroResult<List<BankCard>>> {
                return microMeService.getBankCardList()
            }
        }.asLiveData()

    fun addBankCard(
        bankId: String,
        bankCardNumber: String,
        bankOfDeposit: String,
        bankUser: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                // LinkedHashMap keeps insertion order, so the header map and the form body see the
                // four fields in the order they are put.
                val paramsMap = LinkedHashMap<String, String>()
                paramsMap["bankId"] = bankId
                // The server key is bankCardNo even though the parameter is named bankCardNumber.
                paramsMap["bankCardNo"] = bankCardNumber
                paramsMap["bankOfDeposit"] = bankOfDeposit
                paramsMap["bankUser"] = bankUser
                return microMeService.addBankCard(
                    EncryptUtil.getEncryptHeaderMap(paramsMap),
                    RetrofitUtil.createFormBodyRequest(paramsMap)
                )
            }
        }.asLiveData()
    }

    fun removeBankCard(bankCardId: String, tradePwd: String): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val paramsMap = LinkedHashMap<String, String>()
                paramsMap["bankCardId"] = bankCardId
                // The trade password is transformed by encryptPwd3times before entering the map,
                // so both the header map and the form body carry only the transformed value.
                paramsMap["tradePwd"] = EncryptUtil.encryptPwd3times(tradePwd)
                return microMeService.removeBankCard(
                    EncryptUtil.getEncryptHeaderMap(paramsMap),
                    RetrofitUtil.createFormBodyRequest(paramsMap)
                )
            }
        }.asLiveData()
    }

    /**
     * Like bankCardList, rebuilt on every read; it calls a separate endpoint for the reduced card
     * list.
     */
    val bankCardListWithoutBanedCard: LiveData<Resource<List<BankCard>>>
        get() = object : NetworkMicroOnlyResource<List<BankCard>, MicroResult<List<BankCard>>>() {
            override fun createCall(): LiveData<MicroResult<List<BankCard>>> {
                return microMeService.getBankCardListWithoutBanedCard()
            }
        }.asLiveData()

    /**
     * Rebuilt on each access; returns the list of banks from getBankList.
     */
    val bankList: LiveData<Resource<List<Bank>>>
        get() = object : NetworkMicroOnlyResource<List<Bank>, MicroResult<List<Bank>>>() {
            override fun createCall(): LiveData<MicroResult<List<Bank>>> {
                return microMeService.getBankList()
            }
        }.asLiveData()

    /**
     * Rebuilt on each access; fetches the report types from getReportType.
     */
    val reportType: LiveData<Resource<ReportTypeResult>>
        get() = object : NetworkMicroOnlyResource<ReportTypeResult, MicroResult<ReportTypeResult>>() {
            override fun createCall(): LiveData<MicroResult<ReportTypeResult>> {
                return microMeService.getReportType()
            }
        }.asLiveData()
}
