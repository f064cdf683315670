/*
 * Holds typed references to the nineteen required views of the activity_keypanel layout, among
 * them the six Button fields btnKey1 to btnKey6, alongside the root. inflate(inflater) delegates
 * to the three-argument inflate. That overload inflates the layout detached, adds it to parent if
 * asked, and then calls bind. bind checks all nineteen ids under the root and either builds the
 * binding or throws a NullPointerException naming the missing resource. Nothing changes after
 * construction, because every field is final.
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

public final class ActivityKeypanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnKey1;

  @NonNull
  public final Button btnKey2;

  @NonNull
  public final Button btnKey3;

  @NonNull
  public final Button btnKey4;

  @NonNull
  public final Button btnKey5;

  @NonNull
  public final Button btnKey6;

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
  public final TextView tvKeyState;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOperate;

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
   * Arguments are positional and many share a type, so the order in bind's constructor call must
   * match this list; swapping btnKey2 and btnKey3 there would still compile but bind the wrong
   * buttons.
   */
  private ActivityKeypanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnKey1,
      @NonNull Button btnKey2, @NonNull Button btnKey3, @NonNull Button btnKey4,
      @NonNull Button btnKey5, @NonNull Button btnKey6, @NonNull Button btnSetAddress,
      @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer, @NonNull ImageView ivClose,
      @NonNull ImageView ivPoint, @NonNull TextView tvKeyState, @NonNull TextView tvName,
      @NonNull TextView tvOperate, @NonNull TextView tvSetting, @NonNull TextView tvState,
      @NonNull View viewOperate, @NonNull View viewSetting, @NonNull View viewState) {
    this.rootView = rootView;
    this.btnKey1 = btnKey1;
    this.btnKey2 = btnKey2;
    this.btnKey3 = btnKey3;
    this.btnKey4 = btnKey4;
    this.btnKey5 = btnKey5;
    this.btnKey6 = btnKey6;
    this.btnSetAddress = btnSetAddress;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.tvKeyState = tvKeyState;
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
  public static ActivityKeypanelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to build layout parameters against, so the
    // root's size attributes are not turned into parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed here; the parent argument only shapes layout parameters and
    // never receives the view during inflation.
    View root = inflater.inflate(R.layout.activity_keypanel, parent, false);
    // addView runs before bind, so the binding's root is already a child of parent when this
    // method returns.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeypanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: if the layout lacked only btnKey4, the lookups for btnKey1 to btnKey3 would
    // succeed, id would become R.id.btnKey4, the break would leave the block, and the ids after it
    // would never be searched.
    missingId: {
      id = R.id.btnKey1;
      Button btnKey1 = rootView.findViewById(id);
      if (btnKey1 == null) {
        break missingId;
      }

      id = R.id.btnKey2;
      Button btnKey2 = rootView.findViewById(id);
      if (btnKey2 == null) {
        break missingId;
      }

      id = R.id.btnKey3;
      Button btnKey3 = rootView.findViewById(id);
      if (btnKey3 == null) {
        break missingId;
      }

      id = R.id.btnKey4;
      Button btnKey4 = rootView.findViewById(id);
      if (btnKey4 == null) {
        break missingId;
      }

      id = R.id.btnKey5;
      Button btnKey5 = rootView.findViewById(id);
      if (btnKey5 == null) {
        break missingId;
      }

      id = R.id.btnKey6;
      Button btnKey6 = rootView.findViewById(id);
      if (btnKey6 == null) {
        break missingId;
      }

      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.guideLineHor;
      // findViewById searches the root and all its descendants, so a matching id nested at any
      // depth satisfies the check.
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

      id = R.id.tvKeyState;
      TextView tvKeyState = rootView.findViewById(id);
      if (tvKeyState == null) {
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

      // Every local here is non-null at this point, which is what lets the constructor's NonNull
      // fields hold.
      return new ActivityKeypanelBinding((ConstraintLayout) rootView, btnKey1, btnKey2, btnKey3,
          btnKey4, btnKey5, btnKey6, btnSetAddress, guideLineHor, guideLineVer, ivClose, ivPoint,
          tvKeyState, tvName, tvOperate, tvSetting, tvState, viewOperate, viewSetting, viewState);
    }
    // Resources are obtained from the root view only on this failure path, so a successful bind
    // never resolves any names.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never need to null-check the result of
    // bind or either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
