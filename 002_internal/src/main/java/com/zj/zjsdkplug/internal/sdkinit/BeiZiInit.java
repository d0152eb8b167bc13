/*
 * Starts the BeiZi ad SDK for an app id, and can first wipe static state that BeiZi kept from an
 * earlier start. initSdk returns early on an empty id, then may call clearStateForVersion, which
 * reads BeiZi's version string and picks the reflective reset written for that class layout; any
 * other version gets no reset. It then passes on the personalization setting and hands BeiZi a
 * controller whose location, Wi-Fi, OAID and phone-state answers come from the PrivacyManager
 * controller. Each SDK call is wrapped so that a Throwable is logged and not passed on.
 */
package com.zj.zjsdkplug.internal.sdkinit;

import android.content.Context;
import android.text.TextUtils;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.model.RequestInfo;
import com.beizi.fusion.model.ResponseInfo;
import com.zj.zjsdkplug.internal.core.SdkContext;
import com.zj.zjsdkplug.internal.privacy.PrivacyManager;
import com.zj.zjsdkplug.internal.setting.AdSetting;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeiZiInit {
    public static final String TAG = "init";

    public static void initSdk(String appId, boolean clearState) {
        if (TextUtils.isEmpty(appId)) {
            Logger.info(TAG, "BeiZis.appId is empty");
            return;
        }

        // Clearing runs before the personalization flag and init, so both act on the reset state.
        if (clearState) {
            clearStateForVersion();
        }

        // 设置BeiZiSdk的开关
        try {
            // Has its own try, so a failure here still lets BeiZis.init run below.
            BeiZis.setSupportPersonalized(AdSetting.Holder.getInstance().isPersonalized());
        } catch (Throwable e) {
            Logger.error(TAG, "setSupportPersonalized error", e);
        }

        // Each callback asks this controller object at the moment BeiZi calls it, rather than
        // using answers copied now.
        final PrivacyManager.PrivacyController deviceInfo = PrivacyManager.getInstance().getController();

        BeiZiCustomController controller = new BeiZiCustomController() {
            // 是否允许SDK主动使用地理位置信息
            public boolean isCanUseLocation() {
                return deviceInfo.canReadLocation();
            }

            // 是否允许SDK主动使用ACCESS_WIFI_STATE权限
            public boolean isCanUseWifiState() {
                return deviceInfo.canUseNetworkState();
            }

            // 用以判断是否可以使用oaid
            public boolean isCanUseOaid() {
                return deviceInfo.canUseOaid();
            }

            public String getDevOaid() {
                return deviceInfo.getOaid();
            }

            public boolean isCanUseGaid() {
                return deviceInfo.canUseOaid();
            }

            @Override
            public String getOaidVersion() {
                // Leaves the OAID version to BeiZi's own default.
                return super.getOaidVersion();
            }

            // 是否允许SDK主动使用设备标识符
            public boolean isCanUsePhoneState() {
                return deviceInfo.canUsePhoneState();
            }
        };
        Context context = SdkContext.Holder.getInstance().getContext();
        try {
            // A failing init is only logged; the caller gets no signal of it.
            BeiZis.init(context, appId, controller);
        } catch (Throwable e) {
            Logger.error(TAG, "init BeiZis error", e);
        }
    }

    // Resets BeiZi's cached static state via reflection (SDK 4.90.1.19 layout)
    public static void clearStateV1() {
        try {
            // Passing null as the target is how Field.set reaches a static field; the held
            // instance is discarded.
            Field field = RequestInfo.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            field = ResponseInfo.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            // Looked up by name string, so a missing class throws here and is caught below. Steps
            // before this one have already run by then, which leaves a partial reset.
            Class beiZiGlobalObject = Class.forName("com.beizi.fusion.e.b");
            field = beiZiGlobalObject.getDeclaredField("f");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("k");
            field.setAccessible(true);
            // Reflection unboxes the Boolean when the target field is a primitive boolean.
            field.set(null, false);

            field = beiZiGlobalObject.getDeclaredField("i");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);

            field = beiZiGlobalObject.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, null);


            Class beiZiManagerObject = Class.forName("com.beizi.fusion.manager.b");
            // a is called with a null target, so it is static; the object it returns is the one
            // whose field g is set to false.
            Method method = beiZiManagerObject.getDeclaredMethod("a");
            Object object = method.invoke(null);
            field = beiZiManagerObject.getDeclaredField("g");
            field.setAccessible(true);
            field.set(object, false);
        } catch (Throwable e) {
            Logger.warn(TAG, "caught error", e);
        }
    }

    // Resets BeiZi's cached static state via reflection (SDK 4.90.2.14 layout)
    public static void clearStateV2() {
        try {
            Field field = RequestInfo.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            field = ResponseInfo.class.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            // Named directly here rather than through Class.forName, so the class must exist when
            // this code is compiled.
            Class beiZiGlobalObject = com.beizi.fusion.update.b.class;
            field = beiZiGlobalObject.getDeclaredField("f");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("k");
            field.setAccessible(true);
            field.set(null, false);

            field = beiZiGlobalObject.getDeclaredField("i");
            field.setAccessible(true);
            field.set(null, null);

            field = beiZiGlobalObject.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);

            field = beiZiGlobalObject.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, null);

            // The instance comes from the static a(), and its field g is then set to false through
            // reflection.
            com.beizi.fusion.d.b beiZiManagerObject = com.beizi.fusion.d.b.a();
            field = com.beizi.fusion.d.b.class.getDeclaredField("g");
            field.setAccessible(true);
            field.set(beiZiManagerObject, false);
        } catch (Throwable e) {
            Logger.warn(TAG, "caught error", e);
        }
    }

    public static void clearStateForVersion() {
        try {
            String version = BeiZis.getSdkVersion();
            // A null version makes equals throw; the empty catch takes it, and no reset happens.
            if (version.equals("4.90.2.14")) {
                clearStateV2();
            } else if (version.equals("4.90.1.19")) {
                clearStateV1();
            }
        } catch (Throwable e) {
        }
    }
}
