/*
 * Binds fragment_service, rooted at a ConstraintLayout, to a close image, a RecyclerView and a
 * title text view. inflate produces the tree, and bind resolves ivClose, recyclerService and
 * tvTitle in that order, failing on the first absent one. A successful binding holds fixed
 * references and no other state.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentServiceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivClose;

  public final RecyclerView recyclerService;

  public final TextView tvTitle;

  private FragmentServiceBinding(ConstraintLayout rootView, ImageView ivClose,
      RecyclerView recyclerService, TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerService = recyclerService;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentServiceBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  public static FragmentServiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches rootView itself when its own id equals the one requested, so each
   * lookup covers the root as well as its subtree.
   */
  public static FragmentServiceBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerService;
      RecyclerView recyclerService = rootView.findViewById(id);
      if (recyclerService == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentServiceBinding((ConstraintLayout) rootView, ivClose, recyclerService,
          tvTitle);
    }
    // If recyclerService is absent, the block is left after the second lookup and tvTitle is never
    // searched; the message carries the name of recyclerService.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
