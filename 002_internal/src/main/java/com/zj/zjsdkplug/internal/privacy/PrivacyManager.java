/*
 * One process-wide instance holds a replaceable PrivacyController. getController never returns
 * null, because setController swaps a null argument for a fresh default. The field is volatile, so
 * a controller set on one thread is seen by code reading it on another.
 */
package com.zj.zjsdkplug.internal.privacy;

import android.location.Location;

import java.util.List;

/**
 * Holds what the host app lets the ad networks read. Until the app sets a controller, nothing
 * is allowed and nothing is handed out.
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    private volatile PrivacyController controller = new PrivacyController();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public PrivacyController getController() {
        return controller;
    }

    public void setController(PrivacyController controller) {
        this.controller = controller != null ? controller : new PrivacyController();
    }

    /** The host app overrides what it allows. */
    public static class PrivacyController {
        public boolean canReadLocation() { return false; }
        public boolean canUseNetworkState() { return false; }
        public boolean canUseOaid() { return false; }
        public boolean canUsePhoneState() { return false; }
        public boolean canReadInstalledPackages() { return false; }
        public boolean canUseStoragePermission() { return false; }
        public boolean canUseMacAddress() { return false; }
        public boolean canUseAndroidId() { return false; }
        public String getOaid() { return null; }
        public String getImei() { return null; }
        public String[] getImeis() { return null; }
        public String getMacAddress() { return null; }
        public String getAndroidId() { return null; }
        public List<String> getInstalledPackages() { return null; }
        public Location getLocation() { return null; }
    }
}
