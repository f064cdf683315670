/*
 * Binds the views of the fragment_ac layout to typed final fields. Each inflate overload inflates
 * the layout and passes its root to bind. bind resolves every required id in declaration order and
 * constructs the binding only if all of them are present; otherwise it throws a
 * NullPointerException naming the first id that was not found. The root must be a
 * ConstraintLayout, and the stored references stay fixed for the life of the instance.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.DrawableTopCenterButton;

/**
 * None of the public fields can be null on a constructed instance, because the private constructor
 * is reached only from bind after every lookup has passed.
 */
public final class FragmentAcBinding implements ViewBinding {
  /**
   * This is the same view object that was given to bind, and getRoot returns it unchanged on every
   * call.
   */
  private final ConstraintLayout rootView;

  public final DrawableTopCenterButton btnAuto;

  public final DrawableTopCenterButton btnCool;

  public final DrawableTopCenterButton btnHeat;

  public final DrawableTopCenterButton btnHigh;

  public final DrawableTopCenterButton btnLow;

  public final DrawableTopCenterButton btnMedium;

  public final DrawableTopCenterButton btnWind;

  /**
   * Setting the visibility of a ConstraintLayout Group changes every view it references, so code
   * can hide or show whole sections through groupAll, groupHumTem or groupSetTem.
   */
  public final Group groupAll;

  public final Group groupHumTem;

  public final Group groupSetTem;

  /**
   * A Guideline only positions other views through constraints and is never drawn.
   */
  public final Guideline guideLineVer;

  public final ImageView ivIncrease;

  public final ImageView ivPowerOff;

  public final ImageView ivPowerOn;

  public final ImageView ivReduce;

  public final LinearLayout layoutMode;

  public final LinearLayout layoutSetTem;

  public final LinearLayout layoutWind;

  public final Switch switchSpeedAuto;

  public final TextView tvModeTitle;

  public final AppCompatTextView tvRoomHum;

  public final TextView tvRoomHumUnit;

  public final AppCompatTextView tvRoomTem;

  public final TextView tvRoomTemUnit;

  public final AppCompatTextView tvRunning;

  public final TextView tvSetTem;

  public final TextView tvWindTitle;

  public final View view;

  public final View viewMode;

  public final View viewSpeed;

  /**
   * Assigns the 31 references without validating them; its correctness depends entirely on bind
   * supplying views that were actually found.
   */
  private FragmentAcBinding(ConstraintLayout rootView, DrawableTopCenterButton btnAuto,
      DrawableTopCenterButton btnCool, DrawableTopCenterButton btnHeat,
      DrawableTopCenterButton btnHigh, DrawableTopCenterButton btnLow,
      DrawableTopCenterButton btnMedium, DrawableTopCenterButton btnWind, Group groupAll,
      Group groupHumTem, Group groupSetTem, Guideline guideLineVer, ImageView ivIncrease,
      ImageView ivPowerOff, ImageView ivPowerOn, ImageView ivReduce, LinearLayout layoutMode,
      LinearLayout layoutSetTem, LinearLayout layoutWind, Switch switchSpeedAuto,
      TextView tvModeTitle, AppCompatTextView tvRoomHum, TextView tvRoomHumUnit,
      AppCompatTextView tvRoomTem, TextView tvRoomTemUnit, AppCompatTextView tvRunning,
      TextView tvSetTem, TextView tvWindTitle, View view, View viewMode, View viewSpeed) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.btnCool = btnCool;
    this.btnHeat = btnHeat;
    this.btnHigh = btnHigh;
    this.btnLow = btnLow;
    this.btnMedium = btnMedium;
    this.btnWind = btnWind;
    this.groupAll = groupAll;
    this.groupHumTem = groupHumTem;
    this.groupSetTem = groupSetTem;
    this.guideLineVer = guideLineVer;
    this.ivIncrease = ivIncrease;
    this.ivPowerOff = ivPowerOff;
    this.ivPowerOn = ivPowerOn;
    this.ivReduce = ivReduce;
    this.layoutMode = layoutMode;
    this.layoutSetTem = layoutSetTem;
    this.layoutWind = layoutWind;
    this.switchSpeedAuto = switchSpeedAuto;
    this.tvModeTitle = tvModeTitle;
    this.tvRoomHum = tvRoomHum;
    this.tvRoomHumUnit = tvRoomHumUnit;
    this.tvRoomTem = tvRoomTem;
    this.tvRoomTemUnit = tvRoomTemUnit;
    this.tvRunning = tvRunning;
    this.tvSetTem = tvSetTem;
    this.tvWindTitle = tvWindTitle;
    this.view = view;
    this.viewMode = viewMode;
    this.viewSpeed = viewSpeed;
  }

  /**
   * Returns ConstraintLayout rather than View, which the interface allows as a covariant return,
   * so no cast is needed to reach layout methods.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAcBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no parent layout params; the caller must
    // attach getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  public static FragmentAcBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflated root is what gets returned while parent, when
    // given, still supplies its layout params; attachment happens separately.
    View root = inflater.inflate(R.layout.fragment_ac, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null; the root is appended as its last
      // child.
      parent.addView(root);
    }
    // Because binding comes after addView, a missing view raises the exception with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Works on any root view inflated from this layout, so the view does not have to come from
   * inflate.
   */
  public static FragmentAcBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each null result breaks out of this labeled block to the error path after it; the return
    // inside runs only when all 30 views have been found.
    missingId: {
      id = R.id.btnAuto;
      // findViewById searches the root and its descendants and casts the match to the local's
      // type, so a view with the right id but the wrong class fails with ClassCastException, not
      // through the null check.
      DrawableTopCenterButton btnAuto = rootView.findViewById(id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnCool;
      DrawableTopCenterButton btnCool = rootView.findViewById(id);
      if (btnCool == null) {
        break missingId;
      }

      id = R.id.btnHeat;
      DrawableTopCenterButton btnHeat = rootView.findViewById(id);
      if (btnHeat == null) {
        break missingId;
      }

      // Order decides which missing view is named: if btnHigh and layoutWind were both absent, the
      // break at btnHigh leaves id set to R.id.btnHigh, and layoutWind is never looked up.
      id = R.id.btnHigh;
      DrawableTopCenterButton btnHigh = rootView.findViewById(id);
      if (btnHigh == null) {
        break missingId;
      }

      id = R.id.btnLow;
      DrawableTopCenterButton btnLow = rootView.findViewById(id);
      if (btnLow == null) {
        break missingId;
      }

      id = R.id.btnMedium;
      DrawableTopCenterButton btnMedium = rootView.findViewById(id);
      if (btnMedium == null) {
        break missingId;
      }

      id = R.id.btnWind;
      DrawableTopCenterButton btnWind = rootView.findViewById(id);
      if (btnWind == null) {
        break missingId;
      }

      id = R.id.groupAll;
      Group groupAll = rootView.findViewById(id);
      if (groupAll == null) {
        break missingId;
      }

      id = R.id.groupHumTem;
      Group groupHumTem = rootView.findViewById(id);
      if (groupHumTem == null) {
        break missingId;
      }

      id = R.id.groupSetTem;
      Group groupSetTem = rootView.findViewById(id);
      if (groupSetTem == null) {
        break missingId;
      }

      id = R.id.guideLineVer;
      Guideline guideLineVer = rootView.findViewById(id);
      if (guideLineVer == null) {
        break missingId;
      }

      id = R.id.ivIncrease;
      ImageView ivIncrease = rootView.findViewById(id);
      if (ivIncrease == null) {
        break missingId;
      }

      id = R.id.ivPowerOff;
      ImageView ivPowerOff = rootView.findViewById(id);
      if (ivPowerOff == null) {
        break missingId;
      }

      id = R.id.ivPowerOn;
      ImageView ivPowerOn = rootView.findViewById(id);
      if (ivPowerOn == null) {
        break missingId;
      }

      id = R.id.ivReduce;
      ImageView ivReduce = rootView.findViewById(id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.layoutMode;
      LinearLayout layoutMode = rootView.findViewById(id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.layoutSetTem;
      LinearLayout layoutSetTem = rootView.findViewById(id);
      if (layoutSetTem == null) {
        break missingId;
      }

      id = R.id.layoutWind;
      LinearLayout layoutWind = rootView.findViewById(id);
      if (layoutWind == null) {
        break missingId;
      }

      id = R.id.switchSpeedAuto;
      Switch switchSpeedAuto = rootView.findViewById(id);
      if (switchSpeedAuto == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = rootView.findViewById(id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvRoomHum;
      AppCompatTextView tvRoomHum = rootView.findViewById(id);
      if (tvRoomHum == null) {
        break missingId;
      }

      id = R.id.tvRoomHumUnit;
      TextView tvRoomHumUnit = rootView.findViewById(id);
      if (tvRoomHumUnit == null) {
        break missingId;
      }

      id = R.id.tvRoomTem;
      AppCompatTextView tvRoomTem = rootView.findViewById(id);
      if (tvRoomTem == null) {
        break missingId;
      }

      id = R.id.tvRoomTemUnit;
      TextView tvRoomTemUnit = rootView.findViewById(id);
      if (tvRoomTemUnit == null) {
        break missingId;
      }

      id = R.id.tvRunning;
      AppCompatTextView tvRunning = rootView.findViewById(id);
      if (tvRunning == null) {
        break missingId;
      }

      id = R.id.tvSetTem;
      TextView tvSetTem = rootView.findViewById(id);
      if (tvSetTem == null) {
        break missingId;
      }

      id = R.id.tvWindTitle;
      TextView tvWindTitle = rootView.findViewById(id);
      if (tvWindTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewMode;
      View viewMode = rootView.findViewById(id);
      if (viewMode == null) {
        break missingId;
      }

      id = R.id.viewSpeed;
      View viewSpeed = rootView.findViewById(id);
      if (viewSpeed == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, so a root of another class passes every
      // lookup and then throws ClassCastException.
      return new FragmentAcBinding((ConstraintLayout) rootView, btnAuto, btnCool, btnHeat, btnHigh,
          btnLow, btnMedium, btnWind, groupAll, groupHumTem, groupSetTem, guideLineVer, ivIncrease,
          ivPowerOff, ivPowerOn, ivReduce, layoutMode, layoutSetTem, layoutWind, switchSpeedAuto,
          tvModeTitle, tvRoomHum, tvRoomHumUnit, tvRoomTem, tvRoomTemUnit, tvRunning, tvSetTem,
          tvWindTitle, view, viewMode, viewSpeed);
    }
    // Only a break gets here, and id holds the id whose lookup returned null; getResourceName
    // converts it to the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller either gets a fully bound instance
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
