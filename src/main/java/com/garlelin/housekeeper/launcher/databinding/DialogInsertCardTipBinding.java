/*
 * Gives typed access to the dialog_insert_card_tip layout, an image and a title under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind finds both
 * children by id before calling the private constructor, so neither field is ever null.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogInsertCardTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInsertCard;

  @NonNull
  public final TextView tvTitle;

  private DialogInsertCardTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivInsertCard, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivInsertCard = ivInsertCard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsertCardTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsertCardTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left off in the inflate call and done by addView instead, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_insert_card_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsertCardTipBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.ivInsertCard;
      ImageView ivInsertCard = rootView.findViewById(id);
      if (ivInsertCard == null) {
        break missingId;
      }

      // Reached only when ivInsertCard was found, so a missing title is reported even though the
      // image lookup passed.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogInsertCardTipBinding((ConstraintLayout) rootView, ivInsertCard, tvTitle);
    }
    // With both children absent the message names ivInsertCard, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
