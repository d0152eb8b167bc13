/*
 * Connects MicroInviteActivity's @BindView fields to views found under a root view and routes
 * clicks on tvCopy and tvShare to onViewClicked. Every lookup is required, so a missing id or a
 * wrong view type throws during binding. The two clickable views are kept in fields so that unbind
 * can remove their listeners after clearing every bound field on the activity.
 */
package com.calridex.weihelite.financial.feature.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayoutold.SlidingTabLayout;
import com.calridex.weihelite.R;

public class MicroInviteActivity_ViewBinding implements Unbinder {
  private MicroInviteActivity target;

  private View tvCopyView;

  private View tvShareView;

  @UiThread
  public MicroInviteActivity_ViewBinding(MicroInviteActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroInviteActivity_ViewBinding(final MicroInviteActivity target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'ivTitle'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvMyInviteCode = Utils.findRequiredViewAsType(source, R.id.tvMyInviteCode, "field 'tvMyInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flAD = Utils.findRequiredViewAsType(source, R.id.flAD, "field 'flAD'", FrameLayout.class);
    target.clQRContent = Utils.findRequiredViewAsType(source, R.id.clQRContent, "field 'clQRContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroInviteActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivTitle = null;
    target.ivQRCode = null;
    target.tvMsg = null;
    target.tvMyInviteCode = null;
    target.tvCopy = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.tvShare = null;
    target.flAD = null;
    target.clQRContent = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
