package com.calridex.weihelite.microkernel.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 动态正文：超过最大行数时折叠并以省略号结尾。mText 为当前完整文本。
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int MAX_LINES = 6;
    /** Empty until set: the list models compare it as a non-null text. */
    public CharSequence mText = "";

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public String getFullString() {
        return mText.toString();
    }

    public void setFullString(String text) {
        mText = text;
        setText(text);
    }
}
