// Stand-in for Android-PickerView, which can't be had here: only the members this app calls (also
// the obfuscated ones). Plain system dialogs stand in for the wheel pickers; styling has no effect.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
