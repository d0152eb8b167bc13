/*
 * Binds the shop discovery layout, which exposes nothing but its FrameLayout root, so binding
 * needs no child lookups and has no missing-id error path.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

/**
 * 商店
 */
public final class FragmentDiscoveryShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDiscoveryShopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.fragment_discovery_shop, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryShopBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. It rejects null explicitly, because the cast below would
    // let null through and give a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view that is not a FrameLayout fails here with ClassCastException.
    return new FragmentDiscoveryShopBinding((FrameLayout) rootView);
  }
}
