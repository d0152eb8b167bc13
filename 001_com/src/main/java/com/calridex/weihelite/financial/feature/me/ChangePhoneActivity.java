/*
 * Lets a signed-in user replace their bound phone number. A new number must pass an 11-digit
 * pattern, and a graphic-code dialog gates sending the SMS code. The number, code, app id and the
 * trade password passed in at launch are then submitted through AccountInfoViewModel. LiveData
 * observers set up in initViewModel drive the UI: one follows the send-code request and stops the
 * countdown on failure, one renders the countdown on the send button, and one handles the change
 * result. On success the locally cached user record gets the new number, if it has loaded, and a
 * success fragment is shown.
 */
package com.calridex.weihelite.financial.feature.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calridex.weihelite.R;
import com.calridex.weihelite.databinding.ActivityChangePhoneBinding;
import com.calridex.weihelite.financial.feature.me.viewmodel.AccountInfoViewModel;
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity;
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo;
import com.calridex.weihelite.microkernel.net.util.EncryptUtil;
import com.calridex.weihelite.microkernel.widget.commentwidget.SimpleTextWatcher;
import com.calridex.weihelite.model.Status;
import com.calridex.weihelite.shortvideo.utils.Utils;
import com.calridex.weihelite.ui.dialog.SMSGraphicCodeDialog;
import com.calridex.weihelite.ui.fragment.SuccessFragment;
import com.calridex.weihelite.utils.ToastUtils;
import com.calridex.weihelite.viewmodel.UserInfoViewModel;

import org.jetbrains.annotations.Nullable;

public class ChangePhoneActivity extends BaseSettingToolbarActivity<ActivityChangePhoneBinding> {
    /**
     * Read from EncryptUtil in initView and sent with both the SMS-code request and the final
     * change request.
     */
    private String appId;
    /**
     * Taken from the launching intent and passed unchanged to changePhone; this screen never shows
     * or checks it.
     */
    private String tradePwd;//交易密码


    private UserInfoViewModel mUserInfoViewModel;
    /**
     * Filled by the user-info observer once loading succeeds; while it is still null, a successful
     * change skips updating the local cache.
     */
    private MicroUserCacheInfo mMicroUserCacheInfo;
    private AccountInfoViewModel mAccountInfoViewModel;

    /**
     * Callers pass the trade password and the current number; the old number is only displayed,
     * masked, in the hint text.
     */
    public static void start(Activity activity, String tradePwd, String oldNumber) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        intent.putExtra("tradePwd", tradePwd);
        intent.putExtra("oldNumber", oldNumber);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tradePwd = getIntent().getStringExtra("tradePwd");
        getBinding().etPhoneLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBinding().etPhoneLayout.setError(null);
                // An 11-character entry is taken as a complete number, so focus and the soft
                // keyboard are dropped; the format is checked later, not here.
                if (s.length() == 11) {
                    getBinding().etPhoneLayout.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getBinding().etPhoneLayout.getWindowToken(), 0);
                }
                // The button only needs both fields to be non-empty; the real validation happens
                // in postChangePhoneInfo.
                getBinding().btnNext.setEnabled(checkLoginBtnEnableState());
            }
        });
        getBinding().etVerifyCodeLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBinding().etVerifyCodeLayout.setError(null);
                getBinding().btnNext.setEnabled(checkLoginBtnEnableState());
            }
        });

        appId = EncryptUtil.getAppId();
        getBinding().btnNext.setOnClickListener(v -> postChangePhoneInfo());
        getBinding().tvSendCode.setOnClickListener(v -> {
            String phone = binding.etPhoneLayout.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.seal_login_toast_phone_number_is_null);
                return;
            }
            // Matches 11 digits that start with 1 and have a second digit from 3 to 9, so
            // 13812345678 passes while 12812345678 fails.
            if (!phone.matches("^1(3|4|5|6|7|8|9)\\d{9}$")) {
                binding.etPhoneLayout.setError(getString(R.string.login_phone_number_invalid));
                return;
            }

            SMSGraphicCodeDialog smsGraphicCodeDialog = new SMSGraphicCodeDialog();
            // The SMS request is sent only after the user confirms the graphic code, and its token
            // and answer go along with it.
            smsGraphicCodeDialog.setOnConfirmClickListener((token, graphicCode) -> {
                mAccountInfoViewModel.sendChangePhoneVerifyCode(phone, appId, graphicCode, token);
                // The countdown starts before the request result is known; the send-code observer
                // stops it again if the request fails.
                mAccountInfoViewModel.startCodeCountDown();
                binding.tvSendCode.setEnabled(false);
                smsGraphicCodeDialog.dismissAllowingStateLoss();
                // A zero delay still queues the focus request on the view's message queue, so it
                // runs after this callback returns and after the dismissal has been issued.
                getBinding().etVerifyCode.postDelayed(new ShowKeyboardRunnable(this), 0);
                return null;
            });
            smsGraphicCodeDialog.show(getSupportFragmentManager(), "smsGraphicCodeDialog");
        });

        binding.tvHint.append(Utils.getDisplayPhoneNumber(getIntent().getStringExtra("oldNumber")));
        setTitleText("更换手机号码");
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mUserInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        mAccountInfoViewModel = new ViewModelProvider(this).get(AccountInfoViewModel.class);

        mUserInfoViewModel.getMicroUserInfo().observe(this,
                microUserCacheInfoResource -> {
                    if (microUserCacheInfoResource.isSuccess()) {
                        mMicroUserCacheInfo = microUserCacheInfoResource.data;
                    }

                });
        mAccountInfoViewModel.getChangePhoneResult().observe(this,
                networkResult -> {
                    // Success and error both close the loading dialog and loading opens it; any
                    // other status changes nothing.
                    if (networkResult.isSuccess()) {
                        dismissLoadingDialog();
                        if (mMicroUserCacheInfo != null) {

                            // The cached phone is read again from the input field, so it reflects
                            // the text present at the moment the result arrives.
                            mMicroUserCacheInfo.setPhone(binding.etPhone.getText().toString().trim());
                            mUserInfoViewModel.updateMicroUserInfo(mMicroUserCacheInfo);
                        }

                        // The success page shows the new number in masked form via
                        // Utils.getDisplayPhoneNumber.
                        addFragment(SuccessFragment.newInstance(getString(R.string.replace_phone_result, Utils.getDisplayPhoneNumber(binding.etPhone.getText().toString())), R.drawable.ic_success), false);

                    } else if (networkResult.isError()) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(networkResult.message);
                    } else if (networkResult.isLoading()) {
                        showLoadingDialog("");
                    }
                });
        mAccountInfoViewModel.getSendChangePhoneVerifyCodeResult().observe(this,
                voidNetworkResult -> {
                    Status status = voidNetworkResult.status;
                    if (status == Status.SUCCESS) {
                        ToastUtils.showToast(R.string.seal_login_toast_send_code_success);
                    } else if (status != Status.LOADING) {
                        mAccountInfoViewModel.stopCodeCountDown();
                        ToastUtils.showToast(voidNetworkResult.message);
                    }
                });
        mAccountInfoViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer second) {
                // While seconds remain, the button shows a label such as "42s" and is disabled; at
                // zero or below it is re-enabled with the send-code label.
                if (second > 0) {
                    binding.tvSendCode.setEnabled(false);
                    binding.tvSendCode.setText(second + "s");
                } else {
                    binding.tvSendCode.setEnabled(true);
                    binding.tvSendCode.setText(R.string.seal_login_send_code);
                }
            }
        });
    }

    private boolean checkLoginBtnEnableState() {
        return !TextUtils.isEmpty(getBinding().etPhoneLayout.getEditText().getText()) &&
                !TextUtils.isEmpty(getBinding().etVerifyCodeLayout.getEditText().getText());
    }


    /**
     * 提交更改手机号
     */
    private void postChangePhoneInfo() {

        String phone = binding.etPhoneLayout.getEditText().getText().toString().trim();
        String verifyCode = binding.etVerifyCodeLayout.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            binding.etPhoneLayout.setError(getString(R.string.seal_login_toast_phone_number_is_null));
            return;
        }
        // Uses the same pattern as the send-code check, so a number edited after the code was
        // requested is still rejected if it is malformed.
        if (!phone.matches("^1(3|4|5|6|7|8|9)\\d{9}$")) {
            binding.etPhoneLayout.setError(getString(R.string.login_phone_number_invalid));
            return;
        }
        // Only the presence of the code is checked here; whether it is correct is left to
        // changePhone.
        if (TextUtils.isEmpty(verifyCode)) {
            binding.etVerifyCodeLayout.setError(getString(R.string.seal_login_toast_code_is_null));
            return;
        }


        mAccountInfoViewModel.changePhone(binding.etPhone.getText().toString(), appId, binding.etVerifyCode.getText().toString(), tradePwd);

    }
}
