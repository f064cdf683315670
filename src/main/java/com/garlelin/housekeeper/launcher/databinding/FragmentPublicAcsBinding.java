/*
 * Binds the fragment_public_acs layout: a ConstraintLayout root holding a RecyclerView and a
 * NonSwipeViewPager. The single-argument inflate delegates to the three-argument one, which hands
 * the new root to bind. bind looks up both children by ID and builds the object only when both are
 * present.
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

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.NonSwipeViewPager;

public final class FragmentPublicAcsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerTab;

  @NonNull
  public final NonSwipeViewPager vp2;

  private FragmentPublicAcsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerTab, @NonNull NonSwipeViewPager vp2) {
    this.rootView = rootView;
    this.recyclerTab = recyclerTab;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicAcsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicAcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still applies layout params derived from the parent. Attaching
    // is left to the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_public_acs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicAcsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, recyclerTab before vp2, so when both are missing the exception
    // reports recyclerTab.
    missingId: {
      id = R.id.recyclerTab;
      RecyclerView recyclerTab = rootView.findViewById(id);
      if (recyclerTab == null) {
        break missingId;
      }

      id = R.id.vp2;
      NonSwipeViewPager vp2 = rootView.findViewById(id);
      if (vp2 == null) {
        break missingId;
      }

      return new FragmentPublicAcsBinding((ConstraintLayout) rootView, recyclerTab, vp2);
    }
    // Reached only by a break. id is the resource whose lookup came back null, and it is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
