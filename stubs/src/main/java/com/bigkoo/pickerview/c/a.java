// Stand-in for Android-PickerView, which can't be had here: only the members this app calls (also
// the obfuscated ones). Plain system dialogs stand in for the wheel pickers; styling has no effect.
package com.bigkoo.pickerview.c;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/** = OptionsPickerBuilder */
public class a extends OptionsPickerBuilder {
    public a(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }

    /** = setTitleText */
    public a I(String title) {
        setTitleText(title);
        return this;
    }

    /** = setTitleColor */
    public a n(int color) { return this; }
    /** = setTextColorCenter */
    public a C(int color) { return this; }
    /** = setContentTextSize */
    public a k(int size) { return this; }
    /** = setDecorView */
    public a m(ViewGroup decorView) { return this; }

    /** = build() */
    public <T> com.bigkoo.pickerview.view.a<T> b() {
        return new com.bigkoo.pickerview.view.a<>(this);
    }
}
