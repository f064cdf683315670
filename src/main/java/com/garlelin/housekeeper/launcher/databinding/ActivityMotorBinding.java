/*
 * Maps the activity_motor layout onto typed, final references to its views. Either inflate builds
 * the view tree and passes it to bind, or bind is called directly on a tree that already holds
 * this layout. bind looks up sixteen required child views by id, one after another, and calls the
 * private constructor only once every lookup has succeeded. A missing id stops the lookups and
 * throws a NullPointerException naming that id, so a partly filled binding is never returned.
 * getRoot then hands back the same root view that bind received.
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

public final class ActivityMotorBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout instead
   * of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final Button btnPause;

  @NonNull
  public final Button btnSetAddress;

  @NonNull
  public final Button btnSetDirection;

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
   * Declared as plain View, so a widget of any class that carries this id passes the lookup in
   * bind; viewSetting and viewState work the same way.
   */
  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * Private, so bind is the only way to create an instance, and it passes in arguments it has
   * already checked for null.
   */
  private ActivityMotorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnOpen, @NonNull Button btnPause, @NonNull Button btnSetAddress,
      @NonNull Button btnSetDirection, @NonNull Guideline guideLineHor,
      @NonNull Guideline guideLineVer, @NonNull ImageView ivClose, @NonNull ImageView ivPoint,
      @NonNull TextView tvName, @NonNull TextView tvOperate, @NonNull TextView tvSetting,
      @NonNull TextView tvState, @NonNull View viewOperate, @NonNull View viewSetting,
      @NonNull View viewState) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOpen = btnOpen;
    this.btnPause = btnPause;
    this.btnSetAddress = btnSetAddress;
    this.btnSetDirection = btnSetDirection;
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

  /**
   * Uses no parent, so the inflated root gets no layout params from a container and is not added
   * to any view group.
   */
  @NonNull
  public static ActivityMotorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than parent, since
    // bind casts that root to ConstraintLayout; parent still supplies the root's layout params.
    // When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_motor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the names, from btnClose to viewState, and findViewById
   * searches rootView together with all of its descendants.
   */
  @NonNull
  public static ActivityMotorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      Button btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnPause;
      Button btnPause = rootView.findViewById(id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.btnSetDirection;
      Button btnSetDirection = rootView.findViewById(id);
      if (btnSetDirection == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all sixteen
      // children were found.
      return new ActivityMotorBinding((ConstraintLayout) rootView, btnClose, btnOpen, btnPause,
          btnSetAddress, btnSetDirection, guideLineHor, guideLineVer, ivClose, ivPoint, tvName,
          tvOperate, tvSetting, tvState, viewOperate, viewSetting, viewState);
    }
    // id holds the last value assigned before the break. For example, if btnClose is present but
    // btnOpen is not, id is R.id.btnOpen and the message ends in the package:type/entry name that
    // getResourceName returns, such as <package>:id/btnOpen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
