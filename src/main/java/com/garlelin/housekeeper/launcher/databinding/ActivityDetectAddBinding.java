/*
 * Gives typed access to the add-device dialog layout: two buttons, a close icon and seven text
 * views under a ConstraintLayout root. Control runs from either inflate overload into bind, which
 * resolves every child before constructing the binding. Because the constructor is private, bind
 * is the only path to an instance, so every field it sets has passed a null check. A layout
 * missing any listed ID stops bind with a NullPointerException that names that ID.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityDetectAddBinding implements ViewBinding {
  /**
   * This is the root passed to bind, and getRoot hands it back. Add it to the screen through this
   * root, not through a child field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivClose;

  /**
   * The type is TextView, so if the view under this ID is not a TextView or subclass, bind throws
   * ClassCastException at the assignment rather than reporting a missing ID.
   */
  @NonNull
  public final TextView spinnerBrand;

  @NonNull
  public final TextView spinnerDevice;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvBrandTitle;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityDetectAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSure, @NonNull ImageView ivClose, @NonNull TextView spinnerBrand,
      @NonNull TextView spinnerDevice, @NonNull TextView tvAddress,
      @NonNull TextView tvAddressTitle, @NonNull TextView tvBrandTitle,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.ivClose = ivClose;
    this.spinnerBrand = spinnerBrand;
    this.spinnerDevice = spinnerDevice;
    this.tvAddress = tvAddress;
    this.tvAddressTitle = tvAddressTitle;
    this.tvBrandTitle = tvBrandTitle;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetectAddBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as calling the three-argument form with a null parent and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetectAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding manually below means the parent never receives the view twice.
    // A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_detect_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetectAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before its lookup, so the throw after the block always reports the
    // view that was not found. If btnSure is absent, btnCancel has already been found, and the
    // message names btnSure.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.spinnerBrand;
      TextView spinnerBrand = rootView.findViewById(id);
      if (spinnerBrand == null) {
        break missingId;
      }

      id = R.id.spinnerDevice;
      TextView spinnerDevice = rootView.findViewById(id);
      if (spinnerDevice == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAddressTitle;
      TextView tvAddressTitle = rootView.findViewById(id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvBrandTitle;
      TextView tvBrandTitle = rootView.findViewById(id);
      if (tvBrandTitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceTitle;
      TextView tvDeviceTitle = rootView.findViewById(id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout still passes all ten
      // lookups and only then throws ClassCastException.
      return new ActivityDetectAddBinding((ConstraintLayout) rootView, btnCancel, btnSure, ivClose,
          spinnerBrand, spinnerDevice, tvAddress, tvAddressTitle, tvBrandTitle, tvDeviceTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
