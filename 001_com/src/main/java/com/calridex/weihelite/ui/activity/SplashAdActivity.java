/*
 * Shows one splash ad on its own screen and closes when the ad ends, fails, times out or is
 * skipped, without navigating anywhere else. onCreate takes ADManager's random type to pick one of
 * two ad SDKs and attaches the ad to the splash container. Every closing callback calls toApp,
 * which only finishes, so the screen underneath comes back. As on the launch screen, isAdClicked
 * and isPause make a return from a clicked ad close the screen in onResume rather than in the ad
 * callbacks.
 */
package com.calridex.weihelite.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calridex.weihelite.BuildConfig;
import com.calridex.weihelite.R;
import com.calridex.weihelite.common.ADManager;
import com.calridex.weihelite.utils.ToastUtils;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.tencent.bugly.crashreport.CrashReport;
import com.zj.ad.ad.SplashAd;
import com.zj.ad.ad.ZjAdError;
import com.zj.ad.ad.ZjSplashAdListener;

public class SplashAdActivity extends AppCompatActivity {
    /**
     * One log tag shared by both SDK branches.
     */
    private final String TAG = "ZjSplashAd";
    private SplashAd splashAd;
    private ViewGroup container;
    /**
     * Set only by the first SDK's click callback, and read in onPause.
     */
    private boolean isAdClicked;
    /**
     * True after a pause that follows an ad click. The guarded callbacks then wait for onResume to
     * close the screen.
     */
    private boolean isPause;
    private SplashAdLoader splashAdLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // The container must be found before realOpenSplashAD, because both SDK branches render
        // into it and the second branch reads its size.
        container = findViewById(R.id.splash_container);
        realOpenSplashAD();
    }

    private void realOpenSplashAD() {
        // Type 0 uses SplashAd and type 1 uses SplashAdLoader, the same split as the launch
        // screen.
        int type = ADManager.INSTANCE.getADTypeRandom();
        switch (type) {
            case 0:
                splashAd = new SplashAd(this, new ZjSplashAdListener() {
                    @Override
                    public void onZjAdLoaded() {
                        Log.d(TAG, "onZjAdLoaded");
                    }

                    @Override
                    public void onZjAdTickOver() {
                        Log.d(TAG, "onZjAdTickOver");
                        if (!isPause) {
                            toApp();
                        }
                    }

                    @Override
                    public void onZjAdDismissed() {
                        Log.d(TAG, "onZjAdDismissed");
                        if (!isPause) {
                            toApp();
                        }

                    }

                    @Override
                    public void onZjAdLoadTimeOut() {
                        Log.d(TAG, "onZjAdLoadTimeOut");
                        // A load timeout always closes the screen, with no pause check.
                        toApp();
                    }

                    @Override
                    public void onZjAdShow() {
                        // A failure while recording the shown ad is sent to the crash reporter and
                        // closes the screen instead of propagating.
                        try {
                            ADManager.INSTANCE.onSplashAdShow(SplashAdActivity.this);
                            Log.d(TAG, "onZjAdShow");
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                            toApp();
                        }
                    }

                    @Override
                    public void onZjAdClicked() {
                        Log.d(TAG, "onZjAdClicked");
                        isAdClicked = true;
                    }

                    @Override
                    public void onZjAdError(ZjAdError zjAdError) {
                        Log.e(TAG, "onZjAdError...code = " + zjAdError.getErrorCode() + "& msg = " + zjAdError.getErrorMsg());
                        // The error toast appears only in builds with the debug log flag on. The
                        // screen closes either way.
                        if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
                            ToastUtils.showToast("zjADError " + zjAdError.getErrorMsg() + " code:" + zjAdError.getErrorCode());
                        }
                        toApp();
                    }
                }, "YOUR_ZJ_SPLASH_AD_ID", 5);
                splashAd.fetchAndShowIn(container);
                break;
            case 1:
                SplashAdListener listener = new SplashAdListener() {
                    @Override
                    public void onAdLoaded(ISplashAd ad) {
                        Log.d(TAG, "onZjAdLoaded");
                    }

                    @Override
                    public void onAdExposure() {

                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "onAdClosed");
                        if (!isPause) {
                            toApp();
                        }
                    }

                    @Override
                    public void onAdError() {
                        Log.d(TAG, "onAdError");
                        // An error without platform details closes the screen at once, with no
                        // pause check.
                        toApp();
                    }

                    @Override
                    public void onAdPlatformError(AdPlatformError adPlatformError) {
                        Log.d(TAG, "onAdPlatformError");
                        if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
                            ToastUtils.showToast("msADError " + adPlatformError.getMessage() + " code:" + adPlatformError.getCode());
                        }
                        if (!isPause) {
                            toApp();
                        }
                    }

                    @Override
                    public void onAdTick(long l) {

                    }

                    @Override
                    public void onAdReady(ISplashAd ad) {

                    }

                    @Override
                    public void onAdPresent(ISplashAd ad) {
                    }

                    @Override
                    public void onAdRenderFail(String s, int i) {
                        Log.d(TAG, "onAdRenderFail");
                        if (!isPause) {
                            toApp();
                        }
                    }

                    @Override
                    public void onAdSkip(ISplashAd ad) {
                        Log.d(TAG, "onAdSkip");
                        if (!isPause) {
                            toApp();
                        }
                    }

                    @Override
                    public void onAdTimeOver(ISplashAd ad) {
                        Log.d(TAG, "onAdTimeOver");
                        if (!isPause) {
                            toApp();
                        }
                    }
                };
                splashAdLoader = new SplashAdLoader(this, container, "YOUR_MS_SPLASH_AD_ID", listener, 5000);
                // The ad size is taken from the container's current width and height.
                splashAdLoader.setAdSize(container.getWidth(), container.getHeight());
                splashAdLoader.loadAd();
                break;
        }
    }

    /**
     * Only finishes this activity. All exits share this one path, so it is the single place to add
     * a follow-up destination.
     */
    private void toApp() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Other pauses are not remembered, so only leaving for a clicked ad arms the close in
        // onResume.
        if (isAdClicked) {
            isPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a clicked ad's page closes the screen.
        if (isPause) {
            toApp();
        }
    }

}
