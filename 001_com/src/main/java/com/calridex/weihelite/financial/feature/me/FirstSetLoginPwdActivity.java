/*
 * Asks a user who has no login password yet to set one, or to skip. The commit button checks that
 * the password is non-empty and matches the confirmation, then calls
 * LoginViewModel.firstSetLoginPwd. Its result observer shows a toast, flags the cached user record
 * as having a login password and closes the screen. On both success and skip, the goSetInviter
 * extra decides whether InviterActivity is opened first. The toolbar back icon is removed and the
 * back key does nothing, so those two paths are the only ways out.
 */
package com.calridex.weihelite.financial.feature.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.calridex.weihelite.databinding.ActivityFirstSetLoginPwdBinding;
import com.calridex.weihelite.financial.ui.base.BaseSettingToolbarActivity;
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo;
import com.calridex.weihelite.ui.activity.InviterActivity;
import com.calridex.weihelite.utils.ToastUtils;
import com.calridex.weihelite.viewmodel.LoginViewModel;
import com.calridex.weihelite.viewmodel.UserInfoViewModel;

import org.jetbrains.annotations.Nullable;

/**
 * 第一次设置登录密码
 **/
public class FirstSetLoginPwdActivity extends BaseSettingToolbarActivity<ActivityFirstSetLoginPwdBinding> {

    LoginViewModel mViewModel;
    private UserInfoViewModel mUserInfoViewModel;
    private MicroUserCacheInfo mMicroUserCacheInfo;

    /**
     * goSetInviter is read again on skip and on success, so the launcher decides up front whether
     * the inviter screen follows.
     */
    public static void start(Activity activity, boolean goSetInviter) {
        Intent intent = new Intent();
        intent.setClass(activity, FirstSetLoginPwdActivity.class);
        intent.putExtra("goSetInviter", goSetInviter);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("设置登录密码");
        showDivider();
        getBinding().btnCommit.setOnClickListener(v -> {
            // Both values are trimmed, so a password made only of spaces is treated as empty.
            String password = getBinding().cetPassword.getText().toString().trim();
            String confirmPassword = getBinding().cetConfirmPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
                return;
            }
            if (!TextUtils.equals(password, confirmPassword)) {
                ToastUtils.showToast("两次输入的密码不一致");
                return;
            }
            mViewModel.firstSetLoginPwd(password, confirmPassword);
        });
        // Clearing the icon and its listener removes toolbar back navigation, matching the empty
        // onBackPressed.
        getLeftImage().setImageDrawable(null);
        getLeftImage().setOnClickListener(null);
        getRightText().setText("跳过");
        getRightText().setOnClickListener(v -> {
            if (getIntent().getBooleanExtra("goSetInviter", false)) {
                InviterActivity.start(this);
            }
            finish();
        });

    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        mViewModel.firstSetLoginPwdResult.observe(this, resource -> {
            // Every emission is passed to showResourceStatus; only success gets the extra handling
            // below.
            showResourceStatus(resource);
            if (resource.isSuccess()) {
                ToastUtils.showToast("设置密码成功");
                if (getIntent().getBooleanExtra("goSetInviter", false)) {
                    InviterActivity.start(this);
                }
                // If the user info has not loaded yet, the local flag is not set, but the screen
                // still closes.
                if (mMicroUserCacheInfo != null) {
                    mMicroUserCacheInfo.setSetLoginPwd(true);
                    mUserInfoViewModel.updateMicroUserInfo(mMicroUserCacheInfo);
                }
                finish();
            }
        });
        mUserInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        mUserInfoViewModel.getMicroUserInfo().observe(this, microUserCacheInfoResource -> {
            if (microUserCacheInfoResource.isSuccess()) {
                mMicroUserCacheInfo = microUserCacheInfoResource.data;
                // The account field shows the chat id from the cached record as soon as it loads.
                getBinding().cetAccount.setText(mMicroUserCacheInfo.getChatId());
            }

        });
    }

    // Back navigation is disabled; the user has to set a password or skip.
    @Override
    public void onBackPressed() {

    }
}
