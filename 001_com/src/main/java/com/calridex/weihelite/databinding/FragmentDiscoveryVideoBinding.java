/*
 * Binds the video discovery layout, a bare FrameLayout with no child views exposed, so bind only
 * checks the argument and casts it.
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
 * 视频
 */
public final class FragmentDiscoveryVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDiscoveryVideoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.fragment_discovery_video, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryVideoBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and be stored, since there are no
    // lookups that would fail on it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDiscoveryVideoBinding((FrameLayout) rootView);
  }
}
