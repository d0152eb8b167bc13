/*
 * Binds the item_friend_moments_only_text layout, whose root is a ConstraintLayout holding one
 * required text view with id tv_content. Both inflate overloads end in bind, which checks that one
 * child and builds the object.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class ItemFriendMomentsOnlyTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvContent;

  /**
   * rootView and constraintLayout receive the same object from bind, so either field gives the
   * root.
   */
  private ItemFriendMomentsOnlyTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendMomentsOnlyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendMomentsOnlyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from the parent so bind receives the item's own root; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.item_friend_moments_only_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ConstraintLayout fails with ClassCastException on this first cast, before
   * any id is checked.
   */
  @NonNull
  public static ItemFriendMomentsOnlyTextBinding bind(@NonNull View rootView) {
    // The root view itself is the constraint layout.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemFriendMomentsOnlyTextBinding((ConstraintLayout) rootView, constraintLayout,
          tvContent);
    }
    // Reached only when tv_content is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
