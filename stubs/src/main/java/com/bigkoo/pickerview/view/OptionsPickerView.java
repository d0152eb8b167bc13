// Stand-in for Android-PickerView, which can't be had here: only the members this app calls (also
// the obfuscated ones). Plain system dialogs stand in for the wheel pickers; styling has no effect.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/** Shows one list per level; picking in one level opens the next, the last reports all three. */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<? extends T> options1;
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<? extends T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2) {
        setPicker(options1, options2, null);
    }

    // Wildcards let Kotlin callers pass List<String> to an OptionsPickerView<Any>.
    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        choose(0, new int[3]);
    }

    private void choose(int level, int[] picked) {
        List<?> items = level(level, picked);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(builder.context).setTitle(builder.title).setItems(labels, (dialog, which) -> {
            picked[level] = which;
            List<?> next = level < 2 ? level(level + 1, picked) : null;
            if (next != null && !next.isEmpty()) {
                choose(level + 1, picked);
            } else {
                // The view argument is always null here, where Android-PickerView passes the
                // clicked view, and the choice is reported on a tap in the last level rather than
                // on a submit button.
                builder.listener.onOptionsSelect(picked[0], picked[1], picked[2], null);
            }
        }).show();
    }

    private List<?> level(int level, int[] picked) {
        if (level == 0) {
            return options1 != null ? options1 : Collections.emptyList();
        }
        return level == 1 ? get(options2, picked[0]) : get(get(options3, picked[0]), picked[1]);
    }

    private static List<?> get(List<?> list, int index) {
        return list != null && index < list.size() ? (List<?>) list.get(index) : null;
    }
}
