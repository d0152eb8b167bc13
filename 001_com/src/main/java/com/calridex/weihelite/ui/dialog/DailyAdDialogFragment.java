/*
 * Shows a full-width daily promotion dialog whose image comes from the shared app view model and
 * whose tap opens an H5 ad page for the signed-in user. onViewCreated wires the close button and
 * starts observing two sources: the sign-tip result, which supplies the image URL, and the micro
 * user info, which is cached in userInfo. Tapping the image dismisses the dialog, logs an
 * analytics event and, once user info has arrived, opens the H5 ad with that user's details.
 */
package com.calridex.weihelite.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.model.MicroUserCacheInfo;
import com.calridex.weihelite.microkernel.utils.MobclickAgent;
import com.calridex.weihelite.microkernel.utils.UmengEventUtils;
import com.calridex.weihelite.ui.BaseActivity;
import com.calridex.weihelite.viewmodel.AppViewModel;
import com.calridex.weihelite.viewmodel.UserInfoViewModel;
import com.zj.ad.ZjH5ContentListener;
import com.zj.ad.ZjUser;
import com.zj.ad.ad.H5Ad;

public class DailyAdDialogFragment extends DialogFragment {

    private AppViewModel appViewModel;
    private UserInfoViewModel mUserInfoViewModel;
    /**
     * Latest successful user info; stays null until the observer delivers one, and the image tap
     * needs it to open the ad.
     */
    private MicroUserCacheInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_daily_ad, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside taps do not close it, so the close icon or the image are the
        // only ways out.
        setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the full screen width in pixels while keeping the window's current height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView iv = view.findViewById(R.id.imageView);

        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());

        // Scoped to the host activity, so it shares user data with other screens of that activity.
        mUserInfoViewModel = new ViewModelProvider(getActivity()).get(UserInfoViewModel.class);
        // The host activity must be a BaseActivity; this view model comes from its app-level
        // provider rather than from the fragment.
        appViewModel = ((BaseActivity) getActivity()).getAppViewModelProvider().get(AppViewModel.class);

        // Tied to the fragment's lifecycle, not the view's; the image loads only when the result
        // succeeded and carries data.
        appViewModel.signTipResult.observe(this, resource -> {
            if(resource.isSuccessDataNonNull()){
                Glide.with(this).load(resource.data.imgUrl).into(iv);
            }
        });


        mUserInfoViewModel.getMicroUserInfo().observe(getViewLifecycleOwner(), resource -> {
            if (resource.isSuccess()) {
                userInfo = resource.data;
            }
        });


        // Dismisses and logs the click first, so both happen even when no user info has arrived
        // yet and no ad opens.
        iv.setOnClickListener(v -> {
            dismiss();
            MobclickAgent.onEventObject(getContext(), "welfareCentreClick", UmengEventUtils.getUserIDTimeExtra());

            if (userInfo != null) {
                // Maps the cached user's chat id, nickname and portrait into the ad user, with an
                // empty string for the fourth field.
                ZjUser zjUser = new ZjUser(userInfo.getChatId(), userInfo.getNickName(), userInfo.getPortraitUri(), "");
                // Every ad callback here is left empty, so rewards, clicks and exits are not
                // handled by this dialog.
                new H5Ad(requireActivity(), zjUser, new ZjH5ContentListener() {
                    @Override
                    public void onZjAdReward(ZjUser zjUser, int i) {

                    }

                    @Override
                    public void onZjAdReward(String s) {

                    }

                    @Override
                    public void onZjAdTradeId(String s) {

                    }

                    @Override
                    public void onZjAdClick() {

                    }

                    @Override
                    public void onIntegralExpend(ZjUser zjUser, int i) {

                    }

                    @Override
                    public void onIntegralNotEnough(ZjUser zjUser, int i) {

                    }

                    @Override
                    public void onFinishTasks(ZjUser zjUser, int i) {

                    }

                    @Override
                    public void onGameExit(ZjUser zjUser) {

                    }

                    @Override
                    public void onZjAdLoaded(String s) {

                    }

                    @Override
                    public void onZjUserBehavior(String s) {

                    }
                }, "YOUR_ZJ_H5_AD_ID");
            }
        });


    }

}
