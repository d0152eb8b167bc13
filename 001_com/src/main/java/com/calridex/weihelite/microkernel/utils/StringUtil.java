/*
 * String helpers: resource lookup through the application's Resources, masking the middle of a
 * string with asterisks, and emptiness checks built on TextUtils.isEmpty.
 */
package com.calridex.weihelite.microkernel.utils;

import android.text.TextUtils;

import com.calridex.weihelite.MicroKernelApp;

import java.util.Locale;

/**
 * 字符串操作封装类
 */

public class StringUtil {

    /**
     * 获取资源文件的字符串
     */
    public static String getResourceString(int resId) {
        // An id of 0 or below returns an empty string without calling getString.
        if (resId > 0) {
            return MicroKernelApp.getApplication().getResources().getString(resId);
        } else {
            return "";
        }
    }

    /**
     * 获取资源文件的字符串并且输出格式化
     */
    public static String getResourceStringAndFormat(int resId, Object... format) {
        if (resId > 0) {
            // Formats with the device's default Locale, so number formatting follows the user's
            // settings.
            return String.format(Locale.getDefault(), MicroKernelApp.getApplication().getResources().getString(resId), format);
        } else {
            return "";
        }
    }

    /**
     * 变*处理，如 getStarString(123456，2，2) = 12**56
     *
     * @param originalString 原始字符串
     * @param start          从左边开始保留不变几个字符
     * @param end            从右边开始保留不变几个
     */
    public static String getStarString(String originalString, int start, int end) {
        String newString = "";
        // An out-of-range keep count returns the input unmasked. A null input throws on length().
        if (start >= originalString.length()
                || start < 0 || end >= originalString.length()
                || end < 0) {
            return originalString;
        }
        // For example, "123456" with start 3 and end 3 keeps all six characters, so nothing is
        // masked.
        if (start + end >= originalString.length()) {
            return originalString;
        }
        // One asterisk per hidden character: "123456" with 2 and 2 gives 6-2-2 = 2 stars, then
        // "12" + "**" + "56".
        for (int i = 0; i < originalString.length() - start - end; i++) {
            newString += "*";
        }
        String startStr = originalString.substring(0, start);
        String endStr = originalString.substring((originalString.length() - end), originalString.length());
        newString = startStr + newString + endStr;
        return newString;
    }

    public static boolean noEmpty(String arg){
        return !TextUtils.isEmpty(arg);
    }

    /**
     * 检查传递的字符串是否为空
     *
     * @param args 字符串列表
     */
    public static boolean noEmpty(String... args ) {
        // Returns true for an empty argument list and stops at the first null or empty string.
        boolean rst = true;
        for(String arg: args){
            if(!noEmpty(arg)) {
                rst = false;
                break;
            }
        }
        return rst;
    }
}
