/*
 * Gives typed access to the dialog_light_rgb layout, which holds a ColorPickerView from the
 * top.defaults.colorpicker library, two SeekBars, a close image and three text views. inflate
 * builds the tree and calls bind, which finds all seven children by id in order. bind passes them,
 * with the root cast to ConstraintLayout, to the private constructor. A binding therefore never
 * holds a null view, and its references are fixed at bind time.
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

public final class DialogLightRgbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A library view type, bound the same way as platform views since findViewById only needs a View
   * subclass.
   */
  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final ImageView ivDialogClose;

  /**
   * The two SeekBars share a type, so only their ids tell sbBrightness from sbWhite. Swapping the
   * ids in the layout would swap the fields without any error.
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

  /**
   * Arguments are positional and three of them are TextViews, so the order here must stay in step
   * with the call in bind.
   */
  private DialogLightRgbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPicker, @NonNull ImageView ivDialogClose,
      @NonNull SeekBar sbBrightness, @NonNull SeekBar sbWhite, @NonNull TextView tvName,
      @NonNull TextView tvValue, @NonNull TextView tvWhite) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.ivDialogClose = ivDialogClose;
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
  public static DialogLightRgbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightRgbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation. Attaching happens through addView,
    // which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_light_rgb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightRgbBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.colorPicker;
      ColorPickerView colorPicker = rootView.findViewById(id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.ivDialogClose;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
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

      return new DialogLightRgbBinding((ConstraintLayout) rootView, colorPicker, ivDialogClose,
          sbBrightness, sbWhite, tvName, tvValue, tvWhite);
    }
    // id is whichever lookup failed first, for example R.id.sbWhite if the picker, close image and
    // brightness bar were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
