/*
 * Holds typed references to the six views of the dialog_light_tg layout under its ConstraintLayout
 * root: a close image, two lamp images, one seek bar and two text views. Both inflate methods
 * inflate the layout and hand it to bind, which can also be called directly on an existing tree.
 * bind fills every field once through the private constructor or throws, so a returned instance
 * never has a null view.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogLightTgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final AppCompatImageView ivLampPer0;

  @NonNull
  public final AppCompatImageView ivLampPer100;

  /**
   * This class only holds the SeekBar and sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  private DialogLightTgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogClose, @NonNull AppCompatImageView ivLampPer0,
      @NonNull AppCompatImageView ivLampPer100, @NonNull SeekBar sbBrightness,
      @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.ivLampPer0 = ivLampPer0;
    this.ivLampPer100 = ivLampPer100;
    this.sbBrightness = sbBrightness;
    this.tvName = tvName;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLightTgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightTgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false, so the parent only supplies layout params; when
    // attachToParent is true the root is added to the parent by hand, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_light_tg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightTgBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // Lookups run in field order, ivDialogClose first and tvValue last, and id is reassigned
    // before each one so the code after the block knows which lookup failed.
    missingId: {
      id = R.id.ivDialogClose;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.ivLampPer0;
      AppCompatImageView ivLampPer0 = rootView.findViewById(id);
      if (ivLampPer0 == null) {
        break missingId;
      }

      id = R.id.ivLampPer100;
      AppCompatImageView ivLampPer100 = rootView.findViewById(id);
      if (ivLampPer100 == null) {
        break missingId;
      }

      id = R.id.sbBrightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // rootView must itself be the ConstraintLayout, not a child of it, or this cast throws
      // ClassCastException.
      return new DialogLightTgBinding((ConstraintLayout) rootView, ivDialogClose, ivLampPer0,
          ivLampPer100, sbBrightness, tvName, tvValue);
    }
    // For example, a layout lacking ivLampPer100 stops at the third lookup with id equal to
    // R.id.ivLampPer100, and that id's resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
