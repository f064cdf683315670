/*
 * Gives typed access to the twenty-five child views of the dialog_edit_address layout, among them
 * ten digit text views and eight Guideline views. inflate builds the view tree and calls bind,
 * which looks the children up by id in a fixed order. bind then hands them, with the root cast to
 * ConstraintLayout, to the private constructor. A binding only exists once every lookup has
 * succeeded, so no public field is null, and the references are taken once at bind time and never
 * refreshed.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogEditAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBackspace;

  /**
   * The three horizontal and five vertical guidelines are bound and null-checked like any other
   * view, so deleting one from the layout makes bind throw even if no caller reads its field.
   */
  @NonNull
  public final Guideline guideLineHor1;

  @NonNull
  public final Guideline guideLineHor2;

  @NonNull
  public final Guideline guideLineHor3;

  @NonNull
  public final Guideline guideLineVer1;

  @NonNull
  public final Guideline guideLineVer2;

  @NonNull
  public final Guideline guideLineVer3;

  @NonNull
  public final Guideline guideLineVer4;

  @NonNull
  public final Guideline guideLineVer5;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final TextView tvDouHao;

  /**
   * The digits are ten separate fields, tvNum0 holding the view with id tvNum0 and so on up to
   * tvNum9. There is no array, so a caller that treats them alike has to gather them itself.
   */
  @NonNull
  public final TextView tvNum0;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvNum3;

  @NonNull
  public final TextView tvNum4;

  @NonNull
  public final TextView tvNum5;

  @NonNull
  public final TextView tvNum6;

  @NonNull
  public final TextView tvNum7;

  @NonNull
  public final TextView tvNum8;

  @NonNull
  public final TextView tvNum9;

  @NonNull
  public final TextView tvSplit;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every argument is positional and most of the views share the types TextView or Guideline, so
   * the order here must match the call in bind. Swapping two TextView arguments would still
   * compile but store each view in the other's field.
   */
  private DialogEditAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBackspace, @NonNull Guideline guideLineHor1,
      @NonNull Guideline guideLineHor2, @NonNull Guideline guideLineHor3,
      @NonNull Guideline guideLineVer1, @NonNull Guideline guideLineVer2,
      @NonNull Guideline guideLineVer3, @NonNull Guideline guideLineVer4,
      @NonNull Guideline guideLineVer5, @NonNull ImageView ivClose,
      @NonNull AppCompatTextView tvAddress, @NonNull TextView tvDouHao, @NonNull TextView tvNum0,
      @NonNull TextView tvNum1, @NonNull TextView tvNum2, @NonNull TextView tvNum3,
      @NonNull TextView tvNum4, @NonNull TextView tvNum5, @NonNull TextView tvNum6,
      @NonNull TextView tvNum7, @NonNull TextView tvNum8, @NonNull TextView tvNum9,
      @NonNull TextView tvSplit, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.guideLineHor1 = guideLineHor1;
    this.guideLineHor2 = guideLineHor2;
    this.guideLineHor3 = guideLineHor3;
    this.guideLineVer1 = guideLineVer1;
    this.guideLineVer2 = guideLineVer2;
    this.guideLineVer3 = guideLineVer3;
    this.guideLineVer4 = guideLineVer4;
    this.guideLineVer5 = guideLineVer5;
    this.ivClose = ivClose;
    this.tvAddress = tvAddress;
    this.tvDouHao = tvDouHao;
    this.tvNum0 = tvNum0;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.tvNum4 = tvNum4;
    this.tvNum5 = tvNum5;
    this.tvNum6 = tvNum6;
    this.tvNum7 = tvNum7;
    this.tvNum8 = tvNum8;
    this.tvNum9 = tvNum9;
    this.tvSplit = tvSplit;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off lets the inflater derive the root's layout params from
    // it. Attaching is done separately below and needs a non-null parent, since addView on null
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAddressBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      // Lookups run in the order of the fields, and the first one returning null ends the block,
      // so the error names only that view even if several are absent.
      id = R.id.btnBackspace;
      AppCompatImageButton btnBackspace = rootView.findViewById(id);
      if (btnBackspace == null) {
        break missingId;
      }

      // findViewById searches the whole tree under rootView, so a guideline nested in a child
      // layout is still found. A view with this id but another class fails the assignment with
      // ClassCastException rather than reaching the null check.
      id = R.id.guideLineHor1;
      Guideline guideLineHor1 = rootView.findViewById(id);
      if (guideLineHor1 == null) {
        break missingId;
      }

      id = R.id.guideLineHor2;
      Guideline guideLineHor2 = rootView.findViewById(id);
      if (guideLineHor2 == null) {
        break missingId;
      }

      id = R.id.guideLineHor3;
      Guideline guideLineHor3 = rootView.findViewById(id);
      if (guideLineHor3 == null) {
        break missingId;
      }

      id = R.id.guideLineVer1;
      Guideline guideLineVer1 = rootView.findViewById(id);
      if (guideLineVer1 == null) {
        break missingId;
      }

      id = R.id.guideLineVer2;
      Guideline guideLineVer2 = rootView.findViewById(id);
      if (guideLineVer2 == null) {
        break missingId;
      }

      id = R.id.guideLineVer3;
      Guideline guideLineVer3 = rootView.findViewById(id);
      if (guideLineVer3 == null) {
        break missingId;
      }

      id = R.id.guideLineVer4;
      Guideline guideLineVer4 = rootView.findViewById(id);
      if (guideLineVer4 == null) {
        break missingId;
      }

      id = R.id.guideLineVer5;
      Guideline guideLineVer5 = rootView.findViewById(id);
      if (guideLineVer5 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDouHao;
      TextView tvDouHao = rootView.findViewById(id);
      if (tvDouHao == null) {
        break missingId;
      }

      // Each digit lookup follows the same pattern: if tvNum5 were missing, id would hold
      // R.id.tvNum5 at the break and tvNum6 to tvNum9 would not be searched.
      id = R.id.tvNum0;
      TextView tvNum0 = rootView.findViewById(id);
      if (tvNum0 == null) {
        break missingId;
      }

      id = R.id.tvNum1;
      TextView tvNum1 = rootView.findViewById(id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tvNum2;
      TextView tvNum2 = rootView.findViewById(id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tvNum3;
      TextView tvNum3 = rootView.findViewById(id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.tvNum4;
      TextView tvNum4 = rootView.findViewById(id);
      if (tvNum4 == null) {
        break missingId;
      }

      id = R.id.tvNum5;
      TextView tvNum5 = rootView.findViewById(id);
      if (tvNum5 == null) {
        break missingId;
      }

      id = R.id.tvNum6;
      TextView tvNum6 = rootView.findViewById(id);
      if (tvNum6 == null) {
        break missingId;
      }

      id = R.id.tvNum7;
      TextView tvNum7 = rootView.findViewById(id);
      if (tvNum7 == null) {
        break missingId;
      }

      id = R.id.tvNum8;
      TextView tvNum8 = rootView.findViewById(id);
      if (tvNum8 == null) {
        break missingId;
      }

      id = R.id.tvNum9;
      TextView tvNum9 = rootView.findViewById(id);
      if (tvNum9 == null) {
        break missingId;
      }

      id = R.id.tvSplit;
      TextView tvSplit = rootView.findViewById(id);
      if (tvSplit == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on the root's type and throws
      // ClassCastException if the root is some other view group.
      return new DialogEditAddressBinding((ConstraintLayout) rootView, btnBackspace, guideLineHor1,
          guideLineHor2, guideLineHor3, guideLineVer1, guideLineVer2, guideLineVer3, guideLineVer4,
          guideLineVer5, ivClose, tvAddress, tvDouHao, tvNum0, tvNum1, tvNum2, tvNum3, tvNum4,
          tvNum5, tvNum6, tvNum7, tvNum8, tvNum9, tvSplit, tvSubmit, tvTitle);
    }
    // getResourceName turns the saved id into its full resource name for the message, so the
    // exception text names the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
