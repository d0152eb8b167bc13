/*
 * Binds the dynamic screen layout: a ConstraintLayout root holding an app bar layout, a collapsing
 * toolbar layout, header user, avatar and notification views, an SVGA image view, a sliding tab
 * strip and a ViewPager. Every child view is required. bind looks up all thirteen in a fixed order
 * and returns a binding only if each one is present; otherwise it throws a NullPointerException
 * that names the first missing id. The inflate overloads inflate the layout detached, optionally
 * add it to a parent and delegate to bind, so both entry points run the same checks.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayoutold.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calridex.weihelite.R;
import com.calridex.weihelite.microkernel.widget.imageview.RoundedImageView;
import com.calridex.weihelite.microkernel.widget.systembar.StatusBarViewPlaceHolder;
import com.opensource.svgaplayer.SVGAImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentDynamicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * The binding only holds this tab strip reference. It does no wiring between the tabs and
   * viewPager.
   */
  @NonNull
  public final SlidingTabLayout dynamicTabLayout;

  /**
   * flNotify, ivNotifyAvatar and tvNotifyCount are found through separate ids, and the binding
   * keeps no link between them.
   */
  @NonNull
  public final FrameLayout flNotify;

  @NonNull
  public final ImageView ivAddDynamic;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CircleImageView ivNotifyAvatar;

  @NonNull
  public final LinearLayout llHeaderUser;

  @NonNull
  public final RoundedImageView profileImage;

  /**
   * The placeholder comes from the app's own widget package. bind only checks that it exists.
   */
  @NonNull
  public final StatusBarViewPlaceHolder statusbarPlaceholder;

  @NonNull
  public final SVGAImageView svgaImageView;

  @NonNull
  public final TextView tvNotifyCount;

  @NonNull
  public final ViewPager viewPager;

  private FragmentDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull SlidingTabLayout dynamicTabLayout, @NonNull FrameLayout flNotify,
      @NonNull ImageView ivAddDynamic, @NonNull ImageView ivBack,
      @NonNull CircleImageView ivNotifyAvatar, @NonNull LinearLayout llHeaderUser,
      @NonNull RoundedImageView profileImage,
      @NonNull StatusBarViewPlaceHolder statusbarPlaceholder, @NonNull SVGAImageView svgaImageView,
      @NonNull TextView tvNotifyCount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.dynamicTabLayout = dynamicTabLayout;
    this.flNotify = flNotify;
    this.ivAddDynamic = ivAddDynamic;
    this.ivBack = ivBack;
    this.ivNotifyAvatar = ivNotifyAvatar;
    this.llHeaderUser = llHeaderUser;
    this.profileImage = profileImage;
    this.statusbarPlaceholder = statusbarPlaceholder;
    this.svgaImageView = svgaImageView;
    this.tvNotifyCount = tvNotifyCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the returned view is always
    // the layout root that bind expects. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups follow, one per field, each storing its id first. For example, if
    // app_bar_layout and collapsing_toolbar_layout are found but dynamic_tab_layout is not,
    // control jumps to the throw with id equal to R.id.dynamic_tab_layout.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.dynamic_tab_layout;
      // A view with this id but of another type fails here with ClassCastException, which is not
      // caught and never reaches the missing-id message.
      SlidingTabLayout dynamicTabLayout = rootView.findViewById(id);
      if (dynamicTabLayout == null) {
        break missingId;
      }

      id = R.id.flNotify;
      FrameLayout flNotify = rootView.findViewById(id);
      if (flNotify == null) {
        break missingId;
      }

      id = R.id.ivAddDynamic;
      ImageView ivAddDynamic = rootView.findViewById(id);
      if (ivAddDynamic == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNotifyAvatar;
      CircleImageView ivNotifyAvatar = rootView.findViewById(id);
      if (ivNotifyAvatar == null) {
        break missingId;
      }

      id = R.id.llHeaderUser;
      LinearLayout llHeaderUser = rootView.findViewById(id);
      if (llHeaderUser == null) {
        break missingId;
      }

      id = R.id.profile_image;
      RoundedImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.statusbar_placeholder;
      StatusBarViewPlaceHolder statusbarPlaceholder = rootView.findViewById(id);
      if (statusbarPlaceholder == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      id = R.id.tvNotifyCount;
      TextView tvNotifyCount = rootView.findViewById(id);
      if (tvNotifyCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout. Binding a different
      // view throws ClassCastException here.
      return new FragmentDynamicBinding((ConstraintLayout) rootView, appBarLayout,
          collapsingToolbarLayout, dynamicTabLayout, flNotify, ivAddDynamic, ivBack,
          ivNotifyAvatar, llHeaderUser, profileImage, statusbarPlaceholder, svgaImageView,
          tvNotifyCount, viewPager);
    }
    // Reached only through a break, so id always names the lookup that failed. The name comes from
    // the root's resources, which must know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
