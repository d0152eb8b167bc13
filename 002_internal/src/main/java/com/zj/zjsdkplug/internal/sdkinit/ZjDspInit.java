/*
 * Starts the ZjDsp SDK in up to three steps. It first sets hasInit on the DspInit singleton
 * through reflection, then builds a ZjDspConfig from SdkContext and AdSetting. When a
 * PrivacyManager controller exists, the config gets a custom controller, and each of its methods
 * forwards to that privacy controller. If anything in the config path throws, isOk stays false and
 * the older four-argument static init is tried through reflection. Every failure is swallowed
 * silently.
 */
package com.zj.zjsdkplug.internal.sdkinit;

import android.content.Context;
import android.location.Location;

import com.zj.ad.AdSdk;
import com.zj.zjdsp.ZjDspConfig;
import com.zj.zjdsp.ZjDspCustomController;
import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjsdkplug.internal.core.SdkContext;
import com.zj.zjsdkplug.internal.privacy.PrivacyManager;
import com.zj.zjsdkplug.internal.setting.AdSetting;
import com.zj.zjsdkplug.internal.util.TextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 初始化sdk是调用
 */
public class ZjDspInit {
    public static void initSdk(String requestId, String outSideFromId) {
        // Becomes true only after ZjDspSdk.init returns normally, which is what decides whether
        // the legacy path runs.
        boolean isOk = false;
        // Mark the DSP singleton as already initialised
        try {
            Class initCls = Class.forName("com.zj.zjdsp.core.init.DspInit");
            // getField and getMethod find only public members, so a non-public hasInit or
            // getSingleton makes this step do nothing.
            Field field = initCls.getField("hasInit");
            Method method = initCls.getMethod("getSingleton");
            Object dspInit = method.invoke(null);
            field.set(dspInit, true);
        } catch (Throwable e) {

        }

        try {
            // A missing ZjDspConfig class throws here, before any builder work, and goes straight
            // to the legacy path.
            Class.forName("com.zj.zjdsp.ZjDspConfig");
            // A personalized setting maps to 0; anything else maps to 1.
            ZjDspSdk.setPersonalizedState(AdSetting.Holder.getInstance().isPersonalized() ? 0 : 1);
            ZjDspConfig.Builder builder = new ZjDspConfig.Builder(SdkContext.Holder.getInstance().getContext())
                    .appId(requestId).isDebug(SdkContext.Holder.getInstance().isDebug());
            if (TextUtil.isNotEmpty(outSideFromId)) {
                // Has its own try, so a builder that lacks wxOpenId or throws from it does not
                // abort the config path.
                try {
                    builder.wxOpenId(outSideFromId);
                } catch (Throwable e) {

                }
            }

            final PrivacyManager.PrivacyController deviceInfo = PrivacyManager.getInstance().getController();
            // With no privacy controller, the builder gets no custom controller at all.
            if (deviceInfo != null) {
                builder.customController(new ZjDspCustomController() {
                    public boolean canReadInstalledPackages() {
                        return deviceInfo.canReadInstalledPackages();
                    }

                    public boolean canUseStoragePermission() {
                        return deviceInfo.canUseStoragePermission();
                    }

                    public boolean canReadLocation() {
                        return deviceInfo.canReadLocation();
                    }

                    public boolean canUseMacAddress() {
                        return deviceInfo.canUseMacAddress();
                    }

                    public boolean canUsePhoneState() {
                        return deviceInfo.canUsePhoneState();
                    }

                    public String getImei() {
                        return deviceInfo.getImei();
                    }

                    public String[] getImeis() {
                        return deviceInfo.getImeis();
                    }

                    public boolean canUseAndroidId() {
                        return deviceInfo.canUseAndroidId();
                    }

                    public String getMacAddress() {
                        return deviceInfo.getMacAddress();
                    }

                    public boolean canUseNetworkState() {
                        return deviceInfo.canUseNetworkState();
                    }

                    public List<String> getInstalledPackages() {
                        return deviceInfo.getInstalledPackages();
                    }

                    public String getAndroidId() {
                        return deviceInfo.getAndroidId();
                    }

                    public Location getLocation() {
                        return deviceInfo.getLocation();
                    }

                    public String getOaid() {
                        return deviceInfo.getOaid();
                    }
                });
            }

            ZjDspSdk.init(builder.build());
            isOk = true;
        } catch (Throwable e) {

        }

        // Fall back to the legacy init signature
        if (!isOk) {
            try {
                Class sdkClass = Class.forName("com.zj.zjdsp.ZjDspSdk");
                // Looks up a static init taking a Context and three Strings. A missing method
                // throws and is swallowed.
                Method method = sdkClass.getMethod("init", Context.class,
                        String.class, String.class, String.class);
                // This path sends the SdkContext app id and requestId as separate arguments, while
                // the builder path uses requestId as appId.
                method.invoke(null, SdkContext.Holder.getInstance().getContext(),
                        SdkContext.Holder.getInstance().getAppId(),
                        AdSdk.getSdkVersion(null), requestId);
            } catch (Throwable e) {

            }
        }
    }
}
