// Stand-in for the BeiZi ad SDK, which can't be had here: only the members this app calls.
// An obfuscated internal that the plug-in names directly: a() returns its single instance.
package com.beizi.fusion.d;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }
}
