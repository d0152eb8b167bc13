/*
 * personalized starts true, so ads stay personalized until the host calls setPersonalized(false),
 * and volatile makes the change visible to every thread. Holder creates the instance on the first
 * getInstance call.
 */
package com.zj.zjsdkplug.internal.setting;

/**
 * Settings the host app makes for all ad networks.
 */
public class AdSetting {
    private volatile boolean personalized = true;

    public static class Holder {
        private static final AdSetting INSTANCE = new AdSetting();

        public static AdSetting getInstance() {
            return INSTANCE;
        }
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isPersonalized() {
        return personalized;
    }
}
