/*
 * Maps the activity_search_tab layout onto typed references: a root ConstraintLayout and its
 * single required child vpSearch. inflate creates the tree and calls bind, which looks up vpSearch
 * by id and then calls the private constructor. If vpSearch is not found, bind throws a
 * NullPointerException naming its resource id.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.VerticalViewPager;

public final class ActivitySearchTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalViewPager vpSearch;

  private ActivitySearchTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalViewPager vpSearch) {
    this.rootView = rootView;
    this.vpSearch = vpSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the return value is the layout's root rather than parent, which bind
    // needs for the cast; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_search_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.vpSearch;
      VerticalViewPager vpSearch = rootView.findViewById(id);
      if (vpSearch == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ActivitySearchTabBinding((ConstraintLayout) rootView, vpSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
