/*
 * Holds typed references to the ten views of the dialog_light_tg_ts layout under its
 * ConstraintLayout root, including two seek bars, sbBrightness and sbColorTem, along with their
 * text views. The two inflate methods build the tree and pass it to bind, and bind may also take a
 * tree inflated elsewhere. All fields are final and set once in the private constructor after bind
 * has found each view, so later code can read them without null checks.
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

public final class DialogLightTgTsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final AppCompatImageView ivLampPer0;

  @NonNull
  public final AppCompatImageView ivLampPer100;

  @NonNull
  public final SeekBar sbBrightness;

  /**
   * A second SeekBar beside sbBrightness; the two are separate views, and this class ties no value
   * of one to the other.
   */
  @NonNull
  public final SeekBar sbColorTem;

  @NonNull
  public final TextView tvColorTem;

  @NonNull
  public final TextView tvCool;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvWarm;

  private DialogLightTgTsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogClose, @NonNull AppCompatImageView ivLampPer0,
      @NonNull AppCompatImageView ivLampPer100, @NonNull SeekBar sbBrightness,
      @NonNull SeekBar sbColorTem, @NonNull TextView tvColorTem, @NonNull TextView tvCool,
      @NonNull TextView tvName, @NonNull TextView tvValue, @NonNull TextView tvWarm) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.ivLampPer0 = ivLampPer0;
    this.ivLampPer100 = ivLampPer100;
    this.sbBrightness = sbBrightness;
    this.sbColorTem = sbColorTem;
    this.tvColorTem = tvColorTem;
    this.tvCool = tvCool;
    this.tvName = tvName;
    this.tvValue = tvValue;
    this.tvWarm = tvWarm;
  }

  /**
   * Returns the same view object that bind received, so the caller can add it to a container or
   * use it as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with a null parent and false, which leaves the root detached and without
   * parent layout params.
   */
  @NonNull
  public static DialogLightTgTsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightTgTsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps one path into bind, which needs
    // the inflated root rather than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_light_tg_ts, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightTgTsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    // The label lets any failed lookup skip past the return straight to the error path below,
    // without a flag variable or nested ifs.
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

      id = R.id.sbColorTem;
      SeekBar sbColorTem = rootView.findViewById(id);
      if (sbColorTem == null) {
        break missingId;
      }

      id = R.id.tvColorTem;
      TextView tvColorTem = rootView.findViewById(id);
      if (tvColorTem == null) {
        break missingId;
      }

      id = R.id.tvCool;
      TextView tvCool = rootView.findViewById(id);
      if (tvCool == null) {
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

      id = R.id.tvWarm;
      TextView tvWarm = rootView.findViewById(id);
      if (tvWarm == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; several share a type, so
      // swapping two TextViews or the two SeekBars would still compile but bind the wrong views.
      return new DialogLightTgTsBinding((ConstraintLayout) rootView, ivDialogClose, ivLampPer0,
          ivLampPer100, sbBrightness, sbColorTem, tvColorTem, tvCool, tvName, tvValue, tvWarm);
    }
    // Of the ten lookups, a tree missing both sbColorTem and tvWarm reports only sbColorTem, the
    // fifth id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
