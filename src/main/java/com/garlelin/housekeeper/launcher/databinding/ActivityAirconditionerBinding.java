/*
 * Wraps an inflated activity_airconditioner layout and exposes twenty-two of its child views as
 * typed final fields. inflate creates the view tree and defers to bind. bind resolves every
 * required ID under the given root in a fixed order, then either builds an instance through the
 * private constructor or throws, naming the first absent ID. Apart from those references the
 * binding keeps no state, so separate trees give separate, independent instances.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Construction is restricted to bind, so every field of an instance was found non-null in one
 * tree.
 */
public final class ActivityAirconditionerBinding implements ViewBinding {
  /**
   * Root of the tree; its ConstraintLayout type is checked only by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddTem;

  @NonNull
  public final Button btnReduceTem;

  @NonNull
  public final Button btnSetAddress;

  @NonNull
  public final Guideline guideLineHor;

  @NonNull
  public final Guideline guideLineVer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedTitle;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateTitle;

  @NonNull
  public final TextView tvTem;

  @NonNull
  public final TextView tvTemTitle;

  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * Three Button, two Guideline, two ImageView, twelve TextView and three View parameters, in name
   * order; bind must list its arguments in exactly this order, since swapping two same-typed views
   * still compiles.
   */
  private ActivityAirconditionerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddTem, @NonNull Button btnReduceTem, @NonNull Button btnSetAddress,
      @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer, @NonNull ImageView ivClose,
      @NonNull ImageView ivPoint, @NonNull TextView tvAction, @NonNull TextView tvMode,
      @NonNull TextView tvModeTitle, @NonNull TextView tvName, @NonNull TextView tvOperate,
      @NonNull TextView tvSetting, @NonNull TextView tvSpeed, @NonNull TextView tvSpeedTitle,
      @NonNull TextView tvState, @NonNull TextView tvStateTitle, @NonNull TextView tvTem,
      @NonNull TextView tvTemTitle, @NonNull View viewOperate, @NonNull View viewSetting,
      @NonNull View viewState) {
    this.rootView = rootView;
    this.btnAddTem = btnAddTem;
    this.btnReduceTem = btnReduceTem;
    this.btnSetAddress = btnSetAddress;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.tvAction = tvAction;
    this.tvMode = tvMode;
    this.tvModeTitle = tvModeTitle;
    this.tvName = tvName;
    this.tvOperate = tvOperate;
    this.tvSetting = tvSetting;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTitle = tvSpeedTitle;
    this.tvState = tvState;
    this.tvStateTitle = tvStateTitle;
    this.tvTem = tvTem;
    this.tvTemTitle = tvTemTitle;
    this.viewOperate = viewOperate;
    this.viewSetting = viewSetting;
    this.viewState = viewState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for detached inflation: with no parent the root's layout_ attributes are not
   * applied, and the caller attaches the result.
   */
  @NonNull
  public static ActivityAirconditionerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityAirconditionerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind needs; with
    // true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_airconditioner, parent, false);
    // The root is added by hand after inflation, keeping the layout params parent produced for it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so on a missing ID the root stays in parent when the exception
    // propagates.
    return bind(root);
  }

  /**
   * Works on a tree inflated by any means, as long as every ID below is found under rootView.
   */
  @NonNull
  public static ActivityAirconditionerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block, skipping the return and reaching the throw with id still set to
    // the lookup that failed.
    missingId: {
      // Lookups run in the listed order; if tvMode and tvTem were both absent, only tvMode would
      // be reported because its check comes first.
      id = R.id.btnAddTem;
      Button btnAddTem = rootView.findViewById(id);
      if (btnAddTem == null) {
        break missingId;
      }

      id = R.id.btnReduceTem;
      Button btnReduceTem = rootView.findViewById(id);
      if (btnReduceTem == null) {
        break missingId;
      }

      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.guideLineHor;
      Guideline guideLineHor = rootView.findViewById(id);
      if (guideLineHor == null) {
        break missingId;
      }

      id = R.id.guideLineVer;
      Guideline guideLineVer = rootView.findViewById(id);
      if (guideLineVer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPoint;
      ImageView ivPoint = rootView.findViewById(id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvMode;
      TextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = rootView.findViewById(id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOperate;
      TextView tvOperate = rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvSpeedTitle;
      TextView tvSpeedTitle = rootView.findViewById(id);
      if (tvSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvStateTitle;
      TextView tvStateTitle = rootView.findViewById(id);
      if (tvStateTitle == null) {
        break missingId;
      }

      id = R.id.tvTem;
      TextView tvTem = rootView.findViewById(id);
      if (tvTem == null) {
        break missingId;
      }

      id = R.id.tvTemTitle;
      TextView tvTemTitle = rootView.findViewById(id);
      if (tvTemTitle == null) {
        break missingId;
      }

      id = R.id.viewOperate;
      View viewOperate = rootView.findViewById(id);
      if (viewOperate == null) {
        break missingId;
      }

      id = R.id.viewSetting;
      View viewSetting = rootView.findViewById(id);
      if (viewSetting == null) {
        break missingId;
      }

      id = R.id.viewState;
      View viewState = rootView.findViewById(id);
      if (viewState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // though every lookup passed.
      return new ActivityAirconditionerBinding((ConstraintLayout) rootView, btnAddTem, btnReduceTem,
          btnSetAddress, guideLineHor, guideLineVer, ivClose, ivPoint, tvAction, tvMode,
          tvModeTitle, tvName, tvOperate, tvSetting, tvSpeed, tvSpeedTitle, tvState, tvStateTitle,
          tvTem, tvTemTitle, viewOperate, viewSetting, viewState);
    }
    // Converts the numeric ID into its package:id/entry name for the message; this call throws
    // Resources.NotFoundException if rootView's resources cannot resolve the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so a caller that wants to recover from a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
