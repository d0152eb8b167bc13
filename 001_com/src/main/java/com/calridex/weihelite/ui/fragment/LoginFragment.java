/*
 * Drives a login screen that takes a phone number plus either a password or an SMS code, and also
 * starts WeChat and one-key login. Text watchers keep the login button enabled only while the
 * fields the current mode needs are non-empty. Clicks validate input and pass the request to the
 * activity-scoped LoginViewModel, whose LiveData results are handled by the observers registered
 * in onInitViewModel. On success the fragment opens MainActivity, then optionally a set-password
 * or inviter screen, and finishes the host activity. A WeChat account that has no binding is sent
 * to the SMS login activity with request code 4, and its result returns through onActivityResult,
 * which follows the same navigation.
 */
package com.calridex.weihelite.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.calridex.weihelite.R;
import com.calridex.weihelite.financial.feature.me.FirstSetLoginPwdActivity;
import com.calridex.weihelite.financial.feature.me.NewUserInfoActivity;
import com.calridex.weihelite.microkernel.net.util.EncryptUtil;
import com.calridex.weihelite.microkernel.utils.SPManager;
import com.calridex.weihelite.microkernel.widget.commentwidget.SimpleTextWatcher;
import com.calridex.weihelite.model.Status;
import com.calridex.weihelite.model.TermsUrl;
import com.calridex.weihelite.model.UserCacheInfo;
import com.calridex.weihelite.model.UserInfo;
import com.calridex.weihelite.ui.activity.InviterActivity;
import com.calridex.weihelite.ui.activity.MainActivity;
import com.calridex.weihelite.ui.activity.sms.InputPhoneNumActivity;
import com.calridex.weihelite.ui.activity.sms.LoginWithSMSActivity;
import com.calridex.weihelite.ui.dialog.CommonDialog;
import com.calridex.weihelite.utils.SpanUtils;
import com.calridex.weihelite.utils.ToastUtils;
import com.calridex.weihelite.utils.URLSpan;
import com.calridex.weihelite.viewmodel.AppViewModel;
import com.calridex.weihelite.viewmodel.LoginViewModel;
import com.calridex.weihelite.viewmodel.UserInfoViewModel;
import com.calridex.weihelite.wx.WXManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.List;

/**
 * 用于显示登陆界面的 Fragment
 */
public class LoginFragment extends BaseFragment {

    /**
     * Found with findView in onInitView, unlike the ButterKnife fields below, so they are null
     * until that runs.
     */
    private TextInputLayout phoneNumberEdit;
    private TextInputLayout passwordEdit;
    private TextView btnLogin;
    private LoginViewModel loginViewModel;
    private UserInfoViewModel mUserInfoViewModel;
    private AppViewModel mAppViewModel;
    private String appId;
    /**
     * Selects which second field checkLoginBtnEnableState and the btn_login branch require; the
     * countdown observer ignores ticks while it is false.
     */
    private boolean isVerifyCodeLogin = false;
    /**
     * Set when a WeChat login is redirected to SMS binding; while true, incoming WeChat auth
     * events do not start wechatLogin. onResume resets it.
     */
    private boolean isBindingWechat = false;
    @BindView(R.id.etVerifyCodeLayout)
    TextInputLayout etVerifyCodeLayout;
    @BindView(R.id.tvLoginByVerifyCode)
    TextView tvLoginByVerifyCode;
    @BindView(R.id.tvForgetPassword)
    TextView tvForgetPassword;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.btn_wechat_login)
    LinearLayout btnLoginWechat;
    @BindView(R.id.btn_login_one_key)
    LinearLayout btnLoginOneKey;
    @BindView(R.id.tvAgree)
    TextView tvPrivacy;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    /**
     * Defaults for the terms links; the getTermsUrlResult observer overwrites URL and title when
     * the server returns matching entries.
     */
    private String userAgreementUrl = "https://api.vendor.example/site/agrt/nv/nv_user_agrt.html";
    private String privacyUrl = "https://api.vendor.example/site/agrt/nv/nv_privacy_policy.html";
    private String userAgreementTitle = "用户协议";
    private String privacyTitle = "隐私政策";

    /**
     * Matches the literal 1 passed to LoginWithSMSActivity from tvLoginByVerifyCode;
     * onActivityResult also accepts 4, the code used for WeChat binding.
     */
    private static final int LOGIN_WITH_SMS_REQUEST = 1;

    /**
     * Captured once from the first successful micro user info (empty string when it has no chat
     * id). It is compared with the logged-in chat id so that the same user is not sent to the
     * inviter screen again.
     */
    private String lastLoginChatId;
    private boolean isSameUser = false;

    /**
     * Returns true only when the phone has text and the field for the current mode has text; for
     * example, a phone with an empty password in password mode gives false.
     */
    private boolean checkLoginBtnEnableState() {
        if (TextUtils.isEmpty(phoneNumberEdit.getEditText().getText())) {
            return false;
        }else {
            if(isVerifyCodeLogin) {
                return !TextUtils.isEmpty(etVerifyCodeLayout.getEditText().getText());
            }else {
                return !TextUtils.isEmpty(passwordEdit.getEditText().getText());
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_fragment_login;
    }

    /**
     * Removes earlier observers before observing again so repeated calls do not stack handlers,
     * and observes before firing the request so the loading state is seen. A full profile goes to
     * main plus optional follow-up screens; an incomplete one goes to NewUserInfoActivity carrying
     * both flags. Either way the host finishes.
     */
    private void checkUserInfoIsFull(boolean goSetInviter,boolean goSetPwd) {
        mUserInfoViewModel.checkUserInfo.removeObservers(this);
        mUserInfoViewModel.checkUserInfo.observe(this, resource -> {
            if (resource.isLoading()) {
                showLoadingDialog("");
            } else if (resource.isSuccess()) {
                dismissLoadingDialog();
                if (resource.data.isFull) {
                    toMain(resource.data.userInfo.userId);
                    // The set-password screen takes priority and receives goSetInviter to pass on;
                    // the inviter screen opens directly only when no password is needed.
                    if (goSetPwd) FirstSetLoginPwdActivity.start(getActivity(), goSetInviter);
                    else if (goSetInviter) InviterActivity.start(getActivity());
                } else {
                    NewUserInfoActivity.start(getActivity(),goSetInviter,goSetPwd,resource.data.userInfo);
                }
                getActivity().finish();
            } else if (resource.isError()) {
                dismissLoadingDialog();
                showToast(resource.message);
            }
        });
        mUserInfoViewModel.checkUserInfo();
    }

    private void login(String phoneNumber,String password){
        loginViewModel.login(phoneNumber, password);
    }

    private void sendCode(String appId,String phoneNumber,String smsSendType){
        loginViewModel.sendCode(101, appId, phoneNumber, smsSendType);
    }

    private void showForgetPassword(){
        InputPhoneNumActivity.Companion.openPhoneNum(requireActivity(), 0);
    }

    /**
     * Switches the visible inputs between the two modes. The password field uses INVISIBLE so it
     * keeps its layout space, while the others use GONE. The button state is recomputed because
     * the required field changes.
     */
    private void showLoginByVerifyCode(boolean isLoginByVerifyCode){
        etVerifyCodeLayout.setVisibility(isLoginByVerifyCode?View.VISIBLE:View.GONE);
        tvSendCode.setVisibility(isLoginByVerifyCode?View.VISIBLE:View.GONE);
        tvForgetPassword.setVisibility(isLoginByVerifyCode?View.GONE:View.VISIBLE);
        passwordEdit.setVisibility(isLoginByVerifyCode?View.INVISIBLE:View.VISIBLE);
        tvLoginByVerifyCode.setText(isLoginByVerifyCode?getString(R.string.login_by_password):getString(R.string.login_by_verify_code));
        phoneNumberEdit.setHint(isLoginByVerifyCode?"手机号":getString(R.string.seal_login_phone_number));
        btnLogin.setEnabled(checkLoginBtnEnableState());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录&注册
        if ((requestCode == LOGIN_WITH_SMS_REQUEST||requestCode == 4) && resultCode == Activity.RESULT_OK){
            data.getBooleanExtra("isFull", true);
            boolean goSetPwd = data.getBooleanExtra("goSetPwd", false);
            boolean goSetInviter = data.getBooleanExtra("goSetInviter", false);
            UserInfo userInfo = data.getParcelableExtra("userInfo");
            toMain(userInfo.userId);
            if (goSetPwd) FirstSetLoginPwdActivity.start(getActivity(), goSetInviter);
            else if (goSetInviter) InviterActivity.start(getActivity());
            getActivity().finish();
        }
    }

    /**
     * The id is sent as the "userId" extra; login success passes getId() while checkUserInfoIsFull
     * passes userInfo.userId.
     */
    private void toMain(String mChatId) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("userId",mChatId);
        startActivity(intent);
    }

    @Override
    protected void onClick(View view, int id) {
        switch (id){
            case R.id.btn_login:
                // isAgreeTerms mirrors cbAgree through its change listener; password and WeChat
                // login are blocked until it is true.
                if (!loginViewModel.isAgreeTerms.getValue()) {
                    ToastUtils.showToast("请先阅读并勾选使用协议以及隐私政策");
                    return;
                }
                String phone = phoneNumberEdit.getEditText().getText().toString().trim();
                String password = passwordEdit.getEditText().getText().toString().trim();
                String verifyCode = etVerifyCodeLayout.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    phoneNumberEdit.setError(getString(R.string.seal_login_toast_phone_number_is_null));
                    return;
                }else if (isVerifyCodeLogin && !phone.matches("^1(3|4|5|6|7|8|9)\\d{9}$")) {
                    phoneNumberEdit.setError(getString(R.string.login_phone_number_invalid));
                    return;
                }else {
                    if (isVerifyCodeLogin) {
                        if (TextUtils.isEmpty(verifyCode)) {
                            etVerifyCodeLayout.setError(getString(R.string.seal_login_toast_code_is_null));
                            return;
                        }else {
                            loginViewModel.loginByVerifyCode(phone, appId, verifyCode);
                        }
                    }else {
                        if (TextUtils.isEmpty(password)) {
                            passwordEdit.setError(getString(R.string.seal_login_toast_password_is_null));
                            return;
                        }else {
                            // Length is measured on the untrimmed editor text and the space check
                            // on the trimmed value, so inner spaces fail. Example: " abc123 " has
                            // length 8 (inside 6–18), and trimmed "abc123" has no space, so it
                            // passes.
                            if (passwordEdit.getEditText().length() < 6 || passwordEdit.getEditText().length() > 18) {
                                passwordEdit.setError(getString(R.string.seal_login_toast_passwords_invalid));
                                return;
                            }else if (password.contains(" ")) {
                                passwordEdit.setError(getString(R.string.seal_login_toast_password_cannot_contain_spaces));
                                return;
                            }else {
                                login(phone, password);
                            }
                        }

                    }

                }
                break;

            case R.id.btn_login_one_key:
                // Only posts true for observers of oneKeyLoginTrigger; unlike the other two
                // buttons, no terms check runs here.
                loginViewModel.oneKeyLoginTrigger.postValue(true);
                break;

            case R.id.btn_wechat_login:
                if (!loginViewModel.isAgreeTerms.getValue()) {
                    ToastUtils.showToast("请先阅读并勾选使用协议以及隐私政策");
                    return;
                }
                // The reply arrives in the wechatAuthResult observer, which sends the WeChat
                // SendAuth request.
                loginViewModel.getWechatAuth();
                break;
        }
    }

    @Override
    protected void onInitView(Bundle bundle, Intent intent) {
        phoneNumberEdit = (TextInputLayout) findView(R.id.etPhoneLayout);
        passwordEdit = (TextInputLayout) findView(R.id.etPasswordLayout);
        btnLogin = (TextView) findView(R.id.btn_login, true);
        // Both layouts route to onClick(View, int) through this fragment, so the ButterKnife
        // bindings must already be in place here.
        btnLoginOneKey.setOnClickListener(this);
        btnLoginWechat.setOnClickListener(this);
        phoneNumberEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumberEdit.setError(null);
                // At 11 characters, a full mobile number, focus is cleared and the keyboard is
                // hidden.
                if(s.length() == 11){
                    phoneNumberEdit.clearFocus();
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
                }
                btnLogin.setEnabled(checkLoginBtnEnableState());
            }
        });
        etVerifyCodeLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etVerifyCodeLayout.setError(null);
                btnLogin.setEnabled(checkLoginBtnEnableState());
            }
        });
        passwordEdit.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordEdit.setError(null);
                btnLogin.setEnabled(checkLoginBtnEnableState());
            }
        });
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // postValue applies asynchronously, so isAgreeTerms can lag a click made in the same
            // frame.
            loginViewModel.isAgreeTerms.postValue(isChecked);
        });
        updatePrivacyTextView();

        // Sent with SMS verification requests and to LoginWithSMSActivity.
        appId = EncryptUtil.getAppId();
    }

    @Override
    protected void onInitViewModel() {
        // Activity scope lets these view models be shared with the host's other screens;
        // AppViewModel comes from the app-level provider, which also carries WeChat auth events.
        loginViewModel = new ViewModelProvider(getActivity()).get(LoginViewModel.class);
        mUserInfoViewModel = new ViewModelProvider(getActivity()).get(UserInfoViewModel.class);
        mAppViewModel = getAppViewModelProvider().get(AppViewModel.class);

        loginViewModel.getLoginResult().observe(this,resource -> {
            if(resource.status == Status.SUCCESS){
                // Work runs in the dismiss callback, so navigation happens after the loading
                // dialog is gone.
                dismissLoadingDialog(()->{
                    showToast(R.string.seal_login_toast_success);
                    SPManager.getInstance(LoginFragment.this.getContext()).encode("show_logoff_dialog_time", -1);
                    // If micro user info has not loaded yet, lastLoginChatId is null and the
                    // comparison is false unless the new chat id is also null.
                    isSameUser = TextUtils.equals(lastLoginChatId, resource.data.getChatid());
                    mUserInfoViewModel.updateMyMicroUserInfo();
                    toMain(resource.data.getId());

                    boolean goSetPwd = !resource.data.isSetLoginPwd();
                    // Example: a different user with no inviter set and isHint true gets true; the
                    // same user always gets false.
                    boolean goSetInviter = !isSameUser && !resource.data.isSetInviter() && resource.data.isHint();
                    if (goSetPwd){
                        FirstSetLoginPwdActivity.start(getActivity(),goSetInviter);
                    }else if (goSetInviter){
                        InviterActivity.start(getActivity());
                    }
                    getActivity().finish();

                });

            }else if(resource.status == Status.LOADING){
                showLoadingDialog(R.string.seal_loading_dialog_logining);
            }else {
                // For code 30001 the user is told the WeChat account is unbound, binding mode is
                // set, and SMS login opens with request code 4.
                if(resource.code == 30001){
                    dismissLoadingDialog(()->{
                        ToastUtils.showToast("该微信号未绑定微核账号，请先绑定");
                        isBindingWechat = true;
                        LoginWithSMSActivity.Companion.login(this, appId, 4);
                    });
                }else {
                    dismissLoadingDialog(()->{
                        new CommonDialog.Builder()
                                .setContentMessage(resource.message)
                                .setIsOnlyConfirm(true)
                                .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onPositiveClick(View view, Bundle dialogParams) { }

                                    @Override
                                    public void onNegativeClick(View view, Bundle dialogParams) { }
                                })
                                .build()
                                .show(getParentFragmentManager(), null);
                    });
                }

            }
        });

        // Prefilling from the last cached login is on unless the host intent sets showLastLogin to
        // false.
        if (getActivity().getIntent().getBooleanExtra("showLastLogin", true)){
            loginViewModel.getLastLoginUserCache().observe(this, new Observer<UserCacheInfo>() {
                @Override
                public void onChanged(UserCacheInfo userCacheInfo) {
                    phoneNumberEdit.getEditText().setText(userCacheInfo.getPhoneNumber());
                }
            });
        }
        String prettyID = getActivity().getIntent().getStringExtra("prettyID");
        if (!TextUtils.isEmpty(prettyID)) phoneNumberEdit.getEditText().setText(prettyID);

        loginViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                // Ticks are ignored outside verify-code mode. A positive value shows "Ns" and
                // disables the button; zero or below restores the label.
                if(!isVerifyCodeLogin) return;
                if(time > 0){
                    tvSendCode.setEnabled(false);
                    tvSendCode.setText(time+"s");
                }else {
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText(R.string.seal_login_send_code);
                }
            }
        });
        loginViewModel.phoneAreaCode.observe(this, phoneArea -> {

        });
        loginViewModel.sendLoginVerifyCodeResult.observe(this, resource -> {
            switch (resource.status){
                case SUCCESS:
                    showToast(R.string.seal_login_toast_send_code_success);
                    break;
                case LOADING:
                    break;
                default:
                    // On failure the countdown started at send time is stopped.
                    loginViewModel.stopCodeCountDown();
                    showToast(resource.message);
                    break;
            }

        });
        mUserInfoViewModel.getMicroUserInfo().observe(this, resource -> {
            // Only the first success is kept; storing "" when no chat id exists stops later
            // successes from replacing it.
            if (resource.isSuccess() && lastLoginChatId == null) {
                if (resource.data != null && resource.data.getChatId() != null)
                    lastLoginChatId = resource.data.getChatId();
                else lastLoginChatId = "";
            }
        });
        loginViewModel.wechatAuthResult.observe(this, resource -> {
            if (resource.isSuccess()) {
                // The server-issued state is forwarded in the WeChat request and returns with the
                // auth code through wechatAuthEvent.
                String state = resource.data.get("state").getAsString();
                // 登录操作
                IWXAPI api = WXManager.getInstance().getWXAPI();
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showToast("您手机尚未安装微信，请安装后再登录");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = state;
                api.sendReq(req);
            }
            if (resource.isError()) {
                ToastUtils.showToast(resource.message);
            }
        });
        mAppViewModel.wechatAuthEvent.observe(this, definiteWechatAuthResp -> {
            // Skipped during binding so the code from the binding flow is not used for a second
            // login.
            if (!isBindingWechat) loginViewModel.wechatLogin(definiteWechatAuthResp.code, definiteWechatAuthResp.state);
        });
        mAppViewModel.getTermsUrlResult().observe(this, resource -> {
            if (resource.isSuccess()) {
                List<TermsUrl> termsUrlList = resource.data;
                // Each privacy or user-agreement entry overwrites the current link, so for
                // duplicates the last one wins; other entries are ignored.
                for (TermsUrl termsUrl : termsUrlList) {
                    if (termsUrl.isPrivacy()) {
                        privacyUrl = termsUrl.url;
                        privacyTitle = termsUrl.name;
                    }else if (termsUrl.isUserAgreement()) {
                        userAgreementUrl = termsUrl.url;
                        userAgreementTitle = termsUrl.name;
                    }

                }
                updatePrivacyTextView();
            }else if (resource.isError()) {

            }
        });
    }

    private void updatePrivacyTextView() {
        // Builds the agreement sentence with each title as a clickable span that opens its URL.
        SpanUtils.with(tvPrivacy)
                .append("我已阅读并同意 ")
                .append(userAgreementTitle).setClickSpan(new URLSpan(userAgreementUrl, userAgreementTitle))
                .append(" 和 ")
                .append(privacyTitle).setClickSpan(new URLSpan(privacyUrl, privacyTitle))
                .create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request 5000 grants READ_PHONE_STATE, the box is ticked, and its listener then sets
        // isAgreeTerms.
        if (requestCode == 5000 && PermissionCheckUtil.checkPermissions(getContext(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
            cbAgree.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears binding mode when the user returns, so later WeChat events log in normally.
        isBindingWechat = false;
    }

    @OnClick({R.id.tvLoginByVerifyCode, R.id.tvForgetPassword, R.id.tvSendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLoginByVerifyCode:
                LoginWithSMSActivity.Companion.login(this, appId, 1);
                break;
            case R.id.tvForgetPassword:
                showForgetPassword();
                break;
            case R.id.tvSendCode:
                String phone = phoneNumberEdit.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.seal_login_toast_phone_number_is_null);
                    return;
                }else {
                    if(!phone.matches("^1(3|4|5|6|7|8|9)\\d{9}$")){
                        phoneNumberEdit.setError(getString(R.string.login_phone_number_invalid));
                        return;
                    }
                    // The countdown starts and the button is disabled right away, without waiting
                    // for the send result; a failure stops the countdown in the
                    // sendLoginVerifyCodeResult observer.
                    loginViewModel.sendLoginVerifyCode(appId, phone);
                    loginViewModel.startCodeCountDown();
                    tvSendCode.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Only loginMobile is applied, filling the phone field.
     */
    public void setLoginParams(String loginMobile, String userPwd, String smsCode) {
        phoneNumberEdit.getEditText().setText(loginMobile);
    }
}
