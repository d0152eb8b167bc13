/*
 * Watches the app's activities and memory callbacks to detect a return from background to
 * foreground, and on that return opens SplashAdActivity and schedules an interstitial ad.
 * onTrimMemory and onActivityStopped mark the app as gone to the back. The next onActivityResumed
 * clears those marks, sets the shared sAppState to STATE_BACK_TO_FRONT and gates each ad on
 * ADManager checks. The interstitial runs through mRunnable on the main-thread handler: it calls
 * showInterstitialAd, which takes the top of the static activity stack and passes it to
 * realShowAD, which loads an ad from one of two SDKs chosen by ADManager.getADTypeRandom. The
 * constructor registers the callbacks and release unregisters them.
 */
package com.calridex.weihelite.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calridex.weihelite.ui.activity.SplashAdActivity;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.tencent.bugly.crashreport.CrashReport;
import com.zj.ad.ad.InterstitialAd;
import com.zj.ad.ad.ZjAdError;
import com.zj.ad.ad.ZjInterstitialAdListener;

import java.util.List;
import java.util.Stack;

/**
 * 实现监听当前APP状态（前台or后台）
 */
public class SplashAdWrapper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public static final String TAG = "SplashAdWrapper";

    /**
     * Wall-clock times in milliseconds of the latest transitions, written in onActivityResumed,
     * onActivityStopped and onTrimMemory.
     */
    private static long backToFrontTime;
    private static long frontToBackTime;
    private Application mApplication;
    /**
     * Values of sAppState: NORMAL for moves inside the foreground app, BACK_TO_FRONT right after a
     * return, FRONT_TO_BACK after leaving.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_BACK_TO_FRONT = 1;
    public static final int STATE_FRONT_TO_BACK = 2;
    /**
     * Set when onTrimMemory reports the UI hidden; either this or flag makes the next resume count
     * as a return to the foreground, and both are cleared there.
     */
    private boolean background;
    /**
     * Set in onActivityStopped when this app's task is no longer the top running task.
     */
    private boolean flag;

    /**
     * Static, so canShowAd reads whatever state the latest lifecycle callback left.
     */
    private static int sAppState;
    /**
     * Activities are pushed on create and removed on destroy, so peek gives the most recently
     * created activity still alive, not necessarily the resumed one.
     */
    private static Stack<Activity> sActivityStack = new Stack<>();

    private InterstitialAdLoader interstitialAdLoader;
    private InterstitialAd interstitialAd;

    /**
     * Bound to the main looper, so mRunnable and the ad SDK calls it triggers run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from an ad's exposure or show callback until its close callback; showInterstitialAd
     * returns early while it holds, so no new load starts during that time.
     */
    private boolean isAdShow = false;
    /**
     * Lets the first resume after construction schedule an interstitial once, even without a
     * background return.
     */
    private boolean isFirstResume = true;

    /**
     * Registers for activity lifecycle and memory callbacks on the given application; release must
     * be given the same application to undo both.
     */
    public SplashAdWrapper(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);
        this.mApplication = application;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        sActivityStack.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // On the first resume sAppState is not BACK_TO_FRONT, so canShowAd stays false and only
        // the delayed interstitial can be scheduled here.
        if (isFirstResume) {
            isFirstResume = false;
            if (canShowInterstitialAd(true)) {
                if (ADManager.INSTANCE.isInterstitialAdOpen(mApplication)) {
                    // Removing before posting keeps at most one pending mRunnable, so repeated
                    // resumes restart the delay instead of stacking ads.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, ADManager.INSTANCE.getInterstitialAdDelay(mApplication));
                }
            }
        }

        // Either marker means the app was hidden since the last resume; clearing both here makes
        // only the first resume after returning count.
        if (background || flag) {
            background = false;
            flag = false;
            sAppState = STATE_BACK_TO_FRONT;

            backToFrontTime = System.currentTimeMillis();
            Log.i(TAG, "onResume: STATE_BACK_TO_FRONT");

            //开屏广告
            if (canShowAd() && ADManager.INSTANCE.isSplashAdOpen(mApplication)) {
                // Started from the resumed activity, on top of it, only when canShowAd and the
                // splash switch in ADManager both allow.
                Intent intent = new Intent(activity, SplashAdActivity.class);
                activity.startActivity(intent);
            }

            // The argument is true here because sAppState was just set to STATE_BACK_TO_FRONT, so
            // only the interstitial time check in ADManager decides.
            if (canShowInterstitialAd(sAppState == STATE_BACK_TO_FRONT)) {
                //插屏广告
                if (ADManager.INSTANCE.isInterstitialAdOpen(mApplication)) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, ADManager.INSTANCE.getInterstitialAdDelay(mApplication));
                }
            }
        } else {
            // A resume with neither marker set is navigation inside the foreground app.
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // For example, pressing Home stops the activity while another app's task is on top, so
        // isCurAppTop is false and the app is marked as gone to the back. Moving between this
        // app's own screens keeps its task on top and gives STATE_NORMAL.
        if (!isCurAppTop(activity)) {
            sAppState = STATE_FRONT_TO_BACK;
            frontToBackTime = System.currentTimeMillis();
            flag = true;
            Log.i(TAG, "onStop: STATE_FRONT_TO_BACK");
            // Cancels a pending interstitial so it does not fire while the app is in the
            // background.
            mHandler.removeCallbacks(mRunnable);
        } else {
            sAppState = STATE_NORMAL;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        sActivityStack.remove(activity);
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN counts; other trim levels leave the state unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            background = true;
            sAppState = STATE_FRONT_TO_BACK;
            frontToBackTime = System.currentTimeMillis();
        }
    }


    /**
     * True only right after a background return and when the splash time check in ADManager
     * passes.
     */
    public boolean canShowAd() {
        return SplashAdWrapper.sAppState == SplashAdWrapper.STATE_BACK_TO_FRONT && ADManager.INSTANCE.checkTimeSplashAd(mApplication);
    }

    public boolean canShowInterstitialAd(boolean valid) {
        return valid && ADManager.INSTANCE.checkTimeInterstitialAd(mApplication);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showInterstitialAd();
        }
    };

    /**
     * Asks for the single top running task and returns true only if both its top and base
     * activities belong to this app's package; a null context or an empty task list gives false.
     */
    public static boolean isCurAppTop(Context context) {
        if (context == null) return false;
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ActivityManager.RunningTaskInfo info = runningTaskInfo.get(0);
            String topPN = info.topActivity.getPackageName();
            String botPN = info.baseActivity.getPackageName();
            if (topPN.equals(packageName) && botPN.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void realShowAD(Activity activity) {
        // The random type picks the SDK: 1 uses InterstitialAdLoader, 0 uses InterstitialAd, and
        // any other value shows nothing.
        switch (ADManager.INSTANCE.getADTypeRandom()) {
            case 1:
                // Shows the ad on the captured activity once it is ready, and updates isAdShow and
                // ADManager from the exposure and close callbacks.
                InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.meishu.sdk.core.ad.interstitial.InterstitialAd interstitialAd) {
                        Log.d(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdReady(com.meishu.sdk.core.ad.interstitial.InterstitialAd interstitialAd) {
                        Log.d(TAG, "onAdReady");
                        interstitialAd.showAd(activity);
                    }

                    @Override
                    public void onAdError() {
                        Log.d(TAG, "onAdError");
                    }

                    @Override
                    public void onAdPlatformError(AdPlatformError adPlatformError) {
                        Log.d(TAG, "onAdPlatformError" + adPlatformError);
                    }

                    @Override
                    public void onAdRenderFail(String errorMsg, int errorCode) {
                        Log.d(TAG, "onAdRenderFail" + errorMsg + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "onAdClosed");
                        isAdShow = false;
                    }

                    @Override
                    public void onAdExposure() {
                        Log.d(TAG, "onAdExposure");
                        isAdShow = true;
                        ADManager.INSTANCE.onInterstitialAdShow(mApplication);
                    }
                };

                // The string passed with the activity is the placement id given to the loader.
                interstitialAdLoader = new InterstitialAdLoader(activity, "1036210", mInterstitialAdListener);
                interstitialAdLoader.loadAd();
                if (interstitialAdLoader != null) {
                    interstitialAdLoader.destroy();
                }

                break;

            case 0:

                // Keeps the same bookkeeping as the other branch but shows through the
                // interstitialAd field; exceptions from showAd are logged and sent to CrashReport
                // instead of propagating.
                com.zj.ad.ad.ZjInterstitialAdListener zjInterstitialAdListener = new ZjInterstitialAdListener() {
                    @Override
                    public void onZjAdLoaded() {
                        Log.d(TAG, "onZjAdLoaded");
                        try {
                            interstitialAd.showAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onZjAdError(ZjAdError adError) {
                        Log.d(TAG, "onZjAdError");
                    }

                    @Override
                    public void onZjAdClosed() {
                        Log.d(TAG, "onZjAdClosed");
                        isAdShow = false;
                    }

                    @Override
                    public void onZjAdShow() {
                        Log.d(TAG, "onZjAdShow");
                        isAdShow = true;
                        ADManager.INSTANCE.onInterstitialAdShow(mApplication);
                    }

                    @Override
                    public void onZjAdClicked() {
                        Log.d(TAG, "onZjAdClicked");
                    }
                };

                // The field is assigned before loadAd so that onZjAdLoaded can reach the new ad.
                interstitialAd = new InterstitialAd(activity, "J8002779278", zjInterstitialAdListener);
                interstitialAd.setAutoPlayMuted(true);
                interstitialAd.loadAd();
                break;
        }
    }

    /**
     * Unregisters both callbacks that the constructor added.
     */
    public void release(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterComponentCallbacks(this);
    }

    public void showInterstitialAd() {
        // Returns early while an ad is on screen or while the interstitial switch in ADManager is
        // off.
        if (isAdShow || !ADManager.INSTANCE.isInterstitialAdOpen(mApplication)) {
            return;
        }
        try {
            // peek throws EmptyStackException when no activity is alive; the catch below logs it
            // and reports it to CrashReport.
            Activity currentTopActivityWeakRef = sActivityStack.peek();
            if (currentTopActivityWeakRef == null) return;
            realShowAD(currentTopActivityWeakRef);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

}
