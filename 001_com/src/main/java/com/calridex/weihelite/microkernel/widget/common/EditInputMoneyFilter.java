/*
 * Judges each edit of a money field by building the full text as it would read afterwards and
 * refusing the whole edit if that text breaks a rule, so a bad paste is dropped entirely.
 * Returning null keeps the edit as typed; returning an empty string cancels it.
 */
package com.calridex.weihelite.microkernel.widget.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入限制：小数位数、整数位数与总长度。
 */
public class EditInputMoneyFilter implements InputFilter {
    private final int decimalDigits;
    private final int integerDigits;
    private final int maxLength;

    public EditInputMoneyFilter() {
        // Defaults allow 9 integer digits, 2 decimals and 12 characters in all, for example
        // 123456789.12.
        this(2, 9, 12);
    }

    public EditInputMoneyFilter(int decimalDigits, int integerDigits, int maxLength) {
        this.decimalDigits = decimalDigits;
        this.integerDigits = integerDigits;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting everything is always allowed.
        if (result.isEmpty()) return null;
        if (result.length() > maxLength) return "";
        // Only digits with at most one dot pass; signs, commas and a second dot are refused.
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) return "";
        int dot = result.indexOf('.');
        if (dot >= 0 && decimalDigits == 0) return "";
        // A leading dot is refused, so ".5" can't be typed but "0.5" can.
        if (result.startsWith(".")) return "";
        String intPart = dot >= 0 ? result.substring(0, dot) : result;
        // 不允许 "00"、"01" 这类前导零
        if (intPart.length() > 1 && intPart.startsWith("0")) return "";
        if (intPart.length() > integerDigits) return "";
        // Counts the digits after the dot: with 2 decimals "1.234" has 3 and is refused, while
        // "12." has 0 and passes.
        if (dot >= 0 && result.length() - dot - 1 > decimalDigits) return "";
        return null;
    }
}
