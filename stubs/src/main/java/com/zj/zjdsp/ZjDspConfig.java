// Stand-in for the ZJ DSP ad SDK, which can't be had here: only the members this app calls.
package com.zj.zjdsp;

import android.content.Context;

public class ZjDspConfig {
    private ZjDspConfig() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder appId(String appId) { return this; }
        public Builder isDebug(boolean debug) { return this; }
        public Builder wxOpenId(String wxOpenId) { return this; }
        public Builder customController(ZjDspCustomController controller) { return this; }

        public ZjDspConfig build() {
            return new ZjDspConfig();
        }
    }
}
