/*
 * Holds typed references to the fourteen views of the dialog_light_rgb_pwm layout under its
 * ConstraintLayout root: a close image, four frame layouts, five text views and four seek bars.
 * Either of the two inflate methods builds the tree and ends in bind, and bind can also be called
 * directly on a tree that already exists. bind looks up every view by id exactly once and passes
 * them to the private constructor. The fields are therefore set only at construction and never
 * change, and a missing view or a root of another type fails before any object is built.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogLightRgbPwmBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it as the ConstraintLayout it
   * was cast to in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final FrameLayout layoutBlue;

  @NonNull
  public final FrameLayout layoutGreen;

  @NonNull
  public final FrameLayout layoutRed;

  @NonNull
  public final FrameLayout layoutWhite;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvWhite;

  /**
   * Like the other view fields, the seek bars are public final so callers read them directly; each
   * is found inside the root by bind, and this class sets no range, progress or listener on them.
   */
  @NonNull
  public final AppCompatSeekBar vsbBlue;

  @NonNull
  public final AppCompatSeekBar vsbGreen;

  @NonNull
  public final AppCompatSeekBar vsbRed;

  @NonNull
  public final AppCompatSeekBar vsbWhite;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogLightRgbPwmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogClose, @NonNull FrameLayout layoutBlue,
      @NonNull FrameLayout layoutGreen, @NonNull FrameLayout layoutRed,
      @NonNull FrameLayout layoutWhite, @NonNull TextView tvBlue, @NonNull TextView tvGreen,
      @NonNull TextView tvName, @NonNull TextView tvRed, @NonNull TextView tvWhite,
      @NonNull AppCompatSeekBar vsbBlue, @NonNull AppCompatSeekBar vsbGreen,
      @NonNull AppCompatSeekBar vsbRed, @NonNull AppCompatSeekBar vsbWhite) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.layoutBlue = layoutBlue;
    this.layoutGreen = layoutGreen;
    this.layoutRed = layoutRed;
    this.layoutWhite = layoutWhite;
    this.tvBlue = tvBlue;
    this.tvGreen = tvGreen;
    this.tvName = tvName;
    this.tvRed = tvRed;
    this.tvWhite = tvWhite;
    this.vsbBlue = vsbBlue;
    this.vsbGreen = vsbGreen;
    this.vsbRed = vsbRed;
    this.vsbWhite = vsbWhite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static DialogLightRgbPwmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightRgbPwmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is passed only so the root's layout
    // params can be built from it, and any attaching is done by hand below so that bind sees the
    // same root either way.
    View root = inflater.inflate(R.layout.dialog_light_rgb_pwm, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightRgbPwmBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = R.id.ivDialogClose;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.layoutBlue;
      FrameLayout layoutBlue = rootView.findViewById(id);
      if (layoutBlue == null) {
        break missingId;
      }

      id = R.id.layoutGreen;
      FrameLayout layoutGreen = rootView.findViewById(id);
      if (layoutGreen == null) {
        break missingId;
      }

      id = R.id.layoutRed;
      FrameLayout layoutRed = rootView.findViewById(id);
      if (layoutRed == null) {
        break missingId;
      }

      id = R.id.layoutWhite;
      FrameLayout layoutWhite = rootView.findViewById(id);
      if (layoutWhite == null) {
        break missingId;
      }

      id = R.id.tvBlue;
      TextView tvBlue = rootView.findViewById(id);
      if (tvBlue == null) {
        break missingId;
      }

      id = R.id.tvGreen;
      TextView tvGreen = rootView.findViewById(id);
      if (tvGreen == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRed;
      TextView tvRed = rootView.findViewById(id);
      if (tvRed == null) {
        break missingId;
      }

      id = R.id.tvWhite;
      TextView tvWhite = rootView.findViewById(id);
      if (tvWhite == null) {
        break missingId;
      }

      id = R.id.vsbBlue;
      AppCompatSeekBar vsbBlue = rootView.findViewById(id);
      if (vsbBlue == null) {
        break missingId;
      }

      id = R.id.vsbGreen;
      AppCompatSeekBar vsbGreen = rootView.findViewById(id);
      if (vsbGreen == null) {
        break missingId;
      }

      id = R.id.vsbRed;
      AppCompatSeekBar vsbRed = rootView.findViewById(id);
      if (vsbRed == null) {
        break missingId;
      }

      id = R.id.vsbWhite;
      AppCompatSeekBar vsbWhite = rootView.findViewById(id);
      if (vsbWhite == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not itself a ConstraintLayout, for instance when bind is handed a child view.
      return new DialogLightRgbPwmBinding((ConstraintLayout) rootView, ivDialogClose, layoutBlue,
          layoutGreen, layoutRed, layoutWhite, tvBlue, tvGreen, tvName, tvRed, tvWhite, vsbBlue,
          vsbGreen, vsbRed, vsbWhite);
    }
    // id still holds the id whose lookup returned null; for example, if vsbRed is absent, the
    // twelve earlier lookups pass, id is R.id.vsbRed, and getResourceName yields a name in
    // package:type/entry form ending in id/vsbRed.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in the lookup order is named, even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
