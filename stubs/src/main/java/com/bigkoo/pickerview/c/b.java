// Stand-in for Android-PickerView, which can't be had here: only the members this app calls (also
// the obfuscated ones). Plain system dialogs stand in for the wheel pickers; styling has no effect.
package com.bigkoo.pickerview.c;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** = TimePickerBuilder */
public class b {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;

    public b(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** = setDate */
    public b l(Calendar date) {
        this.date = date;
        return this;
    }

    /** = setType (year, month, day, hours, minutes, seconds) */
    public b J(boolean[] type) { return this; }
    /** = setCancelText */
    public b j(String text) { return this; }
    /** = setSubmitText */
    public b A(String text) { return this; }
    /** = setTitleText */
    public b I(String text) { return this; }
    /** = setSubCalSize */
    public b k(int size) { return this; }
    /** = isCyclic */
    public b v(boolean cyclic) { return this; }
    public b e(boolean value) { return this; }
    /** = setTitleColor */
    public b G(int color) { return this; }
    /** = setSubmitColor */
    public b z(int color) { return this; }
    /** = setCancelColor */
    public b i(int color) { return this; }
    /** = setRangDate */
    public b x(Calendar start, Calendar end) { return this; }
    /** = setLabel */
    public b r(String year, String month, String day, String hours, String mins, String seconds) { return this; }
    /** = isDialog */
    public b d(boolean dialog) { return this; }
    public b f(boolean value) { return this; }

    /** = build() */
    public TimePickerView b() {
        // Only the context, listener and date reach the picker here; the type, texts, colours,
        // range and labels set above are dropped, unlike Android-PickerView, which applies them
        // all.
        return new TimePickerView(context, listener, date);
    }
}
