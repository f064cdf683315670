/*
 * Binds the five required views of the activity_set_address layout to final fields. inflate always
 * creates the layout detached, adds it to the parent only when asked, and then delegates to bind.
 * bind looks up the ids in declaration order and either returns a binding whose fields are all
 * non-null or throws, naming the first id that is missing.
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

import com.garlelin.housekeeper.launcher.R;

public final class ActivitySetAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnOldVersion;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivTip;

  /**
   * Private so that only bind, after checking every lookup for null, can create an instance.
   */
  private ActivitySetAddressBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnExit, @NonNull Button btnOldVersion, @NonNull Button btnRetry,
      @NonNull ImageView ivTip) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnExit = btnExit;
    this.btnOldVersion = btnOldVersion;
    this.btnRetry = btnRetry;
    this.ivTip = ivTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so that the return value is the layout root rather than the parent,
    // and attaches by hand below. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_set_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Breaking out of this block keeps id set to the lookup that failed. For example, a missing
    // btnRetry stops the search before ivTip is checked.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnExit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnOldVersion;
      Button btnOldVersion = rootView.findViewById(id);
      if (btnOldVersion == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ivTip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      // The cast needs the supplied root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new ActivitySetAddressBinding((ConstraintLayout) rootView, btnDone, btnExit,
          btnOldVersion, btnRetry, ivTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
