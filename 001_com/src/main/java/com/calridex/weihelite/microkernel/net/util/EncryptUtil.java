/*
 * Builds request credentials: iterated MD5 digests of passwords, and the timestamp, nonce and
 * signature headers for API calls. Both header builders take the current millisecond time, draw a
 * 16-character random nonce and flatten the parameters into a sorted string with getData. They
 * then sign the three pieces, either with a double MD5 that mixes in WH_API_KEY or through the
 * native EncryptEntry.sign call. Timestamp and nonce are new on every call, so build the headers
 * once per request and send them with exactly the parameters that were signed.
 */
package com.calridex.weihelite.microkernel.net.util;

import com.calridex.weihelite.MicroKernelApp;
import com.yzc.whjni.EncryptEntry;

import io.rong.imlib.MD5;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * MD5加密
 */

public class EncryptUtil {

    private static final String WH_API_KEY = "YOUR_API_KEY";

    /**
     * Each pass hashes the previous digest string. The two-pass and one-pass variants below differ
     * only in the pass count, so a stored value matches only when the same count is used.
     */
    public static String encryptPwd3times(String originalPwd) {
        return MD5.encrypt(MD5.encrypt(MD5.encrypt(originalPwd)));
    }

    public static String encryptPwd2times(String originalPwd) {
        return MD5.encrypt(MD5.encrypt(originalPwd));
    }

    public static String encryptPwd1time(String originalPwd) {
        return MD5.encrypt(originalPwd);
    }

    /**
     * 通过JNI签名
     */
    @NotNull
    public static Map<String, String> getEncryptHeaderMapJni(Map<String, String> params, String signJniName) {
        String timestamp = getTimeStamp();
        String nonce = getNonce();
        String dataString = getData(params);

        // Unlike getEncryptHeaderMap, the signature comes from the native signer selected by
        // signJniName and is then upper-cased.
        String sign = getEncryptSignatureJni(timestamp, nonce, signJniName, dataString);
        Map<String, String> header = new HashMap<>();
        header.put("timestamp", timestamp);
        header.put("nonce", nonce);
        header.put("signature", sign);
        return header;
    }


    @NotNull
    public static Map<String, String> getEncryptHeaderMap(Map<String, String> params) {
        String timestamp = getTimeStamp();
        String nonce = getNonce();
        String dataString = getData(params);
        String sign = getEncryptSignature(timestamp, nonce, dataString);
        Map<String, String> header = new HashMap<>();
        header.put("timestamp", timestamp);
        header.put("nonce", nonce);
        header.put("signature", sign);
        return header;
    }

    public static String getTimeStamp() {
        return Long.toString(System.currentTimeMillis());
    }


    public static String getAppId() {
        return System.currentTimeMillis() + getNonce();
    }

    public static String getNonce() {
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters first picks one of three kinds with equal odds: a digit
            // 0-9, an uppercase letter from 'A' onward, or a lowercase letter from 'a' onward.
            int rndInt = rnd.nextInt(3);
            switch (rndInt) {
                case 0:
                    salt.append(rnd.nextInt(10));
                    break;
                case 1:
                    salt.append((char) (rnd.nextInt(25) + 65));
                    break;
                case 2:
                    salt.append((char) (rnd.nextInt(25) + 97));
                    break;
            }
        }
        return salt.toString();
    }


    /**
     * 将请求的参数以排序分装起来
     */
    public static String getData(Map<String, String> params) {
        String paramsString = "";

        if (params != null && !params.isEmpty()) {
            StringBuilder dataStringBuilder = new StringBuilder(256);
            //对请求的参数按照字典序进行排序
            Comparator<String> paramsComparator = new Comparator<String>() {
                @Override
                public int compare(String paramA, String paramB) {
                    return paramA.toLowerCase().compareTo(paramB.toLowerCase());
                }
            };
            // The comparator orders keys alphabetically while ignoring case, so keys that differ
            // only in case collapse into one entry.
            Map<String, String> paramsSortedMap = new TreeMap<>(paramsComparator);
            paramsSortedMap.putAll(params);
            //组装排序后的参数
            Set<Map.Entry<String, String>> entrySet = paramsSortedMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                {
                    String value = entry.getValue();
                    // Entries with null or blank values are skipped entirely, including their '&',
                    // so they never reach the signed string.
                    if ((value == null) || (value.trim().isEmpty())) {
                        continue;
                    }
                    // A TreeMap entry's toString renders as key=value.
                    dataStringBuilder.append(entry);
                }
                dataStringBuilder.append("&");
            }
            // The builder is empty only when every value was blank, which gives an empty string,
            // as null or empty params also do. Otherwise the trailing '&' is cut: {b=2, A=1, c=""}
            // yields "A=1&b=2".
            if (dataStringBuilder.length() <= 0) {
                paramsString = dataStringBuilder.toString();
            } else {
                paramsString = dataStringBuilder.substring(0, dataStringBuilder.length() - 1);
            }
        }
        return paramsString;
    }

    /**
     * 参数数据签名
     * 1.参数以排序组合
     * 2.拼接排序
     * 3.表单数据签名
     **/
    public static String getEncryptSignatureJni(String timestamp, String nonce, String signJniName, String dataString) {
        return EncryptEntry.sign(MicroKernelApp.getApplication().getApplicationContext(), timestamp, nonce, signJniName, dataString).toUpperCase();
    }

    /**
     * 参数数据签名
     * 1.参数以排序组合
     * 2.拼接排序
     * 3.表单数据签名
     **/
    public static String getEncryptSignature(String timestamp, String nonce, String dataString) {
        // Concatenates timestamp, nonce, WH_API_KEY and the sorted data with no separators, hashes
        // that string, then hashes the digest again.
        return MD5.encrypt(MD5.encrypt(timestamp + nonce + WH_API_KEY + dataString));
    }
}
