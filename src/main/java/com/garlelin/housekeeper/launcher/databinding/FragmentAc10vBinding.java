/*
 * Binds the views of the fragment_ac_10v layout to typed final fields, so callers need not repeat
 * findViewById. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each required id in a fixed order and builds an instance only when every view is found;
 * otherwise it throws and names the first missing id. The root must be a ConstraintLayout, because
 * bind casts it before constructing. An instance holds only these references, and they never
 * change after construction.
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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.DrawableTopCenterButton;

/**
 * Every public field is non-null once an instance exists, because the only constructor is private
 * and bind calls it only after every lookup has succeeded.
 */
public final class FragmentAc10vBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, and getRoot hands it back.
   */
  private final ConstraintLayout rootView;

  public final DrawableTopCenterButton btnCool;

  public final DrawableTopCenterButton btnHeat;

  public final DrawableTopCenterButton btnWind;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so changing
   * one of these three groups shows or hides several views at once.
   */
  public final Group groupAll;

  public final Group groupHumTem;

  public final Group groupSetTem;

  /**
   * A Guideline is a layout helper that constraints use as an anchor; it draws nothing.
   */
  public final Guideline guideLineVer;

  public final ImageView ivIncrease;

  public final ImageView ivPowerOff;

  public final ImageView ivPowerOn;

  public final ImageView ivReduce;

  public final LinearLayout layoutMode;

  public final LinearLayout layoutSetTem;

  public final SeekBar sbSpeed;

  public final Switch switchSpeedAuto;

  public final TextView tvModeTitle;

  public final AppCompatTextView tvRoomHum;

  public final TextView tvRoomHumUnit;

  public final AppCompatTextView tvRoomTem;

  public final TextView tvRoomTemUnit;

  public final AppCompatTextView tvRunning;

  public final TextView tvSetTem;

  public final TextView tvSpeed;

  public final TextView tvWindTitle;

  public final View view;

  public final View viewMode;

  public final View viewSpeed;

  /**
   * Stores the references exactly as given, with no checks of its own; it relies on bind to pass
   * only views that were found.
   */
  private FragmentAc10vBinding(ConstraintLayout rootView, DrawableTopCenterButton btnCool,
      DrawableTopCenterButton btnHeat, DrawableTopCenterButton btnWind, Group groupAll,
      Group groupHumTem, Group groupSetTem, Guideline guideLineVer, ImageView ivIncrease,
      ImageView ivPowerOff, ImageView ivPowerOn, ImageView ivReduce, LinearLayout layoutMode,
      LinearLayout layoutSetTem, SeekBar sbSpeed, Switch switchSpeedAuto, TextView tvModeTitle,
      AppCompatTextView tvRoomHum, TextView tvRoomHumUnit, AppCompatTextView tvRoomTem,
      TextView tvRoomTemUnit, AppCompatTextView tvRunning, TextView tvSetTem, TextView tvSpeed,
      TextView tvWindTitle, View view, View viewMode, View viewSpeed) {
    this.rootView = rootView;
    this.btnCool = btnCool;
    this.btnHeat = btnHeat;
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
    this.sbSpeed = sbSpeed;
    this.switchSpeedAuto = switchSpeedAuto;
    this.tvModeTitle = tvModeTitle;
    this.tvRoomHum = tvRoomHum;
    this.tvRoomHumUnit = tvRoomHumUnit;
    this.tvRoomTem = tvRoomTem;
    this.tvRoomTemUnit = tvRoomTemUnit;
    this.tvRunning = tvRunning;
    this.tvSetTem = tvSetTem;
    this.tvSpeed = tvSpeed;
    this.tvWindTitle = tvWindTitle;
    this.view = view;
    this.viewMode = viewMode;
    this.viewSpeed = viewSpeed;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAc10vBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere;
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static FragmentAc10vBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater can still use parent to build the root's
    // layout params but returns the root itself rather than the parent; attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.fragment_ac_10v, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the root is added as the parent's
      // last child before binding.
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, not only one coming from inflate, as long as it is
   * the layout's root.
   */
  public static FragmentAc10vBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps out of this labeled block to the shared error path below, so
    // reaching the return inside it means all 27 lookups succeeded.
    missingId: {
      id = R.id.btnCool;
      // The generic findViewById casts to the declared type, so a view with this id but a
      // different class throws ClassCastException instead of reaching the null check.
      DrawableTopCenterButton btnCool = rootView.findViewById(id);
      if (btnCool == null) {
        break missingId;
      }

      // Lookups run in declaration order, so only the first absent view is reported; if btnHeat
      // and tvSpeed are both missing, id still holds R.id.btnHeat when the break happens.
      id = R.id.btnHeat;
      DrawableTopCenterButton btnHeat = rootView.findViewById(id);
      if (btnHeat == null) {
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

      id = R.id.sbSpeed;
      SeekBar sbSpeed = rootView.findViewById(id);
      if (sbSpeed == null) {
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

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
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

      // The root's type is checked only here, so a root that is not a ConstraintLayout passes
      // every lookup and then fails with ClassCastException rather than the missing-view message.
      return new FragmentAc10vBinding((ConstraintLayout) rootView, btnCool, btnHeat, btnWind,
          groupAll, groupHumTem, groupSetTem, guideLineVer, ivIncrease, ivPowerOff, ivPowerOn,
          ivReduce, layoutMode, layoutSetTem, sbSpeed, switchSpeedAuto, tvModeTitle, tvRoomHum,
          tvRoomHumUnit, tvRoomTem, tvRoomTemUnit, tvRunning, tvSetTem, tvSpeed, tvWindTitle, view,
          viewMode, viewSpeed);
    }
    // Reached only through a break, with id still holding the failing lookup; getResourceName
    // returns the package:type/entry form, for example ending in id/btnHeat.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
