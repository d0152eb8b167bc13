/*
 * Decides where the app goes on launch. It first makes sure the user has accepted the terms,
 * fetching the terms links and showing a consent dialog when needed, and then waits for an
 * auto-login result from SplashViewModel. When that result arrives it shows either a four-page
 * first-run guide or, if ADManager allows it, a splash ad from one of two ad SDKs picked at
 * random. Every path ends in jumpWhenCanClick, which opens the login screen or the main screen,
 * and the main route may then pass the launch URI to the share or QR-code handlers before closing.
 * The isAdClicked and isPause flags tie the ad callbacks to onPause and onResume, so coming back
 * from a clicked ad still moves the user on.
 */
package com.calridex.weihelite.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calridex.weihelite.BuildConfig;
import com.calridex.weihelite.R;
import com.calridex.weihelite.common.ADManager;
import com.calridex.weihelite.model.AdConfig;
import com.calridex.weihelite.model.Resource;
import com.calridex.weihelite.model.Status;
import com.calridex.weihelite.model.TermsUrl;
import com.calridex.weihelite.qrcode.SealQrCodeUISelector;
import com.calridex.weihelite.sp.UserConfigCache;
import com.calridex.weihelite.ui.BaseActivity;
import com.calridex.weihelite.ui.dialog.CommonDialog;
import com.calridex.weihelite.ui.fragment.PrivacyFragment;
import com.calridex.weihelite.utils.SDKUtils;
import com.calridex.weihelite.utils.ShareUtils;
import com.calridex.weihelite.utils.StatusBarUtils;
import com.calridex.weihelite.utils.ToastUtils;
import com.calridex.weihelite.utils.log.SLog;
import com.calridex.weihelite.viewmodel.AppViewModel;
import com.calridex.weihelite.viewmodel.SplashViewModel;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.youth.banner.indicator.CircleIndicator;
import com.zj.ad.ad.SplashAd;
import com.zj.ad.ad.ZjAdError;
import com.zj.ad.ad.ZjSplashAdListener;

import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.common.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SplashActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult. A full grant runs checkPrivacyAgreement
     * again, and a denial closes the splash.
     */
    private static final int REQUEST_PERMISSION_READ_PHONE_ID = 563;
    /**
     * Name of the query parameter that goWithUri reads from the launch URI to detect an in-app
     * share link.
     */
    private static final String SHARE_PARAM_SHARE_URL = "shareurl";
    /**
     * The guide is shown while the stored guide version is below this value, and the guide's final
     * button stores this value. Raising it therefore shows the guide once more to existing users.
     */
    private static final int GUIDE_VERSION = 1;
    private static final int SPLASH_MIN_TIME = 500;

    private AppViewModel appViewModel;
    private final String TAG = "SplashActivity";
    /**
     * Data URI of the launching intent, or null when there is none. When it is non-null, goWithUri
     * runs after the main screen opens, or a toast explains the link is ignored when the user is
     * not logged in.
     */
    private Uri intentUri;
    private SplashAd splashAd;
    private SplashAdLoader splashAdLoader;
    /**
     * Set only by the first SDK's click callback, and read in onPause.
     */
    private boolean isAdClicked;
    /**
     * Becomes true when the screen pauses after an ad click. While it is set, most ad-end
     * callbacks skip navigation and onResume navigates instead, so the user moves on only after
     * coming back.
     */
    private boolean isPause;
    private long currentOpenTime;
    private UserConfigCache mUserConfigCache;
    private String userAgreementUrl = "https://api.app.example/site/agrt/nv/nv_user_agrt.html";
    private String privacyUrl = "https://api.app.example/site/agrt/nv/nv_privacy_policy.html";
    /**
     * Link shown in the consent dialog. checkPrivacyAgreement replaces it with the server entry
     * whose isOpenUrl is true, and keeps this default when the fetch fails.
     */
    private String openUrl = "https://api.app.example/site/agrt/nv/nv_user_privacy_policy_explain.html";
    /**
     * Latest auto-login result, read by every navigation path. It stays false until the
     * SplashViewModel observer first fires.
     */
    private boolean isAutoLogin = false;

    @Override
    public boolean isObserveLogout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(getWindow());
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        currentOpenTime = System.currentTimeMillis();
        // A launcher-icon start that lands in a task that already has screens finishes at once, so
        // the existing screens come back instead of the launch flow running again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);

        // The data URI is taken before the consent check, because navigation after consent needs
        // it.
        Intent intent = getIntent();
        if (intent != null) {
            intentUri = intent.getData();
        }

        appViewModel = getAppViewModelProvider().get(AppViewModel.class);
        appViewModel.getAdConfig().observe(this, new Observer<Resource<AdConfig>>() {
            @Override
            public void onChanged(Resource<AdConfig> adConfigResource) {
            }
        });

        mUserConfigCache = new UserConfigCache(getApplicationContext());
        checkPrivacyAgreement();
    }

    /**
     * Without stored consent, it observes the terms-link result before requesting it, so the reply
     * cannot be missed, and opens the dialog on success or error. With consent it goes straight to
     * initViewModel.
     */
    private void checkPrivacyAgreement() {
        boolean isUserAgree = mUserConfigCache.isUserAgreeTerms();
        if (!isUserAgree) {
            appViewModel.getTermsUrlResult().observe(this, new Observer<Resource<List<TermsUrl>>>() {
                @Override
                public void onChanged(Resource<List<TermsUrl>> listResource) {
                    if (listResource.isSuccess()) {
                        // If more than one entry reports isOpenUrl, the last one in the list wins.
                        for (TermsUrl termsUrl : listResource.data) {
                            if (termsUrl.isOpenUrl()) {
                                openUrl = termsUrl.url;
                            }
                        }
                        showTermsDialog();
                    } else if (listResource.isError()) {
                        showTermsDialog();
                    }
                }
            });
            appViewModel.getTermsUrl();
        } else {
            initViewModel();
        }
    }

    /**
     * Runs only from realGoToMain, after MainActivity has been started. A local share link is
     * dispatched directly. Any other URI goes to the QR-code handler, and the splash closes only
     * when that handler reports its outcome.
     */
    private void goWithUri() {
        // 需要判断是分享链接还是其他
        String intentUrl = intentUri.toString();
        String shareUrl = intentUri.getQueryParameter(SHARE_PARAM_SHARE_URL);
        // For example, a URI carrying shareurl=X, where ShareUtils accepts X as local, skips QR
        // handling completely.
        if (shareUrl != null && ShareUtils.isLocalShareUrl(shareUrl)) {
            ShareUtils.dispatchShareUrl(this, shareUrl, intentUri);
            finish();
            return;
        }
        SealQrCodeUISelector qrCodeUISelector = new SealQrCodeUISelector(this);
        LiveData<Resource<String>> result = qrCodeUISelector.handleUri(intentUrl);
        Observer<Resource<String>> observer = new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // The observer detaches on the first non-LOADING result, so it handles exactly one
                // outcome. Both SUCCESS and ERROR close the splash.
                if (stringResource.status != Status.LOADING) {
                    result.removeObserver(this);
                }
                if (stringResource.status == Status.SUCCESS || stringResource.status == Status.ERROR) {
                    finish();
                }
            }
        };
        result.observe(this, observer);
    }

    /**
     * Reached from checkPrivacyAgreement when consent is already stored, or from the dialog's
     * positive button. It fixes the language to the China locale and then waits for the auto-login
     * result, which drives the next step.
     */
    private void initViewModel() {
        if (appViewModel == null) {
            appViewModel = getAppViewModelProvider().get(AppViewModel.class);
        }
        appViewModel.changeLanguage(LangUtils.RCLocale.LOCALE_CHINA);
        SplashViewModel splashViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        splashViewModel.getAutoLoginResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                SLog.d("ss_auto", "result = " + result);
                isAutoLogin = result;
                // With no stored guide (say version 0, which is below 1) the guide opens and the
                // ad step is skipped. The guide's button then navigates directly.
                if (mUserConfigCache.getGuideVersion() < GUIDE_VERSION) {
                    startUserGuidePage();
                    return;
                }
                // Consent is checked again here, so the ad shows only once the agreement has been
                // stored.
                if (mUserConfigCache.isUserAgreeTerms()) {
                    openSplashAD();
                }
            }
        });
    }

    /**
     * Routes on the login state passed in. A logged-out user goes to login, with a toast when a
     * launch URI will go unhandled. A logged-in user goes to main, where the URI is processed.
     */
    private void jumpWhenCanClick(boolean isAutoLogin) {
        if (!isAutoLogin) {
            if (intentUri != null) {
                ToastUtils.showToast(R.string.seal_qrcode_jump_without_login);
            }
            goToLogin();
        } else {
            goToMain();
        }
    }

    private void openSplashAD() {
        // The ad needs both the time check and the on/off switch. If either fails, navigation
        // happens at once.
        boolean isCanOpenSplashad = ADManager.INSTANCE.checkTimeSplashAd(this);
        boolean isSplashAdOpen = ADManager.INSTANCE.isSplashAdOpen(this);
        if (isCanOpenSplashad && isSplashAdOpen) {
            realOpenSplashAD();
        } else {
            //不展示splashad
            jumpWhenCanClick(isAutoLogin);
        }
    }

    /**
     * Data for one guide page: an image resource, a title and a subtitle, bound in the adapter's
     * convert method.
     */
    static class Model {
        public int drawableResId;
        public String title;
        public String subTitle;

        public Model(int drawableResId, String title, String subTitle) {
            this.drawableResId = drawableResId;
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    private void startUserGuidePage() {
        List<Model> data = new ArrayList<>();
        data.add(new Model(R.drawable.img_guide_1, "随心畅聊", "收发便捷 运行流畅"));
        data.add(new Model(R.drawable.img_guide_2, "精选好物", "足不出户 买尽好物"));
        data.add(new Model(R.drawable.img_guide_3, "有趣小视频", "有趣好玩小视频随时看"));
        data.add(new Model(R.drawable.img_guide_4, "与主播面对面", "大咖直播互动多"));

        // The guide layer is made visible over the splash layout. It is hidden until the guide is
        // needed.
        View viewById = findViewById(R.id.guideView);
        viewById.setVisibility(View.VISIBLE);
        ViewPager2 viewPager2 = findViewById(R.id.viewpager2);
        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.getIndicatorConfig().setNormalColor(getResources().getColor(R.color.guide_indicator_color));
        indicator.getIndicatorConfig().setSelectedColor(getResources().getColor(R.color.colorPrimary));
        // The indicator dot count matches the page count, which is four here.
        indicator.getIndicatorConfig().setIndicatorSize(data.size());

        Button btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the version first means the next launch skips the guide. Navigation then
                // uses the auto-login result already received.
                mUserConfigCache.setGuideVersion(GUIDE_VERSION);
                jumpWhenCanClick(isAutoLogin);
            }
        });

        BaseQuickAdapter<Model, BaseViewHolder> adapter = new BaseQuickAdapter<Model, BaseViewHolder>(R.layout.rv_item_new_user_guide) {
            @Override
            protected void convert(@NotNull BaseViewHolder holder, Model str) {
                holder.setImageResource(R.id.imageView, str.drawableResId);
                holder.setText(R.id.tvTitle, str.title);
                holder.setText(R.id.tvSubTitle, str.subTitle);
            }
        };

        // The indicator is updated on every scroll step. The next button shows only on the last
        // page, which is position 3 for the four pages here.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicator.onPageSelected(position);
                if (position == data.size() - 1) {
                    btn_next.setVisibility(View.VISIBLE);
                } else {
                    btn_next.setVisibility(View.GONE);
                }
            }
        });
        viewPager2.setAdapter(adapter);
        // The list is handed over after the adapter is attached, so the pager fills from this
        // call.
        adapter.setList(data);
    }

    /**
     * ADManager's random type selects the SDK. Type 0 uses SplashAd with its own listener, and
     * type 1 uses SplashAdLoader. Both render into the splash_view container.
     */
    private void realOpenSplashAD() {
        FrameLayout container = findViewById(R.id.splash_view);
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
                        // Skipped while paused after a click. onResume then handles navigation
                        // once the user comes back from the ad.
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
                        }
                    }

                    @Override
                    public void onZjAdDismissed() {
                        Log.d(TAG, "onZjAdDismissed");
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
                        }
                    }

                    @Override
                    public void onZjAdLoadTimeOut() {
                        Log.d(TAG, "onZjAdLoadTimeOut");
                        // A load timeout always navigates, whatever the pause state.
                        jumpWhenCanClick(isAutoLogin);
                    }

                    @Override
                    public void onZjAdShow() {
                        ADManager.INSTANCE.onSplashAdShow(SplashActivity.this);
                        Log.d(TAG, "onZjAdShow");
                    }

                    @Override
                    public void onZjAdClicked() {
                        Log.d(TAG, "onZjAdClicked");
                        isAdClicked = true;
                    }

                    @Override
                    public void onZjAdError(ZjAdError zjAdError) {
                        Log.e(TAG, "onZjAdError...code = " + zjAdError.getErrorCode() + "& msg = " + zjAdError.getErrorMsg());
                        // The error toast appears only in builds with the debug log flag on.
                        // Navigation happens either way.
                        if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
                            ToastUtils.showToast("zjADError " + zjAdError.getErrorMsg() + " code:" + zjAdError.getErrorCode());
                        }
                        jumpWhenCanClick(isAutoLogin);
                    }
                }, "YOUR_ZJ_SPLASH_AD_ID");
                splashAd.fetchAndShowIn(container);
                break;
            case 1:
                SplashAdListener listener = new SplashAdListener() {
                    @Override
                    public void onAdLoaded(ISplashAd ad) {
                    }

                    @Override
                    public void onAdExposure() {

                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "onAdClosed");
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
                        }
                    }

                    @Override
                    public void onAdError() {
                        Log.d(TAG, "onAdError");
                        // An error without platform details navigates at once, with no pause
                        // check.
                        jumpWhenCanClick(isAutoLogin);
                    }

                    @Override
                    public void onAdPlatformError(AdPlatformError adPlatformError) {
                        Log.d(TAG, "onAdPlatformError");
                        if (BuildConfig.MICROKERNEL_DEBUG_LOG) {
                            ToastUtils.showToast("msADError " + adPlatformError.getMessage() + " code:" + adPlatformError.getCode());
                        }
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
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
                            jumpWhenCanClick(isAutoLogin);
                        }
                    }

                    @Override
                    public void onAdSkip(ISplashAd ad) {
                        Log.d(TAG, "onAdSkip");
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
                        }
                    }

                    @Override
                    public void onAdTimeOver(ISplashAd ad) {
                        Log.d(TAG, "onAdTimeOver");
                        if (!isPause) {
                            jumpWhenCanClick(isAutoLogin);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed here, so these keys cannot close the splash while the
        // flow is running.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause after an ad click is remembered. Other pauses, such as the consent dialog
        // or the guide, do not trigger navigation on resume.
        if (isAdClicked) {
            isPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a clicked ad's page moves on to login or main.
        if (isPause) {
            jumpWhenCanClick(isAutoLogin);
        }
    }

    private void goToMain() {
        realGoToMain();
    }

    private void goToLogin() {
        realGoToLogin();
    }

    /**
     * The splash closes right after login starts, so back from login does not return here.
     */
    private void realGoToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * With a launch URI, closing waits for goWithUri, which finishes once the share dispatch or QR
     * handling is done.
     */
    private void realGoToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        if (intentUri != null) {
            goWithUri();
        } else {
            finish();
        }
    }

    /**
     * Declining shows a notice and closes the splash 3000 ms later. Accepting stores the
     * agreement, starts the SDKs that wait for consent, and continues the flow.
     */
    private void showTermsDialog() {
        PrivacyFragment.show(this, openUrl, new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onNegativeClick(View view, Bundle bundle) {
                ToastUtils.showLiveToast("若不同意本隐私政策，很遗憾我们将无法给您提供服务", 1, 3, 3);
                getHandler().postDelayed(() -> finish(), 3000);
            }

            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                // The agreement is stored before initViewModel, because the auto-login observer
                // checks isUserAgreeTerms again before showing an ad.
                mUserConfigCache.setUserAgreeTermsVersion();
                SDKUtils.initSDKAfterUserAgreeTerms(getApplicationContext());
                // 同意后开始初始化界面
                initViewModel();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_PHONE_ID:
                boolean granted = true;
                // Every result must be granted. An empty grantResults array leaves granted true
                // and continues.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    String deviceId = DeviceUtils.getDeviceId(this);
                    SLog.i("deviceId", deviceId);
                    checkPrivacyAgreement();
                } else {
                    finish();
                }
                break;
        }
    }
}
