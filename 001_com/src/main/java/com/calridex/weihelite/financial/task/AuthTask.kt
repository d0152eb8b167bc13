/*
 * Submits real-name identity verification and reads verification state through a MicroAuthService
 * built from the user HTTP client. realNameAuth is the one multi-step flow. It uploads whichever
 * ID photos are given as local paths through FileManager, then sends the scan-based verification
 * call with the resulting addresses. It relays every stage into one MediatorLiveData that starts
 * at loading. The query methods each wrap a single service call in a NetworkMicroOnlyResource,
 * whose createCall supplies the request and whose asLiveData exposes the result as a Resource
 * stream.
 */
package com.calridex.weihelite.financial.task

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.auth.AuthCommitResult
import com.calridex.weihelite.financial.model.api.auth.AuthResult
import com.calridex.weihelite.financial.model.api.auth.AuthStatus
import com.calridex.weihelite.financial.net.service.MicroAuthService
import com.calridex.weihelite.kt.ext.mediateResource
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.net.HttpClientManagerUser
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

class AuthTask internal constructor(val context: Context) {
    private val microAuthService =
        HttpClientManagerUser.getInstance(context).client.createService(MicroAuthService::class.java)

    private val fileManager: FileManager = FileManager(context)

    /**
     * 使用指定本地照片进行实名认证
     * 传入本地照片时先上传，未传入本地照片的一面使用已有的图片地址
     *
     * @param forwardImgUri 认证证件正面的本地照片
     * @param backImgUri    认证证件背面的本地照片
     * @param forwardImgUrl 认证证件正面的已有图片地址
     * @param backImgUrl    认证证件背面的已有图片地址
     */
    fun realNameAuth(idType: String,
            realName: String,
            sex: String,
            birthday: String,
            idNo: String,
            effectiveDate: String,
            expiryDate: String,
            address: String,
            organization: String,
            forwardImgUri: String?,
            backImgUri: String?,
             forwardImgUrl: String?,
             backImgUrl: String?
    ): LiveData<Resource<AuthCommitResult>> {
        // One mediator is returned at once and fed later by upload and call sources, so the caller
        // observes a single stream across both steps.
        val commitResult = MediatorLiveData<Resource<AuthCommitResult>>()
        // Set before any source is added, so observers see loading while photos upload, and in the
        // no-upload branch until the call first emits.
        commitResult.value = Resource.loading(null)

        var internalForwardImgUrl: String? = null
        var internalBackImgUrl: String? = null

        // Branch choice: both local paths go in one multi-image upload. A single local path
        // uploads only that side and takes the other side from its existing address. No local path
        // skips uploading. For example, forwardImgUri set and backImgUri null sends the uploaded
        // front address together with backImgUrl.
        if (forwardImgUri != null && backImgUri != null) {
            val uploadListLiveData = uploadMultiAuthImages(listOf(forwardImgUri, backImgUri))
            // The upload resource's data is read as the address list in request order, so index 0
            // is the front and index 1 the back, matching the listOf order above.
            commitResult.mediateResource(uploadListLiveData) { resource ->
                val callLiveData = internalRealNameAuthByScan(idType,
                    realName,  sex,birthday, idNo, effectiveDate, expiryDate, address, organization,
                    resource.data!![0], resource.data!![1])
                // Each verification resource, including its own loading and error states, is
                // copied straight onto commitResult.
                commitResult.addSource(callLiveData) { resource -> commitResult.value = resource }
            }
        } else if (forwardImgUri != null) {
            val uploadImgLiveData = uploadAuthImg(forwardImgUri)
            commitResult.mediateResource(uploadImgLiveData) { resource ->
                internalForwardImgUrl = resource.data
                val callLiveData = internalRealNameAuthByScan(idType,
                    realName, sex,birthday, idNo, effectiveDate, expiryDate, address, organization,
                    resource.data!!, backImgUrl!!)
                commitResult.addSource(callLiveData) { resourceFinal -> commitResult.value = resourceFinal }
            }

        } else if (backImgUri != null) {
            val uploadImgLiveData = uploadAuthImg(backImgUri)
            commitResult.mediateResource(uploadImgLiveData) { resource ->
                internalBackImgUrl = resource.data
                val callLiveData = internalRealNameAuthByScan(idType,
                    realName, sex,birthday, idNo, effectiveDate, expiryDate, address, organization, forwardImgUrl!!,
                    internalBackImgUrl!!)
                commitResult.addSource(callLiveData) { value -> commitResult.setValue(value) }
            }

        } else {
            // No upload happens, so both existing addresses are required and the verification call
            // is attached directly as the only source.
            val callLiveData = internalRealNameAuthByScan(idType,
                realName, sex,birthday, idNo, effectiveDate, expiryDate, address, organization, forwardImgUrl!!,
                backImgUrl!!)
            commitResult.addSource(callLiveData) { resourceFinal -> commitResult.value = resourceFinal }
        }

        return commitResult

    }

    // 12: 认证类图片
    private fun uploadAuthImg(filePath: String): LiveData<Resource<String>> {
        // uploadMultiAuthImages passes the same category code, so front and back photos are filed
        // alike whether uploaded singly or together.
        return fileManager.uploadSingleImage(12, filePath)
    }

    private fun uploadMultiAuthImages(imgUrlList: List<String>): LiveData<Resource<List<String>>> {
        return fileManager.uploadMultiImages(12, imgUrlList)
    }

    private fun internalRealNameAuth(
        realName: String,
        idNo: String,
        forwardImgUrl: String,
        backImgUrl: String
    ): LiveData<Resource<AuthStatus>> =
        object : NetworkMicroOnlyResource<AuthStatus, MicroResult<AuthStatus>>() {
            override fun createCall(): LiveData<MicroResult<AuthStatus>> =
                microAuthService.realNameAuth(realName, idNo, forwardImgUrl, backImgUrl)

        }.asLiveData()

    /**
     * 扫描正反面实现实名认证
     *
     * @param idType        证件类型
     * @param realName      真实姓名
     * @param idNo          证件号码
     * @param effectiveDate 证件生效日期
     * @param expiryDate    证件失效日期
     * @param address       地址
     * @param organization  发证机关
     * @param forwardImgUrl 认证证件正面地址
     * @param backImgUrl    认证证件背面地址
     */
    private fun internalRealNameAuthByScan(
        idType: String,
        realName: String,
        sex: String,
        birthday: String,
        idNo: String,
        effectiveDate: String,
        expiryDate: String,
        address: String,
        organization: String,
        forwardImgUrl: String,
        backImgUrl: String
    ): LiveData<Resource<AuthCommitResult>> =
        object : NetworkMicroOnlyResource<AuthCommitResult, MicroResult<AuthCommitResult>>() {
            // Arguments go to realNameAuth3 in the same order as this method's parameters, so
            // callers must keep sex and birthday between realName and idNo.
            override fun createCall(): LiveData<MicroResult<AuthCommitResult>> =
                microAuthService.realNameAuth3(
                    idType,
                    realName,
                    sex,
                    birthday,
                    idNo,
                    effectiveDate,
                    expiryDate,
                    address,
                    organization,
                    forwardImgUrl,
                    backImgUrl
                )

        }.asLiveData()


    /**
     * 实名认证详情
     */
    fun getAuthResult(): LiveData<Resource<AuthResult>> =
        object : NetworkMicroOnlyResource<AuthResult, MicroResult<AuthResult>>() {

            override fun createCall(): LiveData<MicroResult<AuthResult>> {
                return microAuthService.getAuthResult()
            }
        }.asLiveData()

    /**
     * 实名认证状态
     */
    fun getAuthStatus(): LiveData<Resource<AuthStatus>> =
        object : NetworkMicroOnlyResource<AuthStatus, MicroResult<AuthStatus>>() {

            override fun createCall(): LiveData<MicroResult<AuthStatus>> {
                return microAuthService.queryAuthStatus()
            }
        }.asLiveData()

    /**
     * 根据userId查询用户的具体认证状态
     *
     * @param userId 用户Id
     * @return 认证状态
     */
    fun getUserAuthStatus(userId: String): LiveData<Resource<AuthStatus>> =
        object : NetworkMicroOnlyResource<AuthStatus, MicroResult<AuthStatus>>() {
            // Unlike getAuthStatus, whose service call takes no argument, this sends userId so the
            // status of a given user is returned.
            override fun createCall(): LiveData<MicroResult<AuthStatus>> =
                microAuthService.getUserAuthStatus(userId)

        }.asLiveData()
}
