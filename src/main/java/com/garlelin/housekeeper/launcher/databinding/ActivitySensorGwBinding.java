/*
 * Binds the views of the activity_sensor_gw layout to typed, final fields so callers can reach
 * them without their own findViewById calls. The inflate overloads build the layout, optionally
 * add it to a parent, and pass the new root to bind. bind looks up each required id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Once
 * built, an instance keeps the same references and never searches the hierarchy again, so views
 * swapped out later are not reflected in its fields.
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

public final class ActivitySensorGwBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract with
   * the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final Button btnDND;

  @NonNull
  public final Button btnHoldOn;

  @NonNull
  public final Button btnSetAddress;

  @NonNull
  public final Button btnSweep;

  /**
   * Stored like every other view so bind fails early if the layout loses it, even though a
   * guideline draws nothing itself.
   */
  @NonNull
  public final Guideline guideLineHor;

  @NonNull
  public final Guideline guideLineVer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvCardState;

  @NonNull
  public final TextView tvDM1;

  @NonNull
  public final TextView tvDM1State;

  @NonNull
  public final TextView tvDM2;

  @NonNull
  public final TextView tvDM2State;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvSOS;

  @NonNull
  public final TextView tvSOSState;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * Private so that instances come only from bind, which guarantees that every argument has
   * already been found and is non-null.
   */
  private ActivitySensorGwBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckIn,
      @NonNull Button btnDND, @NonNull Button btnHoldOn, @NonNull Button btnSetAddress,
      @NonNull Button btnSweep, @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer,
      @NonNull ImageView ivClose, @NonNull ImageView ivPoint, @NonNull TextView tvCard,
      @NonNull TextView tvCardState, @NonNull TextView tvDM1, @NonNull TextView tvDM1State,
      @NonNull TextView tvDM2, @NonNull TextView tvDM2State, @NonNull TextView tvName,
      @NonNull TextView tvOperate, @NonNull TextView tvSOS, @NonNull TextView tvSOSState,
      @NonNull TextView tvSetting, @NonNull TextView tvState, @NonNull View viewOperate,
      @NonNull View viewSetting, @NonNull View viewState) {
    this.rootView = rootView;
    this.btnCheckIn = btnCheckIn;
    this.btnDND = btnDND;
    this.btnHoldOn = btnHoldOn;
    this.btnSetAddress = btnSetAddress;
    this.btnSweep = btnSweep;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.tvCard = tvCard;
    this.tvCardState = tvCardState;
    this.tvDM1 = tvDM1;
    this.tvDM1State = tvDM1State;
    this.tvDM2 = tvDM2;
    this.tvDM2State = tvDM2State;
    this.tvName = tvName;
    this.tvOperate = tvOperate;
    this.tvSOS = tvSOS;
    this.tvSOSState = tvSOSState;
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
   * Passes a null parent and false, so the caller receives a detached root and must add it to a
   * window or container itself, for example through setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivitySensorGwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorGwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing true would make inflate return the parent
    // instead of the layout root, and bind needs the layout's own root. The parent is still passed
    // so the inflater can build layout params from the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_sensor_gw, parent, false);
    // When attachToParent is true, parent must not be null, otherwise this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensorGwBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Before each lookup, id is set to the id being searched for. A break therefore leaves the
    // loop with id naming the view that was missing, and control falls through to the throw below.
    // For example, if both tvCard and tvSOS are absent, the lookups stop at tvCard, so only tvCard
    // is reported.
    missingId: {
      id = R.id.btnCheckIn;
      // findViewById searches rootView and its descendants. If a view with this id exists but has
      // another class, the assignment throws a ClassCastException instead of taking the null
      // branch.
      Button btnCheckIn = rootView.findViewById(id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.btnDND;
      Button btnDND = rootView.findViewById(id);
      if (btnDND == null) {
        break missingId;
      }

      id = R.id.btnHoldOn;
      Button btnHoldOn = rootView.findViewById(id);
      if (btnHoldOn == null) {
        break missingId;
      }

      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.btnSweep;
      Button btnSweep = rootView.findViewById(id);
      if (btnSweep == null) {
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

      id = R.id.tvCard;
      TextView tvCard = rootView.findViewById(id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tvCardState;
      TextView tvCardState = rootView.findViewById(id);
      if (tvCardState == null) {
        break missingId;
      }

      id = R.id.tvDM1;
      TextView tvDM1 = rootView.findViewById(id);
      if (tvDM1 == null) {
        break missingId;
      }

      id = R.id.tvDM1State;
      TextView tvDM1State = rootView.findViewById(id);
      if (tvDM1State == null) {
        break missingId;
      }

      id = R.id.tvDM2;
      TextView tvDM2 = rootView.findViewById(id);
      if (tvDM2 == null) {
        break missingId;
      }

      id = R.id.tvDM2State;
      TextView tvDM2State = rootView.findViewById(id);
      if (tvDM2State == null) {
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

      id = R.id.tvSOS;
      TextView tvSOS = rootView.findViewById(id);
      if (tvSOS == null) {
        break missingId;
      }

      id = R.id.tvSOSState;
      TextView tvSOSState = rootView.findViewById(id);
      if (tvSOSState == null) {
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

      // Reached only when all 24 lookups succeeded. The cast requires the root view itself to be a
      // ConstraintLayout, which holds for roots produced by inflate from this layout.
      return new ActivitySensorGwBinding((ConstraintLayout) rootView, btnCheckIn, btnDND, btnHoldOn,
          btnSetAddress, btnSweep, guideLineHor, guideLineVer, ivClose, ivPoint, tvCard,
          tvCardState, tvDM1, tvDM1State, tvDM2, tvDM2State, tvName, tvOperate, tvSOS, tvSOSState,
          tvSetting, tvState, viewOperate, viewSetting, viewState);
    }
    // getResourceName turns the numeric id into its readable package:id/name form, so the
    // exception message names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
