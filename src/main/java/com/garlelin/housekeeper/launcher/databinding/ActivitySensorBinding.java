/*
 * Maps the activity_sensor layout onto typed, final references to fifteen child views beneath a
 * root ConstraintLayout. inflate creates the tree and passes it to bind; bind can also be called
 * on a tree built some other way. bind looks up each child by id in alphabetical order of the
 * names, from btnSetAddress to viewState, and calls the private constructor only after all fifteen
 * are found. Otherwise it throws a NullPointerException naming the first id it could not find.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivitySensorBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot and never exposed as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetAddress;

  /**
   * Typed as CheckBox, so a view of another class with this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final CheckBox cbLed;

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
  public final TextView tvNoOne;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSomeOne;

  @NonNull
  public final TextView tvState;

  /**
   * Plain View, so a widget of any class that carries this id passes the lookup; viewSetting and
   * viewState are the same.
   */
  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * Private, so bind is the sole creator and every argument reaching it is already known to be
   * non-null.
   */
  private ActivitySensorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSetAddress,
      @NonNull CheckBox cbLed, @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer,
      @NonNull ImageView ivClose, @NonNull ImageView ivPoint, @NonNull TextView tvName,
      @NonNull TextView tvNoOne, @NonNull TextView tvOperate, @NonNull TextView tvSetting,
      @NonNull TextView tvSomeOne, @NonNull TextView tvState, @NonNull View viewOperate,
      @NonNull View viewSetting, @NonNull View viewState) {
    this.rootView = rootView;
    this.btnSetAddress = btnSetAddress;
    this.cbLed = cbLed;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.tvName = tvName;
    this.tvNoOne = tvNoOne;
    this.tvOperate = tvOperate;
    this.tvSetting = tvSetting;
    this.tvSomeOne = tvSomeOne;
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
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static ActivitySensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root rather than parent, as bind needs for its
    // cast; parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants. Order matters for the error: if
   * tvNoOne and tvSomeOne are both missing, the exception names tvNoOne, because it comes first.
   */
  @NonNull
  public static ActivitySensorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.cbLed;
      CheckBox cbLed = rootView.findViewById(id);
      if (cbLed == null) {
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

      id = R.id.tvNoOne;
      TextView tvNoOne = rootView.findViewById(id);
      if (tvNoOne == null) {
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

      id = R.id.tvSomeOne;
      TextView tvSomeOne = rootView.findViewById(id);
      if (tvSomeOne == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every lookup
      // has succeeded.
      return new ActivitySensorBinding((ConstraintLayout) rootView, btnSetAddress, cbLed,
          guideLineHor, guideLineVer, ivClose, ivPoint, tvName, tvNoOne, tvOperate, tvSetting,
          tvSomeOne, tvState, viewOperate, viewSetting, viewState);
    }
    // id is the value assigned just before the failing lookup, e.g. R.id.cbLed when only the
    // checkbox is missing, and getResourceName turns it into the package:type/entry text in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
