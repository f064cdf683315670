/*
 * Holds typed references to the five views of the dialog_search layout, a CheckBox, a SeekBar and
 * three TextViews, under a ConstraintLayout root. inflate builds the tree and delegates to bind,
 * which finds each view by id and either returns a fully populated instance or throws before one
 * is constructed.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held; this class never reads or sets its checked state.
   */
  @NonNull
  public final CheckBox cbDismiss;

  @NonNull
  public final SeekBar sbSearch;

  @NonNull
  public final TextView tvDevCount;

  @NonNull
  public final TextView tvSearching;

  @NonNull
  public final TextView tvTip;

  private DialogSearchBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbDismiss,
      @NonNull SeekBar sbSearch, @NonNull TextView tvDevCount, @NonNull TextView tvSearching,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.cbDismiss = cbDismiss;
    this.sbSearch = sbSearch;
    this.tvDevCount = tvDevCount;
    this.tvSearching = tvSearching;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params at inflation; attaching, if requested, happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these five ids, as long as the view itself is a
   * ConstraintLayout; findViewById searches the view and its descendants.
   */
  @NonNull
  public static DialogSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = R.id.cbDismiss;
      CheckBox cbDismiss = rootView.findViewById(id);
      if (cbDismiss == null) {
        break missingId;
      }

      id = R.id.sbSearch;
      SeekBar sbSearch = rootView.findViewById(id);
      if (sbSearch == null) {
        break missingId;
      }

      id = R.id.tvDevCount;
      TextView tvDevCount = rootView.findViewById(id);
      if (tvDevCount == null) {
        break missingId;
      }

      id = R.id.tvSearching;
      TextView tvSearching = rootView.findViewById(id);
      if (tvSearching == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new DialogSearchBinding((ConstraintLayout) rootView, cbDismiss, sbSearch, tvDevCount,
          tvSearching, tvTip);
    }
    // Reached only by a break, with id naming the failed lookup; if tvDevCount is missing,
    // cbDismiss and sbSearch resolve, id becomes R.id.tvDevCount, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so bind's @NonNull result always
    // holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
