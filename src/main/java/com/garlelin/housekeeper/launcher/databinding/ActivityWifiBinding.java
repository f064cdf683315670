/*
 * Binds a layout whose root is a ConstraintLayout to five typed child views, among them a
 * RecyclerView and a SmartRefreshLayout. Instances come only from bind, called directly or through
 * inflate. bind checks the ids in a fixed order and throws NullPointerException naming the first
 * one not found, so every field of a built instance is non-null.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.Switch;

import com.garlelin.housekeeper.launcher.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWifiBack;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The view with this id in the layout must be a SmartRefreshLayout or a subclass of it;
   * otherwise the assignment in bind throws ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final Switch switchWifi;

  /**
   * Declared as plain View, so any view class carrying this id satisfies its lookup.
   */
  @NonNull
  public final View view;

  private ActivityWifiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWifiBack,
      @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refresh,
      @NonNull Switch switchWifi, @NonNull View view) {
    this.rootView = rootView;
    this.ivWifiBack = ivWifiBack;
    this.recycler = recycler;
    this.refresh = refresh;
    this.switchWifi = switchWifi;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added by hand when requested, so bind always gets the
   * layout root and not the parent. attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is overwritten before every lookup, so at a break it holds exactly the id whose lookup
    // returned null, for example R.id.refresh when only the refresh layout is absent.
    missingId: {
      id = R.id.ivWifiBack;
      ImageView ivWifiBack = rootView.findViewById(id);
      if (ivWifiBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.switchWifi;
      Switch switchWifi = rootView.findViewById(id);
      if (switchWifi == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityWifiBinding((ConstraintLayout) rootView, ivWifiBack, recycler, refresh,
          switchWifi, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
