/*
 * Builds one Retrofit instance whose OkHttp client presents a client certificate loaded from a
 * PKCS12 keystore in the app assets, and runs every call through a chain of interceptors.
 * AddHeaderInterceptor replays the cookies that ReceivedCookiesInterceptor saved in SPManager
 * under "cookie_set" and sets the User-Agent. MicroTokenHeaderInterceptor signs GET and POST
 * requests, attaches tokens and logs each exchange. Depending on build flags, a body logger
 * follows, then either a debug URL switcher or a backup URL failover. The URL interceptors rewrite
 * a request by replacing the baseUrl text, and they share persisted keys with isNormalEncrypt;
 * callers get API proxies through createService.
 */
package com.calridex.weihelite.net

import android.content.Context
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.calridex.weihelite.BuildConfig
import com.calridex.weihelite.microkernel.net.util.EncryptUtil
import com.calridex.weihelite.microkernel.sp.MicroUserCache
import com.calridex.weihelite.microkernel.utils.SPManager
import com.calridex.weihelite.utils.DeviceHelper
import com.calridex.weihelite.utils.log.SLog
import com.jxccp.im.okhttp3.internal.Util
import java.io.IOException
import java.lang.reflect.Type
import java.security.KeyStore
import java.security.SecureRandom
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * isSerializeNulls decides whether Gson writes null fields into serialized bodies, and an empty
 * apiKey selects EncryptUtil's non-Jni signing helpers.
 */
class RetrofitClient(
	context: Context,
	baseUrl: String,
	private val apiKey: String,
	private val backupUrl: String,
	private val devUrl: String,
	isSerializeNulls: Boolean
) {
	private val mContext: Context = context

	/**
	 * Kept exactly as passed, without the slash that init may append, because this is the text the
	 * URL interceptors search for and replace.
	 */
	private val baseUrl: String = baseUrl

	private val mRetrofit: Retrofit

	/**
	 * Assigned after mRetrofit is built, but interceptors only read it when a request runs, so it
	 * is set by then.
	 */
	private val userAgent: String

    companion object {
        private const val TAG = "Client"
    }

	init {
		var mBaseUrl = baseUrl
		if (!TextUtils.isEmpty(mBaseUrl)) {
			if (mBaseUrl.lastIndexOf("/") != mBaseUrl.length - 1) {
				mBaseUrl += "/"
			}
		}
		val gson = GsonBuilder()
			.registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date?>{
				// SimpleDateFormat is not thread-safe, so parsing is synchronized on this shared
				// instance. A string that fails to parse yields a null Date instead of failing the
				// whole response.
				var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

				override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
					var date: Date? = null
					date = try {
						synchronized(df) { df.parse(json.asString) }
					} catch (e: ParseException) {
						return null
					}
					return date
				}
			})

		if (isSerializeNulls) {
			gson.serializeNulls()
		}

		val retrofit = Retrofit.Builder()
			.client(getSSLOkHttpClient())
			.baseUrl(mBaseUrl)
			.addConverterFactory(GsonConverterFactory.create(gson.create()))
			.addCallAdapterFactory(LiveDataCallAdapterFactory())

		mRetrofit = retrofit.build()
		userAgent = DeviceHelper.manufacturer + " " + DeviceHelper.model +
			" v1.0.5"
	}

	/**
	 * Runs during init, so any keystore or TLS setup failure is rethrown as a RuntimeException and
	 * the constructor throws.
	 */
	private fun getSSLOkHttpClient(): OkHttpClient {
		try {
			val keyStore = KeyStore.getInstance("PKCS12")
			val stream = mContext.assets.open("client.example.pfx")
			val keyPassword = "<keystore-password>".toCharArray()
			keyStore.load(stream, keyPassword)
			// The key managers let the TLS handshake present the client certificate from the
			// keystore.
			val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
			val password = "<keystore-password>".toCharArray()
			keyManagerFactory.init(keyStore, password)
			// Platform default trust, the same the SSLContext below uses for server certificates
			val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
			trustManagerFactory.init(null as KeyStore?)
			val trustManager: X509TrustManager =
				trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
			val sslContext = SSLContext.getInstance("TLS")
			sslContext.init(keyManagerFactory.keyManagers, null, SecureRandom())
			val sslSocketFactory = sslContext.socketFactory
			// Interceptors run in the order they are added. The URL interceptor therefore runs
			// last and sees the fully signed request, and its retries reuse those headers,
			// including the same timestamp and nonce, without signing again.
			val builder = OkHttpClient.Builder()
				.addInterceptor(AddHeaderInterceptor(mContext))
				.addInterceptor(ReceivedCookiesInterceptor(mContext))
				.addInterceptor(MicroTokenHeaderInterceptor(mContext))
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
			if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
				val loggingInterceptor = HttpLoggingInterceptor()
				loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
				builder.addInterceptor(loggingInterceptor)
			}
			if (BuildConfig.MICROKERNEL_IS_DEBUG) {
				builder.addInterceptor(DebugUrlInterceptor(mContext))
			} else {
				builder.addInterceptor(BackupUrlInterceptor(mContext))
			}
			return builder.sslSocketFactory(sslSocketFactory, trustManager)
				.protocols(Util.immutableList(Protocol.HTTP_1_1))
				.hostnameVerifier { hostname: String?, session: SSLSession? ->
					BuildConfig.MICROKERNEL_IS_DEBUG ||
						HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
				}
				.build()
		} catch (e: Exception) {
			throw RuntimeException(e)
		}
	}

	/**
	 * Tokens are read from MicroUserCache on every request, so a changed token applies to the next
	 * call.
	 */
	inner class MicroTokenHeaderInterceptor(context: Context?) : Interceptor {
		private val mMicroUserCache: MicroUserCache = MicroUserCache(context)

		@Throws(IOException::class)
		override fun intercept(chain: Interceptor.Chain): Response {
			val accessToken = mMicroUserCache.accessToken
			val liveToken = mMicroUserCache.liveToken

			val builder = chain.request().newBuilder()
			// Drops any timestamp, nonce or signature already on the request so only freshly
			// computed values go out. The appKey, version and client type are added for every
			// method.
			builder.removeHeader("timestamp")
				.removeHeader("nonce")
				.removeHeader("signature")
				.addHeader("appKey", "<app-key>")
				.addHeader("appversion", "1.0.5")
				.addHeader("clientType", "android")

			// GET requests are signed with no parameters. isNormalEncrypt picks between the plain
			// and the Jni helper.
			if ("GET" == chain.request().method) {
				val headerMap: Map<String, String>
				headerMap = if (isNormalEncrypt()) {
					EncryptUtil.getEncryptHeaderMap(null)
				} else {
					EncryptUtil.getEncryptHeaderMapJni(null, apiKey)
				}
				for (key in headerMap.keys) {
					builder.addHeader(key, headerMap[key]!!)
				}
			} else if ("POST" == chain.request().method) {
				// One timestamp and nonce feed both the signature and the headers added below, so
				// all three match.
				val timeStamp = EncryptUtil.getTimeStamp()
				val nonce = EncryptUtil.getNonce()
				// Form fields are gathered into a map, so a repeated field name keeps only its
				// last value. Any non-form body, such as JSON, is signed as if it had no
				// parameters.
				if (chain.request().body is FormBody) {
					val paramMap = HashMap<String, String>()
					val formBody = chain.request().body as FormBody
					val paramsSize = formBody.size
					for (i in 0 until paramsSize) {
						paramMap[formBody.name(i)] = formBody.value(i)
					}
					val formData = EncryptUtil.getData(paramMap)
					val signature1: String
					signature1 = if (isNormalEncrypt()) {
						EncryptUtil.getEncryptSignature(timeStamp, nonce, formData)
					} else {
						EncryptUtil.getEncryptSignatureJni(
							timeStamp,
							nonce,
							apiKey,
							formData
						)
					}
					builder.addHeader("signature", signature1)
				} else {
					val formData = EncryptUtil.getData(null)
					val signature1: String
					signature1 = if (isNormalEncrypt()) {
						EncryptUtil.getEncryptSignature(timeStamp, nonce, formData)
					} else {
						EncryptUtil.getEncryptSignatureJni(timeStamp, nonce, apiKey, formData)
					}
					builder.addHeader("signature", signature1)
				}
				builder.addHeader("timestamp", timeStamp)
				builder.addHeader("nonce", nonce)
			}
			if (!TextUtils.isEmpty(liveToken)) {
				builder.addHeader("Authorization", "Bearer $liveToken")
			}

			if (!TextUtils.isEmpty(accessToken)) {
				// An app_access_token header already set by the caller wins over the cached token.
				if (TextUtils.isEmpty(chain.request().header("app_access_token"))) {
					builder.addHeader("app_access_token", accessToken)
				}
			}
			// The body's string() consumes the stream, so the text is kept in s and a new
			// ResponseBody with the original content type is built before returning.
			val request = builder.build()
			//获取请求的起始时间，用于算请求耗时
			val start = System.currentTimeMillis()
			/** 请求获得Response，serviceTime为请求耗时*/
			val response = chain.proceed(request)
			// 请求耗时
			val serviceTime = System.currentTimeMillis() - start
			// 得到response的body
			val body = response.body
			// 得到response的内容类型
			val contentType = body!!.contentType()
			//  body string类型的
			val s = response.body!!.string()
			// 打印请求和结果
			SLog.d(TAG, "\n")
			SLog.d(TAG, "----------MicroResult: Start----------------")
			SLog.d(TAG, "| MicroResult $request")
			// Only form bodies have their parameters logged, using their URL-encoded names and
			// values.
			if ("POST" == request.method) {
				val sb = StringBuilder()
				if (request.body is FormBody) {
					val body1 = request.body as FormBody?
					for (i in 0 until body1!!.size) {
						sb.append(body1.encodedName(i) + "=" + body1.encodedValue(i) + ",")
					}
					sb.delete(sb.length, sb.length)
					SLog.d(TAG, "| MicroResult RequestParams:{$sb}")
				}
			}
			SLog.d(TAG, "| MicroResult Response:$s")
			SLog.d(TAG, "----------MicroResult: End:" + serviceTime + "毫秒----------")

			//转成新的response
			return response.newBuilder()
				.body(ResponseBody.create(contentType, s))
				.build()
		}
	}

	/**
	 * Reads "debug_url_int" on every request: 0 keeps baseUrl, 1 selects backupUrl and 2 selects
	 * devUrl. Switching therefore takes effect without rebuilding the client, and value 2 also
	 * changes isNormalEncrypt.
	 */
	inner class DebugUrlInterceptor(private val mContext: Context) : Interceptor {
		@Throws(IOException::class)
		override fun intercept(chain: Interceptor.Chain): Response {
			val urlInteger = SPManager.getInstance(mContext).decodeInt("debug_url_int", 0)
			var url = ""
			when (urlInteger) {
				0 -> url = baseUrl
				1 -> url = backupUrl
				2 -> url = devUrl
				else -> {}
			}
			val request = chain.request().newBuilder()
				.url(chain.request().url.toString().replace(baseUrl, url))
				.build()
			return chain.proceed(request)
		}
	}

	inner class BackupUrlInterceptor(private val mContext: Context) : Interceptor {
		/**
		 * Loaded from SPManager once, when the interceptor is built. After that it is toggled in
		 * memory and persisted by onChangeUrl.
		 */
		var shouUseBackupUrl: Boolean
		init {
			shouUseBackupUrl = SPManager.getInstance(mContext).decodeBool("should_use_backup_url",false)
		}
		private fun isJsonString(json: String?): Boolean {
			return if (json == null || json.isEmpty()) {
				false
			} else {
				try {
					JsonParser.parseString(json)
					true
				} catch (e: JsonSyntaxException) {
					false
				}
			}
		}

		/**
		 * Flips the flag and rebuilds from the original request. If the primary host fails, the
		 * flag becomes true and the retry goes to backupUrl; if the backup later fails, the flag
		 * returns to false and the retry uses the original URL.
		 */
		private fun onChangeUrl(oldRequest: Request): Request {
			shouUseBackupUrl = !shouUseBackupUrl
			SPManager.getInstance(mContext).encode("should_use_backup_url", shouUseBackupUrl)
			return oldRequest.newBuilder()
				.url(if (shouUseBackupUrl) oldRequest.url.toString().replace(baseUrl, backupUrl) else oldRequest.url.toString())
				.build()
		}

		@Throws(IOException::class)
		override fun intercept(chain: Interceptor.Chain): Response {
			val newRequest = chain.request().newBuilder()
				.url(if (shouUseBackupUrl) chain.request().url.toString().replace(baseUrl, backupUrl) else chain.request().url.toString())
				.build()

			var response: Response
			try {
				response = chain.proceed(newRequest)
				// A successful status whose body does not parse as JSON is also treated as a
				// failure. peekBody copies the body without consuming it for later interceptors.
				if (response.isSuccessful) {
					//ResponseBody的string只能调用一次，不然会关闭responseBody
					val body = response.peekBody(Long.MAX_VALUE).string()
					if (!isJsonString(body)) {
						response.close()
						response = chain.proceed(onChangeUrl(chain.request()))
					}
				} else {
					response.close()
					response = chain.proceed(onChangeUrl(chain.request()))
				}
				return response
			} catch (e: IOException) {
			}
			// Reached only when the first attempt threw an IOException. Each call gets at most one
			// switched retry, and that retry's exceptions propagate to the caller.
			return chain.proceed(onChangeUrl(chain.request()))
		}
	}

	inner class ReceivedCookiesInterceptor(private val mContext: Context) : Interceptor {
		@Throws(IOException::class)
		override fun intercept(chain: Interceptor.Chain): Response {
			val originalResponse = chain.proceed(chain.request())
			// The stored set is replaced, not merged, and only when the response carries
			// Set-Cookie headers.
			if (!originalResponse.headers("Set-Cookie").isEmpty()) {
				val cookies = HashSet(originalResponse.headers("Set-Cookie"))
				SPManager.getInstance(mContext).encode("cookie_set", cookies)
			}
			return originalResponse
		}
	}

	inner class AddHeaderInterceptor(private val mContext: Context) : Interceptor {
		@Throws(IOException::class)
		override fun intercept(chain: Interceptor.Chain): Response {
			val builder = chain.request().newBuilder()
			val cookies = SPManager.getInstance(mContext).decodeStringSet("cookie_set", null)
			if (cookies != null) {
				// Each stored cookie becomes its own Cookie header.
				for (cookie in cookies) {
					builder.addHeader("Cookie", cookie)
				}
			}
			// Any caller-supplied User-Agent is replaced by the device-based one.
			builder.removeHeader("User-Agent")
				.addHeader("User-Agent", userAgent)
			return chain.proceed(builder.build())
		}
	}

	/**
	 * Plain signing is used when apiKey is empty, or in a debug build whose "debug_url_int" is 2.
	 * Otherwise the Jni helpers are used with apiKey.
	 */
	private fun isNormalEncrypt(): Boolean {
		return if (apiKey.isEmpty()) {
			true
		} else (BuildConfig.MICROKERNEL_IS_DEBUG &&
			SPManager.getInstance(mContext)
				.decodeInt("debug_url_int", 0) == 2)
	}

	/**
	 * Every service shares the same client, interceptors and Gson configuration.
	 */
	fun <T> createService(service: Class<T>?): T {
		return mRetrofit.create(service)
	}
}
