/*
 * Binds the privacy dialog layout: a ConstraintLayout root holding a title, a WebView, and cancel
 * and confirm text views. Both inflate overloads inflate the layout unattached and pass the result
 * to bind. bind fetches the four children by id in a fixed order and throws, naming the first
 * absent one, so a returned binding never has a null field.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class FragmentDialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonTvDialogCancel;

  @NonNull
  public final TextView commonTvDialogConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private FragmentDialogPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonTvDialogCancel, @NonNull TextView commonTvDialogConfirm,
      @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.commonTvDialogCancel = commonTvDialogCancel;
    this.commonTvDialogConfirm = commonTvDialogConfirm;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the new root. The step
    // below then adds the root to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps to the error code below with id left at the id that failed. For
    // example, if only the confirm view is absent, the cancel view is found, id becomes
    // common_tv_dialog_confirm, and the message names that resource.
    missingId: {
      id = R.id.common_tv_dialog_cancel;
      TextView commonTvDialogCancel = rootView.findViewById(id);
      if (commonTvDialogCancel == null) {
        break missingId;
      }

      id = R.id.common_tv_dialog_confirm;
      TextView commonTvDialogConfirm = rootView.findViewById(id);
      if (commonTvDialogConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      // findViewById is generic, so a view with this id that is not a WebView fails with
      // ClassCastException on this assignment rather than being reported as missing.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentDialogPrivacyBinding((ConstraintLayout) rootView, commonTvDialogCancel,
          commonTvDialogConfirm, tvTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
