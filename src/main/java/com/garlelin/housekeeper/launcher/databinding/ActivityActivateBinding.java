/*
 * Holds typed references to the views of the activity_activate layout so callers avoid repeated
 * lookups. Both inflate methods create the layout and delegate to bind. bind resolves every
 * required view by ID and then either constructs the binding or throws an exception naming the
 * first view it could not find. The root must be a ConstraintLayout because bind casts it.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityActivateBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; the other fields are views inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final AppCompatTextView tvCheck;

  @NonNull
  public final TextView tvNetState;

  @NonNull
  public final TextView tvReboot;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvSlogan2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifi;

  @NonNull
  public final View view;

  @NonNull
  public final View viewLineHor;

  @NonNull
  public final View viewLineVer;

  private ActivityActivateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull ImageView ivQrCode, @NonNull AppCompatTextView tvCheck,
      @NonNull TextView tvNetState, @NonNull TextView tvReboot, @NonNull TextView tvSlogan,
      @NonNull TextView tvSlogan2, @NonNull TextView tvTitle, @NonNull TextView tvWifi,
      @NonNull View view, @NonNull View viewLineHor, @NonNull View viewLineVer) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.ivQrCode = ivQrCode;
    this.tvCheck = tvCheck;
    this.tvNetState = tvNetState;
    this.tvReboot = tvReboot;
    this.tvSlogan = tvSlogan;
    this.tvSlogan2 = tvSlogan2;
    this.tvTitle = tvTitle;
    this.tvWifi = tvWifi;
    this.view = view;
    this.viewLineHor = viewLineHor;
    this.viewLineVer = viewLineVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and the view stays unattached.
   */
  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false and adds the view afterwards, so parent layout params still apply
    // while bind receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all thirteen child IDs and must be a ConstraintLayout, or the cast after
   * the lookups throws ClassCastException.
   */
  @NonNull
  public static ActivityActivateBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that failed.
    int id;
    // A break out of this labelled block skips the constructor and falls through to the exception
    // below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btnLeft;
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      AppCompatTextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvNetState;
      TextView tvNetState = rootView.findViewById(id);
      if (tvNetState == null) {
        break missingId;
      }

      id = R.id.tvReboot;
      TextView tvReboot = rootView.findViewById(id);
      if (tvReboot == null) {
        break missingId;
      }

      id = R.id.tvSlogan;
      TextView tvSlogan = rootView.findViewById(id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tvSlogan2;
      TextView tvSlogan2 = rootView.findViewById(id);
      if (tvSlogan2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWifi;
      TextView tvWifi = rootView.findViewById(id);
      if (tvWifi == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewLineHor;
      View viewLineHor = rootView.findViewById(id);
      if (viewLineHor == null) {
        break missingId;
      }

      id = R.id.viewLineVer;
      View viewLineVer = rootView.findViewById(id);
      if (viewLineVer == null) {
        break missingId;
      }

      // Every argument is non-null here because each lookup above was checked.
      return new ActivityActivateBinding((ConstraintLayout) rootView, btnLeft, btnRight, ivQrCode,
          tvCheck, tvNetState, tvReboot, tvSlogan, tvSlogan2, tvTitle, tvWifi, view, viewLineHor,
          viewLineVer);
    }
    // Turns the numeric ID into a readable resource name of the form package:id/tvWifi, so the
    // message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
