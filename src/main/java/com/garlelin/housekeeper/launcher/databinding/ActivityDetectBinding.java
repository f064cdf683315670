/*
 * Binds the device-detection layout, whose children are two icons, two RecyclerViews, a text view
 * and a plain view. inflate builds the tree and passes the root to bind; bind looks up all six
 * children in order and builds the binding only when every one is present. A missing child ends
 * bind with an exception naming its resource.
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
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDialogOpen;

  /**
   * bind only checks that this RecyclerView exists; any adapter or layout manager must still be
   * set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerBrand;

  @NonNull
  public final RecyclerView recyclerModule;

  @NonNull
  public final TextView tvAddDevice;

  /**
   * Found under the plain ID view and typed as View, so no cast is needed for the lookup to match.
   */
  @NonNull
  public final View view;

  private ActivityDetectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivDialogOpen, @NonNull RecyclerView recyclerBrand,
      @NonNull RecyclerView recyclerModule, @NonNull TextView tvAddDevice, @NonNull View view) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDialogOpen = ivDialogOpen;
    this.recyclerBrand = recyclerBrand;
    this.recyclerModule = recyclerModule;
    this.tvAddDevice = tvAddDevice;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes out of inflate detached, and it is added to parent only when the caller asks.
    // That keeps bind working on the layout root itself.
    View root = inflater.inflate(R.layout.activity_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Finding a view by ID also searches the root itself and all of its descendants, so an ID on a
    // nested child still resolves. On a miss, control jumps past the return to the throw.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDialogOpen;
      ImageView ivDialogOpen = rootView.findViewById(id);
      if (ivDialogOpen == null) {
        break missingId;
      }

      id = R.id.recyclerBrand;
      RecyclerView recyclerBrand = rootView.findViewById(id);
      if (recyclerBrand == null) {
        break missingId;
      }

      id = R.id.recyclerModule;
      RecyclerView recyclerModule = rootView.findViewById(id);
      if (recyclerModule == null) {
        break missingId;
      }

      id = R.id.tvAddDevice;
      TextView tvAddDevice = rootView.findViewById(id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null, which keeps the @NonNull
      // contract on every field.
      return new ActivityDetectBinding((ConstraintLayout) rootView, ivClose, ivDialogOpen,
          recyclerBrand, recyclerModule, tvAddDevice, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
