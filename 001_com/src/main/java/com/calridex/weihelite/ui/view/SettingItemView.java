/*
 * Builds its children in code in a fixed order: icon, label, value, tag. The label takes the
 * remaining width through weight 1, which pushes the value and the tag to the right edge. The
 * label text may come from android:text, and the icon and the tag stay GONE until setImage or
 * setTagImageVisibility shows them.
 */
package com.calridex.weihelite.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: an optional icon, the item's name, its value on the right and an optional tag
 * image (e.g. a "new" dot) after the value.
 */
public class SettingItemView extends LinearLayout {
    private final ImageView ivImage;
    private final TextView tvContent;
    private final TextView tvValue;
    private final ImageView ivTag;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 14 dp in pixels: at density 3 that is 42 px, used as the padding and, doubled, as the 84
        // px side of the icon.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        ivImage = new ImageView(context);
        ivImage.setVisibility(GONE);
        addView(ivImage, new LayoutParams(pad * 2, pad * 2));
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        // setTextSize(float) takes sp.
        tvContent.setTextSize(15);
        tvContent.setPadding(pad / 2, 0, 0, 0);
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // the row's label may be given in the layout as android:text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // Without android:text, the label is empty.
        tvContent.setText(a.getText(0));
        a.recycle();
        tvValue = new TextView(context);
        tvValue.setTextColor(Color.parseColor("#999999"));
        tvValue.setTextSize(14);
        // Gets the default horizontal LayoutParams, so the value wraps its text.
        addView(tvValue);
        ivTag = new ImageView(context);
        ivTag.setVisibility(GONE);
        addView(ivTag);
    }

    public void setImage(int resId) {
        ivImage.setImageResource(resId);
        ivImage.setVisibility(VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Never null; an unset value gives "".
     */
    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public TextView getValueView() {
        return tvValue;
    }

    public TextView getTvValue() {
        return tvValue;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the space of the tag.
     */
    public void setTagImageVisibility(int visibility) {
        ivTag.setVisibility(visibility);
    }
}
