/*
 * Binds the dialog_set_address layout to typed references: inflate turns the layout resource into
 * a view tree and passes its root to bind. bind looks up each required child by id in a fixed
 * order and hands them all to the private constructor. The resulting object holds one final
 * reference per child plus the ConstraintLayout root, so callers read views through its fields
 * instead of repeating lookups. Nothing changes after construction. A layout missing any listed id
 * fails inside bind with a NullPointerException naming that id, so no partly filled binding is
 * ever returned.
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

/**
 * Every public field is final and set once in the constructor, so a binding always refers to the
 * view instances of the tree it was built from; a new tree needs a new bind call.
 */
public final class DialogSetAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBackspace;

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
  public final ImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final TextView tvDouHao;

  /**
   * tvNum0 through tvNum9 are ten separate fields rather than an array, so code that treats them
   * alike has to name each one.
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
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private DialogSetAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBackspace, @NonNull Guideline guideLineHor1,
      @NonNull Guideline guideLineHor2, @NonNull Guideline guideLineHor3,
      @NonNull Guideline guideLineVer1, @NonNull Guideline guideLineVer2,
      @NonNull Guideline guideLineVer3, @NonNull Guideline guideLineVer4,
      @NonNull ImageView ivClose, @NonNull AppCompatTextView tvAddress, @NonNull TextView tvDouHao,
      @NonNull TextView tvNum0, @NonNull TextView tvNum1, @NonNull TextView tvNum2,
      @NonNull TextView tvNum3, @NonNull TextView tvNum4, @NonNull TextView tvNum5,
      @NonNull TextView tvNum6, @NonNull TextView tvNum7, @NonNull TextView tvNum8,
      @NonNull TextView tvNum9, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.guideLineHor1 = guideLineHor1;
    this.guideLineHor2 = guideLineHor2;
    this.guideLineHor3 = guideLineHor3;
    this.guideLineVer1 = guideLineVer1;
    this.guideLineVer2 = guideLineVer2;
    this.guideLineVer3 = guideLineVer3;
    this.guideLineVer4 = guideLineVer4;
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
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the inflated root is not attached anywhere and its own layout_
    // attributes are not turned into layout params, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build the root's
    // layout params from the XML without adding it yet; the explicit addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.dialog_set_address, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so the same child lookups apply whether or not the root was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSetAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break id still holds the one that
    // failed. For example, if tvNum3 and tvNum4 were both absent, the sequence stops at tvNum3 and
    // only that name is reported.
    missingId: {
      id = R.id.btnBackspace;
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth. The cast assumes the view with that id has the matching class; otherwise a
      // ClassCastException is thrown here rather than the NullPointerException below.
      AppCompatImageButton btnBackspace = (AppCompatImageButton) rootView.findViewById(id);
      if (btnBackspace == null) {
        break missingId;
      }

      // Guidelines are checked the same way as visible widgets, so deleting any of these seven
      // from the layout makes bind throw.
      id = R.id.guideLineHor1;
      Guideline guideLineHor1 = (Guideline) rootView.findViewById(id);
      if (guideLineHor1 == null) {
        break missingId;
      }

      id = R.id.guideLineHor2;
      Guideline guideLineHor2 = (Guideline) rootView.findViewById(id);
      if (guideLineHor2 == null) {
        break missingId;
      }

      id = R.id.guideLineHor3;
      Guideline guideLineHor3 = (Guideline) rootView.findViewById(id);
      if (guideLineHor3 == null) {
        break missingId;
      }

      id = R.id.guideLineVer1;
      Guideline guideLineVer1 = (Guideline) rootView.findViewById(id);
      if (guideLineVer1 == null) {
        break missingId;
      }

      id = R.id.guideLineVer2;
      Guideline guideLineVer2 = (Guideline) rootView.findViewById(id);
      if (guideLineVer2 == null) {
        break missingId;
      }

      id = R.id.guideLineVer3;
      Guideline guideLineVer3 = (Guideline) rootView.findViewById(id);
      if (guideLineVer3 == null) {
        break missingId;
      }

      id = R.id.guideLineVer4;
      Guideline guideLineVer4 = (Guideline) rootView.findViewById(id);
      if (guideLineVer4 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView tvAddress = (AppCompatTextView) rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDouHao;
      TextView tvDouHao = (TextView) rootView.findViewById(id);
      if (tvDouHao == null) {
        break missingId;
      }

      // The digit-named views are checked in ascending order, so the lowest-numbered absent one is
      // the one reported.
      id = R.id.tvNum0;
      TextView tvNum0 = (TextView) rootView.findViewById(id);
      if (tvNum0 == null) {
        break missingId;
      }

      id = R.id.tvNum1;
      TextView tvNum1 = (TextView) rootView.findViewById(id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tvNum2;
      TextView tvNum2 = (TextView) rootView.findViewById(id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tvNum3;
      TextView tvNum3 = (TextView) rootView.findViewById(id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.tvNum4;
      TextView tvNum4 = (TextView) rootView.findViewById(id);
      if (tvNum4 == null) {
        break missingId;
      }

      id = R.id.tvNum5;
      TextView tvNum5 = (TextView) rootView.findViewById(id);
      if (tvNum5 == null) {
        break missingId;
      }

      id = R.id.tvNum6;
      TextView tvNum6 = (TextView) rootView.findViewById(id);
      if (tvNum6 == null) {
        break missingId;
      }

      id = R.id.tvNum7;
      TextView tvNum7 = (TextView) rootView.findViewById(id);
      if (tvNum7 == null) {
        break missingId;
      }

      id = R.id.tvNum8;
      TextView tvNum8 = (TextView) rootView.findViewById(id);
      if (tvNum8 == null) {
        break missingId;
      }

      id = R.id.tvNum9;
      TextView tvNum9 = (TextView) rootView.findViewById(id);
      if (tvNum9 == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = (TextView) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout; a root of another class throws ClassCastException.
      return new DialogSetAddressBinding((ConstraintLayout) rootView, btnBackspace, guideLineHor1,
          guideLineHor2, guideLineHor3, guideLineVer1, guideLineVer2, guideLineVer3, guideLineVer4,
          ivClose, tvAddress, tvDouHao, tvNum0, tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6,
          tvNum7, tvNum8, tvNum9, tvSubmit, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is created on this path, so callers get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
