// Stand-in for the JiaXin customer-service IM SDK, which can't be had here: only the members this
// app calls.
package com.jxccp.im.chat.manager;

import android.content.Context;

import com.jxccp.im.chat.common.entity.JXCustomerConfig;

public class JXImManager {
    private static final JXImManager INSTANCE = new JXImManager();

    public static JXImManager getInstance() {
        return INSTANCE;
    }

    /** There is no customer-service server to connect to. */
    public void init(Context context, String appKey) {
    }

    public void setDebugMode(boolean debug) {
    }

    public static class Config {
        private static final Config INSTANCE = new Config();
        private JXCustomerConfig customerConfig;

        public static Config getInstance() {
            return INSTANCE;
        }

        public JXCustomerConfig getCustomerConfig() {
            return customerConfig;
        }

        public void setCustomerConfig(JXCustomerConfig customerConfig) {
            this.customerConfig = customerConfig;
        }
    }
}
