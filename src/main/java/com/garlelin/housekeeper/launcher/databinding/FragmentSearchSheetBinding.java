/*
 * Binds the fragment_search_sheet layout, whose root is a ConstraintLayout, to typed references
 * for an image view and a seek bar. inflate builds the tree and passes it to bind. bind returns a
 * binding only when both ids are found, and otherwise throws naming the missing one.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentSearchSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivSetting;

  public final SeekBar sbVolume;

  private FragmentSearchSheetBinding(ConstraintLayout rootView, ImageView ivSetting,
      SeekBar sbVolume) {
    this.rootView = rootView;
    this.ivSetting = ivSetting;
    this.sbVolume = sbVolume;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSearchSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root, not the parent; attaching,
    // when asked for, goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchSheetBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.sbVolume;
      SeekBar sbVolume = rootView.findViewById(id);
      if (sbVolume == null) {
        break missingId;
      }

      return new FragmentSearchSheetBinding((ConstraintLayout) rootView, ivSetting, sbVolume);
    }
    // If only sbVolume is absent, id still holds R.id.sbVolume, and the message names that view by
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
