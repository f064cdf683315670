/*
 * Gives typed access to the views of the fragment_floor_heating layout: two Groups, four
 * ImageViews, a LinearLayout, three AppCompatTextViews, a TextView and a plain View, under a root
 * ConstraintLayout. inflate builds the tree and passes it to bind, and bind may also be called
 * with a view inflated elsewhere. bind finds the twelve ids one by one and throws a
 * NullPointerException naming the first one absent. Otherwise the private constructor stores them
 * all, so every public field is non-null and getRoot returns the root.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentFloorHeatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Groups apply their visibility to the views they reference; bind requires both even though they
   * draw nothing.
   */
  @NonNull
  public final Group groupAll;

  @NonNull
  public final Group groupHumTem;

  @NonNull
  public final ImageView ivIncrease;

  @NonNull
  public final ImageView ivPowerOff;

  @NonNull
  public final ImageView ivPowerOn;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final LinearLayout layoutSetTem;

  /**
   * These three must resolve to AppCompatTextView or a subclass, while tvSetTem only needs to be a
   * TextView; a view of the wrong class for an id fails with ClassCastException when the
   * findViewById result is assigned.
   */
  @NonNull
  public final AppCompatTextView tvRoomHum;

  @NonNull
  public final AppCompatTextView tvRoomTem;

  @NonNull
  public final AppCompatTextView tvRunning;

  @NonNull
  public final TextView tvSetTem;

  /**
   * Declared as plain View, so any view type is accepted under this id.
   */
  @NonNull
  public final View view;

  /**
   * Private, so an instance exists only after bind has found all twelve views.
   */
  private FragmentFloorHeatingBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupAll,
      @NonNull Group groupHumTem, @NonNull ImageView ivIncrease, @NonNull ImageView ivPowerOff,
      @NonNull ImageView ivPowerOn, @NonNull ImageView ivReduce,
      @NonNull LinearLayout layoutSetTem, @NonNull AppCompatTextView tvRoomHum,
      @NonNull AppCompatTextView tvRoomTem, @NonNull AppCompatTextView tvRunning,
      @NonNull TextView tvSetTem, @NonNull View view) {
    this.rootView = rootView;
    this.groupAll = groupAll;
    this.groupHumTem = groupHumTem;
    this.ivIncrease = ivIncrease;
    this.ivPowerOff = ivPowerOff;
    this.ivPowerOn = ivPowerOn;
    this.ivReduce = ivReduce;
    this.layoutSetTem = layoutSetTem;
    this.tvRoomHum = tvRoomHum;
    this.tvRoomTem = tvRoomTem;
    this.tvRunning = tvRunning;
    this.tvSetTem = tvSetTem;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFloorHeatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFloorHeatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_floor_heating, parent, false);
    // If this is true, parent must be non-null, since addView is called on it directly, and the
    // view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFloorHeatingBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // The id is recorded before each lookup so that a failure reports this exact view; checks
      // follow field order, so with ivReduce and tvRunning both missing, ivReduce is named.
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

      id = R.id.layoutSetTem;
      LinearLayout layoutSetTem = rootView.findViewById(id);
      if (layoutSetTem == null) {
        break missingId;
      }

      id = R.id.tvRoomHum;
      AppCompatTextView tvRoomHum = rootView.findViewById(id);
      if (tvRoomHum == null) {
        break missingId;
      }

      id = R.id.tvRoomTem;
      AppCompatTextView tvRoomTem = rootView.findViewById(id);
      if (tvRoomTem == null) {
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

      // Looked up only to confirm it exists; no narrower type is required.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // All twelve views were found; the cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new FragmentFloorHeatingBinding((ConstraintLayout) rootView, groupAll, groupHumTem,
          ivIncrease, ivPowerOff, ivPowerOn, ivReduce, layoutSetTem, tvRoomHum, tvRoomTem,
          tvRunning, tvSetTem, view);
    }
    // Reached only by a break; the numeric id is turned into its resource name, such as
    // id/tvSetTem, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
