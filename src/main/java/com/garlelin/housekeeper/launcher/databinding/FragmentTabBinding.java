/*
 * Binds fragment_tab, rooted at a ConstraintLayout, to a close image, a RecyclerView and a
 * NonSwipeViewPager. bind looks these up in order and throws on the first missing id. Otherwise it
 * keeps them, together with the root, in final fields that getRoot and callers read.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.NonSwipeViewPager;

public final class FragmentTabBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView btnClose;

  public final RecyclerView recyclerTab;

  public final NonSwipeViewPager vp2;

  private FragmentTabBinding(ConstraintLayout rootView, ImageView btnClose,
      RecyclerView recyclerTab, NonSwipeViewPager vp2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerTab = recyclerTab;
    this.vp2 = vp2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params; the view joins it afterwards through
    // addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      // btnClose is looked up as an ImageView, so the view under this id must be an ImageView or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recyclerTab;
      RecyclerView recyclerTab = rootView.findViewById(id);
      if (recyclerTab == null) {
        break missingId;
      }

      id = R.id.vp2;
      // Assigning the generic findViewById result to NonSwipeViewPager casts it, so a view with id
      // vp2 of another class throws ClassCastException here rather than the missing-view error.
      NonSwipeViewPager vp2 = rootView.findViewById(id);
      if (vp2 == null) {
        break missingId;
      }

      return new FragmentTabBinding((ConstraintLayout) rootView, btnClose, recyclerTab, vp2);
    }
    // Reports the first absent id by its resource name, e.g. a missing recyclerTab is named while
    // vp2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
