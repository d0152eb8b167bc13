/*
 * Fetches app-wide remote data through AppTask (version info, ad config, bottom menu, chat rooms,
 * terms, sign tip, invite info, BQY keys) and republishes it as LiveData for the UI. Most fetches
 * swap the source of a single-source LiveData, so observers keep one stable object across repeated
 * calls. The mapped variants run a check or a side effect on each emitted Resource: ad config goes
 * to ADManager, and the bottom menu and BQY keys go to SPManager. The constructor reads the
 * installed version, wires the mappers, requests the chat room list at once and sets language and
 * debug state.
 */
package com.calridex.weihelite.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.calridex.weihelite.common.ADManager;
import com.calridex.weihelite.microkernel.model.api.common.BQYKeys;
import com.calridex.weihelite.microkernel.utils.SPManager;
import com.calridex.weihelite.model.AdConfig;
import com.calridex.weihelite.model.BottomMenu;
import com.calridex.weihelite.model.ChatRoomResult;
import com.calridex.weihelite.model.InviteNeededResult;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.model.SignTip;
import com.calridex.weihelite.model.TermsUrl;
import com.calridex.weihelite.model.VersionInfo;
import com.calridex.weihelite.task.AppTask;
import com.calridex.weihelite.utils.ChannelUtils;
import com.calridex.weihelite.utils.SingleSourceLiveData;
import com.calridex.weihelite.utils.SingleSourceMapLiveData;
import com.calridex.weihelite.utils.lifecycler.UnPeekLiveData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.rong.imkit.utilities.LangUtils;

import java.util.List;

public class AppViewModel extends AndroidViewModel {
    private final AppTask appTask;

    private MutableLiveData<String> sdkVersion = new MutableLiveData<>();
    private MutableLiveData<String> sealTalkVersion = new MutableLiveData<>();
    private String sealTalkVersionName;
    /**
     * Installed version code that server builds are compared against; it is Long.MAX_VALUE when
     * the package lookup fails.
     */
    private long sealTalkVersionCode;

    /**
     * Emits the AndroidVersion only when the server build is newer than the installed one;
     * otherwise it emits null data with the same status and code.
     */
    private SingleSourceMapLiveData<Resource<VersionInfo>, Resource<VersionInfo.AndroidVersion>> hasNew;
    private SingleSourceLiveData<Resource<List<ChatRoomResult>>> chatRoomResultList = new SingleSourceLiveData<>();
    private MutableLiveData<LangUtils.RCLocale> languageLocal = new MutableLiveData<>();
    private MutableLiveData<Boolean> debugMode = new MutableLiveData<>();
    private SingleSourceMapLiveData<Resource<AdConfig>, Resource<AdConfig>> adConfigChange;
    private SingleSourceLiveData<Resource<List<TermsUrl>>> termsUrlResult = new SingleSourceLiveData<>();
    private SingleSourceMapLiveData<Resource<BottomMenu>, Resource<BottomMenu>> bottomMenuInfo;

    public SingleSourceLiveData<Resource<SignTip>> signTipResult = new SingleSourceLiveData<>();
    public SingleSourceLiveData<Resource<InviteNeededResult>> inviteNeededResult = new SingleSourceLiveData<>();
    public UnPeekLiveData<SendAuth.Resp> wechatAuthEvent = new UnPeekLiveData<>();

    public AppViewModel(@NonNull Application application) {
        super(application);
        appTask = new AppTask(application);
        // Both values are read before any source is attached, because the hasNew mapper compares
        // against sealTalkVersionCode whenever it runs.
        sealTalkVersionName = getSealTalkVersion(application);
        sealTalkVersionCode = getSealTalkVersionCode(application);

        hasNew = new SingleSourceMapLiveData(new Function<Resource<VersionInfo>, Resource<VersionInfo.AndroidVersion>>() {
            @Override
            public Resource<VersionInfo.AndroidVersion> apply(Resource<VersionInfo> input) {
                // For example, build "120" against installed code 115 passes, since 120 > 115.
                // Build "110" or an empty build falls to the else branch, which keeps status and
                // code so observers still see loading and error states.
                if (input.data != null && input.data.getAndroidVersion() != null && !TextUtils.isEmpty(input.data.getAndroidVersion().getBuild())
                        && Long.parseLong(input.data.getAndroidVersion().getBuild()) > sealTalkVersionCode) {
                    // Receives the installed code before the version object is handed to
                    // observers.
                    input.data.getAndroidVersion().checkIsOnGoingUpdate(sealTalkVersionCode);
                    return new Resource<>(input.status, input.data.getAndroidVersion(), input.code);
                } else {
                    return new Resource<>(input.status, null, input.code);
                }
            }
        });


        adConfigChange = new SingleSourceMapLiveData<>(new Function<Resource<AdConfig>, Resource<AdConfig>>() {
            @Override
            public Resource<AdConfig> apply(Resource<AdConfig> input) {
                if (input.data != null) {
                    // Runs only when data is present, so a loading or error emission without data
                    // leaves ADManager as it was. init is called only after all the setters.
                    ADManager.INSTANCE.setSplashAdOpen(application, input.data.splashAdOpen);
                    ADManager.INSTANCE.setInterstitialAdOpen(application, input.data.interstitialAdOpen);
                    // Multiplying by 1000L makes this long arithmetic, so 30 becomes 30000 without
                    // int overflow.
                    ADManager.INSTANCE.setSplashAdInterval(application, input.data.splashAdInterval * 1000L);
                    ADManager.INSTANCE.setInterstitialAdInterval(application, input.data.interstitialAdInterval * 1000L);
                    ADManager.INSTANCE.setInterstitialAdDelay(application, input.data.interstitialAdDelay * 1000L);
                    ADManager.INSTANCE.setZjAdWeight(application, input.data.zjAdWeight);
                    ADManager.INSTANCE.setMsAdWeight(application, input.data.msAdWeight);
                    ADManager.INSTANCE.init(application);
                }

                // Input passes through unchanged; the mapper exists for its side effects.
                return input;
            }
        });

        bottomMenuInfo = new SingleSourceMapLiveData<Resource<BottomMenu>, Resource<BottomMenu>>(new Function<Resource<BottomMenu>, Resource<BottomMenu>>() {
            @Override
            public Resource<BottomMenu> apply(Resource<BottomMenu> input) {
                // Success with data stores the menu as JSON, and success without data stores an
                // empty string. Loading or failed emissions leave the stored value untouched.
                if(input.isSuccess() && input.data != null){
                    String s = new Gson().toJson(input.data);
                    SPManager.getInstance(application).encode("bottom_menu_key", s);
                }else if(input.isSuccess() && input.data == null){
                    SPManager.getInstance(application).encode("bottom_menu_key", "");
                }
                return input;
            }
        });

        // setValue is used here, so the view model must be constructed on the main thread.
        sdkVersion.setValue(getSdkVersion());
        sealTalkVersion.setValue(sealTalkVersionName);
        // The chat room list is requested eagerly; getChatRoonList only exposes it.
        requestChatRoomList();
        languageLocal.setValue(appTask.getLanguageLocal());
        debugMode.setValue(appTask.isDebugMode());
    }

    private String getSdkVersion() {
        return appTask.getSDKVersion();
    }

    /**
     * The int versionCode is widened to long. The MAX_VALUE fallback means no server build can
     * compare greater, so hasNew then always emits null data.
     */
    private long getSealTalkVersionCode(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }

    }

    /**
     * Returns null on lookup failure, and sealTalkVersion then carries null.
     */
    private String getSealTalkVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    private boolean hasNewVersion(String currentVersion, String newVersion) {
        currentVersion = currentVersion.replace("\\.", "");
        newVersion = newVersion.replace("\\.", "");
        String s = newVersion.toString();
        int newVersionInt = Integer.parseInt(s);
        String s1 = currentVersion.toString();
        int oldVersionInt = Integer.parseInt(s1);
        return newVersionInt > oldVersionInt;
    }

    public void changeLanguage(LangUtils.RCLocale rcLocale) {
        if (appTask.changeLanguage(rcLocale)) {
            // postValue lets this be called off the main thread. An update is posted only when
            // AppTask reports that the change took effect.
            languageLocal.postValue(appTask.getLanguageLocal());
        }
    }

    /**
     * Both version checks feed the same hasNew, so observers see whichever request was attached
     * last.
     */
    public void checkVersion() {
        hasNew.setSource(appTask.getNewVersion("whchat_" + ChannelUtils.getReleaseChannel(getApplication())));
    }

    public void checkVersionMaster() {
        hasNew.setSource(appTask.getNewVersion("whchat_master"));
    }

    /**
     * observeForever is not tied to a lifecycle, so the observer removes itself. Keys are stored
     * only on success with data.
     */
    public void fetchBQYKeys() {
        LiveData<Resource<BQYKeys>> bqyAppKeys = appTask.getBQYAppKeys();
        bqyAppKeys.observeForever(new Observer<Resource<BQYKeys>>() {
            @Override
            public void onChanged(Resource<BQYKeys> it) {
                if(it.isSuccessDataNonNull()){
                    SPManager.getInstance(getApplication()).encode("BQYKeysId", it.data.biaoqingyun_AppId);
                    SPManager.getInstance(getApplication()).encode("BQYKeysSecret", it.data.biaoqingyun_AppSecret);
                }
                // Removal happens on the first non-loading emission, whether success or error, so
                // at most one final result is handled.
                if(!it.isLoading()){
                    bqyAppKeys.removeObserver(this);
                }
            }
        });
    }

    public void fetchInviteNeededInfo() {
        inviteNeededResult.setSource(appTask.getInviteNeededInfo());
    }

    public void fetchSignTip() {
        signTipResult.setSource(appTask.getSignTip());
    }

    /**
     * Each call attaches a fresh request to the same mapped LiveData and returns it, so repeated
     * calls re-fetch without creating new observers.
     */
    public LiveData<Resource<AdConfig>> getAdConfig() {
        adConfigChange.setSource(appTask.getAdConfig());
        return adConfigChange;
    }

    public LiveData<Resource<BottomMenu>> getBottomMenuInfo(){
        bottomMenuInfo.setSource(appTask.getBottomMenuInfo());
        return bottomMenuInfo;
    }

    /**
     * Filled by the constructor's request and refreshed only through requestChatRoomList.
     */
    public LiveData<Resource<List<ChatRoomResult>>> getChatRoonList() {
        return chatRoomResultList;
    }

    public LiveData<Boolean> getDebugMode() {
        return debugMode;
    }

    public LiveData<Resource<VersionInfo.AndroidVersion>> getHasNewVersion() {
        return hasNew;
    }

    public LiveData<LangUtils.RCLocale> getLanguageLocal() {
        return languageLocal;
    }

    public LiveData<String> getSDKVersion() {
        return sdkVersion;
    }

    public LiveData<String> getSealTalkVersion() {
        return sealTalkVersion;
    }

    /**
     * Despite its name, this returns nothing. It starts the fetch, and the result arrives through
     * getTermsUrlResult.
     */
    public void getTermsUrl() {
        termsUrlResult.setSource(appTask.getTermsUrl());
    }

    /**
     * Returned as SingleSourceLiveData rather than LiveData, so callers get the concrete type.
     */
    public SingleSourceLiveData<Resource<List<TermsUrl>>> getTermsUrlResult() {
        return this.termsUrlResult;
    }

    public void requestChatRoomList() {
        chatRoomResultList.setSource(appTask.getDiscoveryChatRoom());
    }
}
