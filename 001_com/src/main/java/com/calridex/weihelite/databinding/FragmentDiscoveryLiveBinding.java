/*
 * Binds the live discovery layout, which exposes only its FrameLayout root and no child views, so
 * bind needs no lookups and cannot report a missing id.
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
 * 直播
 */
public final class FragmentDiscoveryLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDiscoveryLiveBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.fragment_discovery_live, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryLiveBinding bind(@NonNull View rootView) {
    // With no children to find, this check is the only validation. Without it, a null argument
    // would give a binding whose getRoot returns null, since casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDiscoveryLiveBinding((FrameLayout) rootView);
  }
}
