/*
 * Binds the exhibition lamp control layout, holding a color picker, two seek bars, two icons and
 * three text views under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind, which looks up each child in a fixed order. The first missing child aborts with a
 * NullPointerException carrying its resource name. A successful call returns a binding whose eight
 * child fields are all non-null.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

import top.defaults.colorpicker.ColorPickerView;

public final class ActivityExhibitionLampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The picker comes from the top.defaults colorpicker library. The view under this ID must be
   * that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLock;

  /**
   * Only the presence and type of this SeekBar are checked; its range and progress come from the
   * layout or the caller.
   */
  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final SeekBar sbWhite;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvWhite;

  private ActivityExhibitionLampBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull ImageView ivClose, @NonNull ImageView ivLock,
      @NonNull SeekBar sbBrightness, @NonNull SeekBar sbWhite, @NonNull TextView tvName,
      @NonNull TextView tvValue, @NonNull TextView tvWhite) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.ivClose = ivClose;
    this.ivLock = ivLock;
    this.sbBrightness = sbBrightness;
    this.sbWhite = sbWhite;
    this.tvName = tvName;
    this.tvValue = tvValue;
    this.tvWhite = tvWhite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhibitionLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitionLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so bind sees the layout root itself. It is added
    // to parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_exhibition_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhibitionLampBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order from colorPicker to tvWhite. With both seek bars missing, only
    // sbBrightness is reported, because the break happens at the first null.
    missingId: {
      id = R.id.colorPicker;
      ColorPickerView colorPicker = rootView.findViewById(id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.sbBrightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sbWhite;
      SeekBar sbWhite = rootView.findViewById(id);
      if (sbWhite == null) {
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

      id = R.id.tvWhite;
      TextView tvWhite = rootView.findViewById(id);
      if (tvWhite == null) {
        break missingId;
      }

      // The root is cast only here, after all eight children are found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing ID.
      return new ActivityExhibitionLampBinding((ConstraintLayout) rootView, colorPicker, ivClose,
          ivLock, sbBrightness, sbWhite, tvName, tvValue, tvWhite);
    }
    // The int ID is turned into its resource name so the message is readable. For example, a
    // missing tvValue produces a message ending in id/tvValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
