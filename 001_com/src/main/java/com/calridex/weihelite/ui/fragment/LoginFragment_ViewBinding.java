/*
 * Binds LoginFragment's annotated views from an inflated root view and connects the verify-code,
 * forget-password and send-code views to onViewClicked through debouncing click listeners. unbind
 * reverses this by clearing the fragment's fields and detaching those listeners. It must be called
 * once, after construction.
 */
package com.calridex.weihelite.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calridex.weihelite.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Holds the three clickable views so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View view7f091026;

  private View view7f091009;

  private View view7f091074;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description, when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvLoginByVerifyCode, "field 'tvLoginByVerifyCode' and method 'onViewClicked'");
    target.tvLoginByVerifyCode = Utils.castView(view, R.id.tvLoginByVerifyCode, "field 'tvLoginByVerifyCode'", TextView.class);
    view7f091026 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one is done,
    // which limits double taps on send-code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'", TextView.class);
    view7f091009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which looks up and casts in one
    // step.
    target.etVerifyCodeLayout = Utils.findRequiredViewAsType(source, R.id.etVerifyCodeLayout, "field 'etVerifyCodeLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    view7f091074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnLoginWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat_login, "field 'btnLoginWechat'", LinearLayout.class);
    target.btnLoginOneKey = Utils.findRequiredViewAsType(source, R.id.btn_login_one_key, "field 'btnLoginOneKey'", LinearLayout.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvAgree, "field 'tvPrivacy'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginByVerifyCode = null;
    target.tvForgetPassword = null;
    target.etVerifyCodeLayout = null;
    target.tvSendCode = null;
    target.btnLoginWechat = null;
    target.btnLoginOneKey = null;
    target.tvPrivacy = null;
    target.cbAgree = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    view7f091026.setOnClickListener(null);
    view7f091026 = null;
    view7f091009.setOnClickListener(null);
    view7f091009 = null;
    view7f091074.setOnClickListener(null);
    view7f091074 = null;
  }
}
