// Stand-in for the ZJ DSP ad SDK, which can't be had here: only the members this app calls.
// There is no ad server here, so init has nothing to set up.
package com.zj.zjdsp;

public final class ZjDspSdk {
    private ZjDspSdk() {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void init(ZjDspConfig config) {
    }
}
