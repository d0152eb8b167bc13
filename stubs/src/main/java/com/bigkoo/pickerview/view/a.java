// Stand-in for Android-PickerView, which can't be had here: only the members this app calls (also
// the obfuscated ones). Plain system dialogs stand in for the wheel pickers; styling has no effect.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/** = OptionsPickerView */
public class a<T> extends OptionsPickerView<T> {
    public a(OptionsPickerBuilder builder) {
        super(builder);
    }

    /** = setPicker(options1) */
    public void G(List<? extends T> options1) {
        setPicker(options1);
    }

    /** = show() */
    public void x() {
        show();
    }
}
