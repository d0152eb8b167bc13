/*
 * Wraps the SMS verification-code endpoints so that each request comes back as a LiveData of
 * Resource for callers to observe. Each method builds a one-off NetworkMicroOnlyResource, and its
 * createCall sends the request through the single SMSService created with this task. Every method
 * except getImgCode fills a string map with its fields. It then derives encrypted headers from
 * that map with EncryptUtil and sends the same map again as a form body. The send methods share
 * the mobile, appid, clientType, imgCode and cId fields, while the verify methods send smsCode
 * instead of the image-code fields.
 */
package com.calridex.weihelite.task

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.JsonPrimitive
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.sms.ImgCodeResult
import com.calridex.weihelite.net.HttpClientManagerSMS
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.net.service.SMSService
import com.calridex.weihelite.utils.NetworkMicroOnlyResource

/**
 * The Context is used only to obtain the SMS HTTP client when the task is constructed.
 */
class SMSTask(val context: Context) {

    /**
     * Created once per SMSTask and shared by all methods, so each returned LiveData makes its own
     * call through this one service instance.
     */
    private val smsService: SMSService =
        HttpClientManagerSMS.getInstance(context).client.createService(SMSService::class.java)

    /**
     * Asks for an SMS code for the find-password flow, passing the image code and cId together
     * with the phone number.
     */
    fun findPwdSendSMSCode(
        phoneNum: String,
        appId: String,
        imgCode: String,
        cid: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            /**
             * The parameters are read from the enclosing method's arguments, so each returned
             * resource is tied to the values given when the method was called.
             */
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                // Fixed to "android" and not taken from any argument, so every send request
                // reports the same client type.
                params["clientType"] = "android"
                params["imgCode"] = imgCode
                params["cId"] = cid
                // Headers are derived only after the map is complete. Add any new field above this
                // line so that the headers and the form body are built from the same parameters.
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.findPwdSendSMSCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Takes no arguments, builds no parameter map and attaches no encrypted headers. The service
     * call is returned as it is, wrapped so that it is delivered as an ImgCodeResult resource.
     */
    fun getImgCode(): LiveData<Resource<ImgCodeResult>> {
        return object : NetworkMicroOnlyResource<ImgCodeResult, MicroResult<ImgCodeResult>>() {
            override fun createCall(): LiveData<MicroResult<ImgCodeResult>> {
                return smsService.getImgCode()
            }
        }.asLiveData()
    }

    /**
     * Sends the same five fields as findPwdSendSMSCode, differing only in the service endpoint it
     * calls.
     */
    fun loginSendSMSCode(
        phoneNum: String,
        appId: String,
        imgCode: String,
        cid: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["clientType"] = "android"
                params["imgCode"] = imgCode
                params["cId"] = cid
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.loginSendSMSCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Same fields as the other send methods, routed to the bind-WeChat endpoint.
     */
    fun sendBindWechatSMSCode(
        phoneNum: String,
        appId: String,
        imgCode: String,
        cid: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["clientType"] = "android"
                params["imgCode"] = imgCode
                params["cId"] = cid
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.sendBindWechatSMSCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Same fields as the other send methods, routed to the replace-phone endpoint.
     */
    fun sendReplacePhoneCode(
        phoneNum: String,
        appId: String,
        imgCode: String,
        cid: String
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["clientType"] = "android"
                params["imgCode"] = imgCode
                params["cId"] = cid
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.sendReplacePhoneCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * General send method: typeId selects the purpose on the server side instead of using a
     * dedicated endpoint.
     */
    fun sendSMSCode(
        phoneNum: String,
        appId: String,
        imgCode: String,
        cid: String,
        typeId: Int
    ): LiveData<Resource<Void>> {
        return object : NetworkMicroOnlyResource<Void, MicroResult<Void>>() {
            override fun createCall(): LiveData<MicroResult<Void>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["clientType"] = "android"
                params["imgCode"] = imgCode
                params["cId"] = cid
                // The Int is sent as its decimal text, so a typeId of 3 becomes "3" in both the
                // header input and the body.
                params["Type"] = typeId.toString()
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.sendSMSCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * Checks a received SMS code for password reset. Only the mobile, appid and smsCode fields are
     * sent, with no image code or cId.
     */
    fun verifyResetPwdCode(
        phoneNum: String,
        appId: String,
        smsCode: String
    ): LiveData<Resource<JsonPrimitive>> {
        // The result is a single JSON primitive instead of a model class, so callers read the
        // value straight from the Resource.
        return object : NetworkMicroOnlyResource<JsonPrimitive, MicroResult<JsonPrimitive>>() {
            override fun createCall(): LiveData<MicroResult<JsonPrimitive>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["smsCode"] = smsCode
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.verifyResetPwdCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

    /**
     * General verify method: it matches sendSMSCode by sending the same Type field alongside the
     * code.
     */
    fun verifySMSCode(
        phoneNum: String,
        appId: String,
        smsCode: String,
        typeId: Int
    ): LiveData<Resource<JsonPrimitive>> {
        return object : NetworkMicroOnlyResource<JsonPrimitive, MicroResult<JsonPrimitive>>() {
            override fun createCall(): LiveData<MicroResult<JsonPrimitive>> {
                val params = HashMap<String, String>()
                params["mobile"] = phoneNum
                params["appid"] = appId
                params["smsCode"] = smsCode
                // The Type is converted to text the same way as in sendSMSCode, so a code
                // requested with typeId 3 is checked with "3".
                params["Type"] = typeId.toString()
                val map = EncryptUtil.getEncryptHeaderMap(params)
                return smsService.verifySMSCode(
                    map,
                    RetrofitUtil.createFormBodyRequest(params)
                )
            }
        }.asLiveData()
    }

}
