/*
 * Binds the comment input layout, a LinearLayout root holding an emoji edit text, a meme image
 * view, an inner LinearLayout and a send text view. Every path ends in bind: the layout is
 * inflated unattached, optionally added to a parent, and then bind resolves each child by id and
 * refuses to return a partial binding.
 */
package com.calridex.weihelite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.edsilfer.emojilibrary.view.EmojiEditText;

import com.calridex.weihelite.R;

public final class FragmentDynamicCommentEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiEditText etComment;

  @NonNull
  public final ImageView ivMeme;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final TextView tvSend;

  private FragmentDynamicCommentEditBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiEditText etComment, @NonNull ImageView ivMeme,
      @NonNull LinearLayout llComment, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.ivMeme = ivMeme;
    this.llComment = llComment;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicCommentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicCommentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies layout params. Adding the view happens below, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_dynamic_comment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicCommentEditBinding bind(@NonNull View rootView) {
    int id;
    // id doubles as the error report. It is set before each lookup, so breaking out leaves it
    // naming the view that failed, such as R.id.ivMeme when only etComment was found.
    missingId: {
      id = R.id.etComment;
      EmojiEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ivMeme;
      ImageView ivMeme = rootView.findViewById(id);
      if (ivMeme == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, distinct from the llComment child found above.
      return new FragmentDynamicCommentEditBinding((LinearLayout) rootView, etComment, ivMeme,
          llComment, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
