/*
 * Gathers app-level requests and the app's language switching. Most request methods wrap one
 * service call in a NetworkMicroOnlyResource and return its LiveData; getDiscoveryChatRoom instead
 * uses NetworkOnlyResource over a Result envelope. Three service proxies are built in the
 * constructor, two from HttpClientManager and the user service from HttpClientManagerUser, so the
 * client a request uses depends on which field its method calls. The language methods read and
 * switch the locale through RongConfigurationManager and then send the matching push language to
 * RongIMClient, recording it locally only once that call succeeds.
 */
package com.calridex.weihelite.task;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calridex.weihelite.financial.model.api.wallet.CurrencyDesc;
import com.calridex.weihelite.microkernel.model.api.MicroResult;
import com.calridex.weihelite.microkernel.model.api.common.BQYKeys;
import com.calridex.weihelite.microkernel.model.api.customer.CustomerData;
import com.calridex.weihelite.microkernel.model.api.customer.CustomerInfo;
import com.calridex.weihelite.microkernel.model.entity.area.ProvinceInfo;
import com.calridex.weihelite.microkernel.net.service.MicroAppService;
import com.calridex.weihelite.microkernel.net.service.MicroUserService;
import com.calridex.weihelite.model.AdConfig;
import com.calridex.weihelite.model.BottomMenu;
import com.calridex.weihelite.model.ChatRoomResult;
import com.calridex.weihelite.model.InviteNeededResult;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.model.Result;
import com.calridex.weihelite.model.SignTip;
import com.calridex.weihelite.model.SystemNoticeItem;
import com.calridex.weihelite.model.TermsUrl;
import com.calridex.weihelite.model.VersionInfo;
import com.calridex.weihelite.net.HttpClientManager;
import com.calridex.weihelite.net.HttpClientManagerUser;
import com.calridex.weihelite.net.service.AppService;
import com.calridex.weihelite.utils.NetworkMicroOnlyResource;
import com.calridex.weihelite.utils.NetworkOnlyResource;

import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Locale;

public class AppTask {

    /**
     * Used by the general app requests here; like mMicroAppService it comes from the
     * HttpClientManager client.
     */
    private AppService appsService;

    private MicroAppService mMicroAppService;

    /**
     * The only proxy built from HttpClientManagerUser; customerInfo, getInviteNeededInfo,
     * getSystemNoticeList and paymentCustomerServiceInfo go through it.
     */
    private MicroUserService mMicroUserService;

    private Context context;

    public AppTask(Context context) {
        appsService = HttpClientManager.getInstance(context)
                .getClient().createService(AppService.class);
        // Built from the same HttpClientManager client as appsService and serves the area and city
        // lists.
        mMicroAppService = HttpClientManager.getInstance(context)
                .getClient().createService(MicroAppService.class);

        mMicroUserService = HttpClientManagerUser.getInstance(context)
                .getClient().createService(MicroUserService.class);

        // Kept as the application context because it is used later, including inside the
        // asynchronous push-language callback, possibly after the component that created this
        // object is gone.
        this.context = context.getApplicationContext();
    }

    public LiveData<Resource<CustomerData>> customerInfo() {
        return new NetworkMicroOnlyResource<CustomerData, MicroResult<CustomerData>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<CustomerData>> createCall() {
                return mMicroUserService.customerInfo();
            }
        }.asLiveData();
    }

    public LiveData<Resource<AdConfig>> getAdConfig() {
        return new NetworkMicroOnlyResource<AdConfig, MicroResult<AdConfig>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<AdConfig>> createCall() {
                // The platform is always sent as the fixed value "android".
                return appsService.getAdConfig("android");
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<ProvinceInfo>>> getAreaInfoList() {
        return new NetworkMicroOnlyResource<List<ProvinceInfo>, MicroResult<List<ProvinceInfo>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<ProvinceInfo>>> createCall() {
                return mMicroAppService.getAreaData();
            }
        }.asLiveData();
    }

    public LiveData<Resource<BQYKeys>> getBQYAppKeys() {
        return new NetworkMicroOnlyResource<BQYKeys, MicroResult<BQYKeys>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<BQYKeys>> createCall() {
                return appsService.getBQYAppKeys();
            }
        }.asLiveData();
    }

    public LiveData<Resource<BottomMenu>> getBottomMenuInfo() {
        return new NetworkMicroOnlyResource<BottomMenu, MicroResult<BottomMenu>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<BottomMenu>> createCall() {
                return appsService.getBottomMenuInfo();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<ProvinceInfo>>> getCityInfoList() {
        return new NetworkMicroOnlyResource<List<ProvinceInfo>, MicroResult<List<ProvinceInfo>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<ProvinceInfo>>> createCall() {
                // Same element type as getAreaInfoList but a different endpoint,
                // getAreaDataCities.
                return mMicroAppService.getAreaDataCities();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<CurrencyDesc>>> getCurrencyDesc() {
        return new NetworkMicroOnlyResource<List<CurrencyDesc>, MicroResult<List<CurrencyDesc>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<CurrencyDesc>>> createCall() {
                return appsService.getCurrencyDesc();
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<ChatRoomResult>>> getDiscoveryChatRoom() {
        // Unlike the other requests here, this one uses NetworkOnlyResource and the Result
        // envelope instead of MicroResult, so a different base class turns the response into a
        // Resource.
        return new NetworkOnlyResource<List<ChatRoomResult>, Result<List<ChatRoomResult>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<ChatRoomResult>>> createCall() {
                return appsService.getDiscoveryChatRoom();
            }
        }.asLiveData();
    }

    public LiveData<Resource<InviteNeededResult>> getInviteNeededInfo() {
        return new NetworkMicroOnlyResource<InviteNeededResult, MicroResult<InviteNeededResult>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<InviteNeededResult>> createCall() {
                return mMicroUserService.getInviteNeeded();
            }
        }.asLiveData();
    }

    /**
     * Resolves the effective locale: an explicit app setting is returned as is, and only
     * LOCALE_AUTO is mapped from the system language. For example, a system language of "en" gives
     * LOCALE_US, "zh" gives LOCALE_CHINA, and any other, such as "fr", also falls back to
     * LOCALE_CHINA.
     */
    public LangUtils.RCLocale getLanguageLocal() {
        LangUtils.RCLocale localLay = RongConfigurationManager.getInstance().getAppLocale(context);
        if (localLay == LangUtils.RCLocale.LOCALE_AUTO) {
            Locale systemLocale = RongConfigurationManager.getInstance().getSystemLocale();
            if (systemLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                return LangUtils.RCLocale.LOCALE_CHINA;
            } else if (systemLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                return LangUtils.RCLocale.LOCALE_US;
            } else {
                return LangUtils.RCLocale.LOCALE_CHINA;
            }
        } else {
            return localLay;
        }
    }

    /**
     * channel is captured and sent as the only argument of getNewVersion.
     */
    public LiveData<Resource<VersionInfo>> getNewVersion(String channel) {
        return new NetworkMicroOnlyResource<VersionInfo, MicroResult<VersionInfo>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<VersionInfo>> createCall() {
                return appsService.getNewVersion(channel);
            }
        }.asLiveData();
    }

    public LiveData<Resource<SignTip>> getSignTip() {
        return new NetworkMicroOnlyResource<SignTip, MicroResult<SignTip>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<SignTip>> createCall() {
                return appsService.getSignTip();
            }
        }.asLiveData();
    }

    /**
     * page and pageSize pass through unchanged to the user service.
     */
    public LiveData<Resource<List<SystemNoticeItem>>> getSystemNoticeList(int page, int pageSize) {
        return new NetworkMicroOnlyResource<List<SystemNoticeItem>, MicroResult<List<SystemNoticeItem>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<SystemNoticeItem>>> createCall() {
                return mMicroUserService.getSystemNoticeList(page, pageSize);
            }
        }.asLiveData();
    }

    public LiveData<Resource<List<TermsUrl>>> getTermsUrl() {
        return new NetworkMicroOnlyResource<List<TermsUrl>, MicroResult<List<TermsUrl>>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<List<TermsUrl>>> createCall() {
                return appsService.getTermsUrl();
            }
        }.asLiveData();
    }

    public boolean isDebugMode() {
        return false;
    }

    public LiveData<Resource<CustomerInfo>> paymentCustomerServiceInfo() {
        return new NetworkMicroOnlyResource<CustomerInfo, MicroResult<CustomerInfo>>() {
            @NonNull
            @Override
            protected LiveData<MicroResult<CustomerInfo>> createCall() {
                return mMicroUserService.paymentCustomerServiceInfo();
            }
        }.asLiveData();
    }

    public String getSDKVersion() {
        return "4.0.3.9";
    }

    /**
     * Returns false and does nothing when the requested locale already equals the app locale;
     * otherwise returns true. Only LOCALE_CHINA and LOCALE_US are applied, and any other value
     * gets past both checks, changes nothing and still returns true.
     */
    public boolean changeLanguage(LangUtils.RCLocale rcLocale) {
        if (rcLocale == RongConfigurationManager.getInstance().getAppLocale(context)) {
            return false;
        }

        if (rcLocale == LangUtils.RCLocale.LOCALE_CHINA) {
            // On API 24 and later the locale is applied directly through LocaleList, which that
            // level introduced: it becomes the process default, is set on the resources
            // configuration and is saved through LangUtils. Older levels hand the whole switch to
            // RongConfigurationManager.
            if (Build.VERSION.SDK_INT >= 24) {
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                LocaleList localeList = new LocaleList(rcLocale.toLocale());
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                resources.updateConfiguration(config, dm);
                LangUtils.saveLocale(context, rcLocale);
            } else {
                RongConfigurationManager.getInstance().switchLocale(
                        LangUtils.RCLocale.LOCALE_CHINA, context);
            }
            // Runs after either branch so the push language follows the new interface language:
            // ZH_CN here, EN_US in the US case.
            setPushLanguage(RongIMClient.PushLanguage.ZH_CN);
        } else if (rcLocale == LangUtils.RCLocale.LOCALE_US) {
            // Mirrors the China branch with the US locale and the EN_US push language.
            if (Build.VERSION.SDK_INT >= 24) {
                Resources resources = context.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                LocaleList localeList = new LocaleList(rcLocale.toLocale());
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                resources.updateConfiguration(config, dm);
                LangUtils.saveLocale(context, rcLocale);
            } else {
                RongConfigurationManager.getInstance().switchLocale(
                        LangUtils.RCLocale.LOCALE_US, context);
            }
            setPushLanguage(RongIMClient.PushLanguage.EN_US);
        }
        return true;
    }

    /**
     * Asks RongIMClient to set the push language and records it in RongConfigurationManager only
     * on success; on error the locally recorded value stays as it was.
     */
    public void setPushLanguage(final RongIMClient.PushLanguage rcLanguage) {

        RongIMClient.getInstance().setPushLanguage(rcLanguage, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RongConfigurationManager.getInstance().setPushLanguage(context, rcLanguage);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
