/*
 * Wraps the contacts list layout that has a header, exposing its FrameLayout root and four
 * required children, one of them the binding of an included toolbar. Both inflate overloads
 * inflate the layout unattached and then call bind. bind looks up each child by id and either
 * returns a fully populated binding or throws, naming the first id it could not find.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calridex.weihelite.R;

public final class FragmentContactsListWithHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton ibAdd;

  @NonNull
  public final MainLayoutTitleBinding mainToolbar;

  @NonNull
  public final TextView tvTitle;

  private FragmentContactsListWithHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageButton ibAdd,
      @NonNull MainLayoutTitleBinding mainToolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ibAdd = ibAdd;
    this.mainToolbar = mainToolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsListWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsListWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind works on the layout's own root. When
    // attaching is asked for, it is done by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_contacts_list_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsListWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and the block is left,
    // id still holds the missing view's id, and the message below names it.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ibAdd;
      ImageButton ibAdd = rootView.findViewById(id);
      if (ibAdd == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      View mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }
      // The included toolbar gets its own binding, whose bind does its own lookups inside that
      // view.
      MainLayoutTitleBinding binding_mainToolbar = MainLayoutTitleBinding.bind(mainToolbar);

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the passed view to be a FrameLayout.
      return new FragmentContactsListWithHeaderBinding((FrameLayout) rootView, container, ibAdd,
          binding_mainToolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
