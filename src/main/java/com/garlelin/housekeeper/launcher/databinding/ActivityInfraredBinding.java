/*
 * Holds typed references to the thirteen required views of the activity_infrared layout, plus its
 * root. Instances come only from bind, which is reached directly or through the inflate overloads.
 * Every public field is final and assigned once in the private constructor, so a binding never
 * changes which views it points to. bind looks up the ids in declaration order and stops at the
 * first absent one, reporting it by name instead of returning a partly filled object.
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

public final class ActivityInfraredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSendIR;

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
  public final TextView tvName;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvState;

  /**
   * Typed as plain View, so widget-specific methods on this and the other two View fields need a
   * cast by the caller.
   */
  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * The constructor does no checks of its own; bind has already rejected every null before calling
   * it.
   */
  private ActivityInfraredBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSendIR,
      @NonNull Button btnSetAddress, @NonNull Guideline guideLineHor,
      @NonNull Guideline guideLineVer, @NonNull ImageView ivClose, @NonNull ImageView ivPoint,
      @NonNull TextView tvName, @NonNull TextView tvOperate, @NonNull TextView tvSetting,
      @NonNull TextView tvState, @NonNull View viewOperate, @NonNull View viewSetting,
      @NonNull View viewState) {
    this.rootView = rootView;
    this.btnSendIR = btnSendIR;
    this.btnSetAddress = btnSetAddress;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.tvName = tvName;
    this.tvOperate = tvOperate;
    this.tvSetting = tvSetting;
    this.tvState = tvState;
    this.viewOperate = viewOperate;
    this.viewSetting = viewSetting;
    this.viewState = viewState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfraredBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the returned root is detached and the
    // caller must place it in a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfraredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_infrared, parent, false);
    if (attachToParent) {
      // The view is added here, after inflating with attachToRoot false, because inflating with
      // true would return parent rather than the layout root, and bind would then search from the
      // wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfraredBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in field declaration order; if btnSendIR and viewState were both absent, the
    // exception would name btnSendIR, because the block is left at the first failure.
    missingId: {
      id = R.id.btnSendIR;
      Button btnSendIR = rootView.findViewById(id);
      if (btnSendIR == null) {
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

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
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

      // Reached only when all thirteen lookups succeeded; the ConstraintLayout cast throws
      // ClassCastException if a root of another type is bound.
      return new ActivityInfraredBinding((ConstraintLayout) rootView, btnSendIR, btnSetAddress,
          guideLineHor, guideLineVer, ivClose, ivPoint, tvName, tvOperate, tvSetting, tvState,
          viewOperate, viewSetting, viewState);
    }
    // id is always the one whose lookup just returned null, since each break follows its own
    // assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
