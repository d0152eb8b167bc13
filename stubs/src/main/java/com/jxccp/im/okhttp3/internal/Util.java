// Stand-in for the JiaXin customer-service IM SDK, which can't be had here: only the members this
// app calls.
// This is the OkHttp 3 helper that the SDK carries in its own package.
package com.jxccp.im.okhttp3.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Util {
    private Util() {
    }

    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
