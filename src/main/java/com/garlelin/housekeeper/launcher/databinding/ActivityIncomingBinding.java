/*
 * Holds typed references to the six required views of the activity_incoming layout, so callers
 * look each one up only once. Both inflate overloads end in bind, and bind can also be called on a
 * root inflated elsewhere. bind checks each id under the root in a fixed order. It constructs the
 * object only when every view is found; otherwise it throws, naming the first absent id.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHor;

  @NonNull
  public final Guideline guidelineVer;

  @NonNull
  public final ImageView ivAnswer;

  @NonNull
  public final ImageView ivHangup;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private ActivityIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHor, @NonNull Guideline guidelineVer,
      @NonNull ImageView ivAnswer, @NonNull ImageView ivHangup, @NonNull TextView tvName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.guidelineHor = guidelineHor;
    this.guidelineVer = guidelineVer;
    this.ivAnswer = ivAnswer;
    this.ivHangup = ivHangup;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for parent
    // without attaching it, so root is the layout's own root view, which bind expects.
    View root = inflater.inflate(R.layout.activity_incoming, parent, false);
    // Setting attachToParent with a null parent fails on addView, so a parent is required whenever
    // the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the constructor and falls through to the throw,
    // with id still holding the id that was not found.
    missingId: {
      id = R.id.guidelineHor;
      Guideline guidelineHor = rootView.findViewById(id);
      if (guidelineHor == null) {
        break missingId;
      }

      id = R.id.guidelineVer;
      Guideline guidelineVer = rootView.findViewById(id);
      if (guidelineVer == null) {
        break missingId;
      }

      id = R.id.ivAnswer;
      ImageView ivAnswer = rootView.findViewById(id);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.ivHangup;
      ImageView ivHangup = rootView.findViewById(id);
      if (ivHangup == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here even when all six ids were found.
      return new ActivityIncomingBinding((ConstraintLayout) rootView, guidelineHor, guidelineVer,
          ivAnswer, ivHangup, tvName, tvPhone);
    }
    // getResourceName turns the integer id into its resource name, so the message shows a readable
    // id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
