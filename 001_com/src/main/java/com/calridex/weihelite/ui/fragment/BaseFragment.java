/*
 * Gives screens a shared lifecycle. onCreateView inflates getLayoutResId() and binds the
 * ButterKnife fields, onViewCreated calls onInitView and then onInitViewModel, and onDestroyView
 * cancels pending posts and unbinds. Views registered through findView(id, true) report taps to
 * onClick(view, id). Only one loading dialog at a time is tracked, together with its start time,
 * so dismissLoadingDialog can keep a brief one up a little longer.
 */
package com.calridex.weihelite.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calridex.weihelite.common.BaseApplication;
import com.calridex.weihelite.ui.dialog.LoadingDialog;
import com.calridex.weihelite.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment from a layout id with ButterKnife bindings. Subclasses set up views in onInitView and
 * observers in onInitViewModel, and get clicks of views found with findView(id, true) in
 * onClick(view, id).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView, so neither findView overload may be called before then.
     */
    private View rootView;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private long dialogCreateTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    protected void onInitViewModel() {
    }

    protected void onClick(View view, int id) {
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Binding right after inflation means the annotated view fields are ready when onInitView
        // runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before onInitViewModel, so observers may touch them as soon as they
        // fire.
        onInitView(savedInstanceState, requireActivity().getIntent());
        onInitViewModel();
    }

    @Override
    public void onDestroyView() {
        // A close still waiting from dismissLoadingDialog is dropped here, so neither that
        // dialog's dismiss nor its runnable runs.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected View findView(int id, boolean clickable) {
        View view = rootView.findViewById(id);
        if (clickable) view.setOnClickListener(this);
        return view;
    }

    /** ViewModels kept in the Application's store, shared app-wide. */
    protected ViewModelProvider getAppViewModelProvider() {
        Application app = requireActivity().getApplication();
        // The Application serves as the ViewModelStoreOwner, so it must be a BaseApplication or
        // the cast throws ClassCastException.
        return new ViewModelProvider((BaseApplication) app, ViewModelProvider.AndroidViewModelFactory.getInstance(app));
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    protected void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    protected void showLoadingDialog(String msg) {
        // A second call while a dialog is tracked is ignored. Nothing is shown once state is
        // saved, since committing then would throw IllegalStateException.
        if (loadingDialog != null || getParentFragmentManager().isStateSaved()) return;
        dialogCreateTime = System.currentTimeMillis();
        loadingDialog = new LoadingDialog();
        loadingDialog.setLoadingInformation(msg);
        loadingDialog.show(getParentFragmentManager(), "loading_dialog");
    }

    protected void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    /**
     * A dialog shown for less than 500 ms closes 300 ms later. The runnable runs once it is gone,
     * also when none was showing.
     */
    protected void dismissLoadingDialog(Runnable runnable) {
        LoadingDialog dialog = loadingDialog;
        // Clearing the field first lets a new showLoadingDialog open at once, even while this one
        // waits for its delayed close.
        loadingDialog = null;
        Runnable close = () -> {
            if (dialog != null) dialog.dismissAllowingStateLoss();
            if (runnable != null) runnable.run();
        };
        // A dialog dismissed 200 ms after showing closes 300 ms later, at 500 ms; one dismissed at
        // 600 ms closes at once.
        if (dialog != null && System.currentTimeMillis() - dialogCreateTime < 500) handler.postDelayed(close, 300);
        else close.run();
    }
}
