/*
 * Builds the account requests on three clients: login, user and the general one, each service made
 * once per UserTask. Every method returns LiveData of a Resource made through call, which wraps a
 * service call in a NetworkMicroOnlyResource; post adds the common form pattern, where one params
 * map becomes both the encrypted header map and the form body. Passwords typed on screens are
 * encrypted here with EncryptUtil.encryptPwd3times, directly or through pwdParams, while trade
 * passwords are passed on as given. The device id is read again on each use.
 */
package com.calridex.weihelite.task

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calridex.weihelite.db.model.UserInfo
import com.calridex.weihelite.file.FileManager
import com.calridex.weihelite.financial.model.api.wallet.QuestionListUrl
import com.calridex.weihelite.microkernel.model.api.MicroResult
import com.calridex.weihelite.microkernel.model.api.login.MicroLoginUserData
import com.calridex.weihelite.microkernel.net.service.MicroUserLoginService
import com.calridex.weihelite.microkernel.net.service.MicroUserService
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.model.AddAccountResult
import com.calridex.weihelite.model.CheckUserInfoResult
import com.calridex.weihelite.model.Resource
import com.calridex.weihelite.model.Result
import com.calridex.weihelite.model.UserInviter
import com.calridex.weihelite.microkernel.model.api.activies.VipState
import com.calridex.weihelite.net.HttpClientManager
import com.calridex.weihelite.net.HttpClientManagerLogin
import com.calridex.weihelite.net.HttpClientManagerUser
import com.calridex.weihelite.net.RetrofitUtil
import com.calridex.weihelite.net.service.UserService
import com.calridex.weihelite.utils.NetworkMicroOnlyResource
import io.rong.imlib.common.DeviceUtils

/**
 * Account requests: login, passwords, account switching, WeChat binding and user info. Each call
 * returns LiveData of a Resource. Passwords go out as EncryptUtil.encryptPwd3times (trade passwords
 * arrive from the screens already encrypted).
 */
class UserTask(context: Context) {
    /**
     * The application context is kept, so a task held after a screen closes does not hold that
     * activity; FileManager and DeviceUtils get this context.
     */
    private val context: Context = context.applicationContext
    private val loginService: MicroUserLoginService =
        HttpClientManagerLogin.getInstance(context).client.createService(MicroUserLoginService::class.java)
    private val microUserService: MicroUserService =
        HttpClientManagerUser.getInstance(context).client.createService(MicroUserService::class.java)
    private val userService: UserService =
        HttpClientManager.getInstance(context).client.createService(UserService::class.java)

    /**
     * A getter, so DeviceUtils is asked again on every request; a null id is sent as the empty
     * string.
     */
    private val deviceId: String get() = DeviceUtils.getDeviceId(context) ?: ""

    /**
     * block runs from the resource's createCall, not when call returns.
     */
    private fun <T> call(block: () -> LiveData<MicroResult<T>>): LiveData<Resource<T>> =
        object : NetworkMicroOnlyResource<T, MicroResult<T>>() {
            override fun createCall(): LiveData<MicroResult<T>> = block()
        }.asLiveData()

    /** A form post signed from the same params that form the body. */
    private fun <T> post(
        params: Map<String, String>,
        service: (Map<String, String>, okhttp3.RequestBody) -> LiveData<MicroResult<T>>
    ): LiveData<Resource<T>> = call {
        // Header map and body come from the same params map, so the signed fields and the sent
        // fields always match.
        service(EncryptUtil.getEncryptHeaderMap(params), RetrofitUtil.createFormBodyRequest(params))
    }

    fun login(phone: String, password: String): LiveData<Resource<MicroLoginUserData>> = call {
        // The raw password is encrypted here; deviceId fills two arguments of the login call.
        loginService.login(phone, EncryptUtil.encryptPwd3times(password), "android", deviceId, deviceId)
    }

    fun loginByVerifyCode(phone: String, appId: String, code: String): LiveData<Resource<MicroLoginUserData>> = call {
        // The verify code is sent as typed; only the password login encrypts a field.
        loginService.loginByVerifyCode(phone, appId, code, "android", deviceId, deviceId)
    }

    /**
     * The service result is cast to MicroResult<Void>, so callers see only success or failure.
     */
    @Suppress("UNCHECKED_CAST")
    fun sendLoginVerifyCode(appId: String, phone: String): LiveData<Resource<Void>> =
        post(mapOf("appid" to appId, "mobile" to phone, "clientType" to "android")) { h, b ->
            loginService.sendLoginVerifyCode(h, b) as LiveData<MicroResult<Void>>
        }

    /**
     * A null app id or phone is sent as an empty string instead of stopping the request.
     */
    @Suppress("UNCHECKED_CAST")
    fun sendResetPasswordVerifyCode(appId: String?, phone: String?): LiveData<Resource<Void>> =
        post(mapOf("appid" to (appId ?: ""), "mobile" to (phone ?: ""), "clientType" to "android")) { h, b ->
            loginService.sendResetPasswordVerifyCode(h, b) as LiveData<MicroResult<Void>>
        }

    /**
     * type goes out as its decimal text, for example 2 as "2".
     */
    fun sendSmsCode(appId: String, phone: String, type: Int): LiveData<Resource<Void>> =
        post(mapOf("appid" to appId, "mobile" to phone, "type" to type.toString())) { h, b -> userService.sendSmsCode(h, b) }

    /**
     * Sends the phone in the form body only, without the encrypted header map that post adds.
     */
    fun checkPhoneAvailable(phone: String): LiveData<Resource<JsonObject>> = call {
        loginService.checkPhoneAvailable(RetrofitUtil.createFormBodyRequest(mapOf("mobile" to phone)))
    }

    /**
     * pwdParams adds the encrypted password and confirmPassword to mobile, app id and SMS code.
     */
    fun resetLoginPwd(mobile: String, appId: String, code: String, password: String, confirm: String): LiveData<Resource<Void>> =
        post(pwdParams(mapOf("mobile" to mobile, "appid" to appId, "smsCode" to code), password, confirm), loginService::resetLoginPwd)

    fun changeLoginPwdByPhone(appId: String, code: String, password: String, confirm: String): LiveData<Resource<Void>> =
        post(pwdParams(mapOf("appid" to appId, "smsCode" to code), password, confirm), userService::changeLoginPwdByPhone)

    fun changePayPwdByPhone(appId: String, code: String, password: String, confirm: String): LiveData<Resource<Void>> =
        post(pwdParams(mapOf("appid" to appId, "smsCode" to code), password, confirm), userService::changePayPwdByPhone)

    /**
     * The old password is encrypted here too, so all three password fields go out in the same
     * form.
     */
    fun changeLoginPwdByOldPwd(oldPwd: String, password: String, confirm: String): LiveData<Resource<Void>> =
        post(pwdParams(mapOf("oldPassword" to EncryptUtil.encryptPwd3times(oldPwd)), password, confirm), userService::changeLoginPwdByOldPwd)

    /**
     * pwdParams gets an empty base map, so only password and confirmPassword are sent.
     */
    fun firstSetLoginPwd(password: String, confirm: String): LiveData<Resource<Void>> =
        post(pwdParams(emptyMap(), password, confirm), microUserService::firstSetLoginPwd)

    /**
     * Map plus keeps the base entries and appends the two encrypted passwords; a base key named
     * password would be replaced. Example: {appid: x} becomes {appid: x, password: e(p),
     * confirmPassword: e(c)}, each encrypted separately.
     */
    private fun pwdParams(base: Map<String, String>, password: String, confirm: String) =
        base + mapOf("password" to EncryptUtil.encryptPwd3times(password), "confirmPassword" to EncryptUtil.encryptPwd3times(confirm))

    /**
     * Each null argument becomes an empty string, so the request always carries all four fields.
     */
    fun changePhone(newPhone: String?, appId: String?, smsCode: String?, tradePwd: String?): LiveData<Resource<Result<*>>> {
        val params = mapOf("mobile" to (newPhone ?: ""), "appid" to (appId ?: ""), "smsCode" to (smsCode ?: ""),
            "tradePwd" to (tradePwd ?: ""))
        @Suppress("UNCHECKED_CAST")
        return post(params) { h, b -> microUserService.changePhone(h, b) as LiveData<MicroResult<Result<*>>> }
    }

    /** The trade password comes already encrypted (EncryptUtil.encryptPwd3times) from the screens. */
    fun checkTradePwd(tradePwd: String?): LiveData<Resource<String>> =
        post(mapOf("tradePwd" to (tradePwd ?: "")), microUserService::checkTradePwd)

    /**
     * Goes through FileManager instead of a service; the uri is passed as its string form.
     */
    fun uploadPortrait(uri: Uri): LiveData<Resource<String>> = FileManager(context).uploadSingleImage(1, uri.toString())

    fun getUserInfo(userId: String): LiveData<Resource<UserInfo>> = call { microUserService.getUserInfo(userId) }

    /**
     * Returns whatever CheckUserInfoResult the service gives; nothing is checked on the client.
     */
    fun checkUserInfo(): LiveData<Resource<CheckUserInfoResult>> = call { microUserService.checkUserInfoIsFull() }

    fun getMyInviter(): LiveData<Resource<UserInviter>> = call { microUserService.myInviter() }

    fun getVipState(): LiveData<Resource<VipState>> = call { microUserService.getVipState() }

    @Suppress("UNCHECKED_CAST")
    fun logout(accessToken: String?): LiveData<Resource<Void>> = call {
        microUserService.logout(accessToken, "android", deviceId) as LiveData<MicroResult<Void>>
    }

    fun walletQuestionList(): LiveData<Resource<QuestionListUrl>> = call { microUserService.walletQuestionList() }

    /**
     * A getter, so each read starts a new request and returns a new LiveData; keep the one you
     * observe.
     */
    val wechatAuth: LiveData<Resource<JsonObject>> get() = call { loginService.getWechatAuth("android", deviceId) }

    /**
     * Like wechatAuth, a new request on every read.
     */
    val wechatBindState: LiveData<Resource<JsonObject>> get() = call { microUserService.getWechatBindState() }

    /**
     * Here deviceID travels in the form, while login passes the device id as separate arguments.
     */
    fun wechatLogin(code: String, state: String): LiveData<Resource<MicroLoginUserData>> =
        post(mapOf("code" to code, "state" to state, "clientType" to "android", "deviceID" to deviceId), loginService::loginWithWechat)

    fun bindWechat(code: String, state: String, phone: String, appId: String, smsCode: String): LiveData<Resource<MicroLoginUserData>> =
        post(mapOf("code" to code, "state" to state, "mobile" to phone, "appid" to appId, "smsCode" to smsCode,
            "clientType" to "android", "deviceID" to deviceId), loginService::bindWechat)

    /**
     * Unlike wechatLogin and bindWechat, sends only code and state, with no client type or device
     * id.
     */
    fun bindWechatWithoutLogin(code: String, state: String): LiveData<Resource<JsonElement>> =
        post(mapOf("code" to code, "state" to state), microUserService::bindWechatWithoutLogin)

    fun relieveWechat(code: String, state: String): LiveData<Resource<JsonElement>> =
        post(mapOf("code" to code, "state" to state), microUserService::relieveWechat)

    /**
     * Sends the given token with client type and device id, and returns login data as a login
     * does.
     */
    fun switchLogin(token: String): LiveData<Resource<MicroLoginUserData>> =
        post(mapOf("token" to token, "clientType" to "android", "deviceID" to deviceId), userService::switchLogin)

    /**
     * The password is encrypted here, as in login.
     */
    fun addAccountByPwd(userName: String, password: String): LiveData<Resource<AddAccountResult>> =
        post(mapOf("username" to userName, "password" to EncryptUtil.encryptPwd3times(password)), userService::addAccountByPwd)

    fun addAccountBySmsCode(mobile: String, appId: String, smsCode: String): LiveData<Resource<AddAccountResult>> =
        post(mapOf("mobile" to mobile, "appid" to appId, "smsCode" to smsCode), userService::addAccountBySmsCode)

    /**
     * Sends only the client type.
     */
    fun addAccountCurrent(): LiveData<Resource<AddAccountResult>> =
        post(mapOf("clientType" to "android"), userService::addCurrentAccount)
}
