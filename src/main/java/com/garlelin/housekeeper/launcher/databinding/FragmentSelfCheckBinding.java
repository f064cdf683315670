/*
 * Binds fragment_self_check, rooted at a FrameLayout, to a close image and a RecyclerView. bind
 * checks ivClose and then recyclerSelfCheck under the root and throws, naming the first one
 * missing. Otherwise it wraps both together with the root.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentSelfCheckBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivClose;

  public final RecyclerView recyclerSelfCheck;

  private FragmentSelfCheckBinding(FrameLayout rootView, ImageView ivClose,
      RecyclerView recyclerSelfCheck) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerSelfCheck = recyclerSelfCheck;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSelfCheckBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSelfCheckBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params here; the tree joins it afterwards through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_self_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelfCheckBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerSelfCheck;
      RecyclerView recyclerSelfCheck = rootView.findViewById(id);
      if (recyclerSelfCheck == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after both lookups succeed, so a missing id is reported
      // before a wrong root type could raise ClassCastException.
      return new FragmentSelfCheckBinding((FrameLayout) rootView, ivClose, recyclerSelfCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
