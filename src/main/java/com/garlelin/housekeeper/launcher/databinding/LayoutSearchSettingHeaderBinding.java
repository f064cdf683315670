/*
 * Wraps the header layout of the search settings screen, holding typed references to its root
 * ConstraintLayout and seven child views. Both inflate overloads build the view tree and pass it
 * to bind, which looks up each child by ID and builds the binding only when all of them are found.
 * If any lookup fails, bind throws instead of returning a partial binding.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Each field is final and set once in the private constructor, so a binding always matches the
 * view tree it was built from.
 */
public final class LayoutSearchSettingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGarlelinEdit;

  @NonNull
  public final CheckBox rbGarlelin;

  @NonNull
  public final TextView tvGarlelinAddress;

  @NonNull
  public final TextView tvGarlelinTitle;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvSearchTitle;

  @NonNull
  public final View viewGarlelin;

  private LayoutSearchSettingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGarlelinEdit, @NonNull CheckBox rbGarlelin,
      @NonNull TextView tvGarlelinAddress, @NonNull TextView tvGarlelinTitle,
      @NonNull TextView tvRange, @NonNull TextView tvSearchTitle, @NonNull View viewGarlelin) {
    this.rootView = rootView;
    this.ivGarlelinEdit = ivGarlelinEdit;
    this.rbGarlelin = rbGarlelin;
    this.tvGarlelinAddress = tvGarlelinAddress;
    this.tvGarlelinTitle = tvGarlelinTitle;
    this.tvRange = tvRange;
    this.tvSearchTitle = tvSearchTitle;
    this.viewGarlelin = viewGarlelin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand afterwards; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_search_setting_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchSettingHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the error path below.
    missingId: {
      id = R.id.ivGarlelinEdit;
      ImageView ivGarlelinEdit = rootView.findViewById(id);
      if (ivGarlelinEdit == null) {
        break missingId;
      }

      id = R.id.rbGarlelin;
      CheckBox rbGarlelin = rootView.findViewById(id);
      if (rbGarlelin == null) {
        break missingId;
      }

      id = R.id.tvGarlelinAddress;
      TextView tvGarlelinAddress = rootView.findViewById(id);
      if (tvGarlelinAddress == null) {
        break missingId;
      }

      id = R.id.tvGarlelinTitle;
      TextView tvGarlelinTitle = rootView.findViewById(id);
      if (tvGarlelinTitle == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TextView tvRange = rootView.findViewById(id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tvSearchTitle;
      TextView tvSearchTitle = rootView.findViewById(id);
      if (tvSearchTitle == null) {
        break missingId;
      }

      id = R.id.viewGarlelin;
      View viewGarlelin = rootView.findViewById(id);
      if (viewGarlelin == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new LayoutSearchSettingHeaderBinding((ConstraintLayout) rootView, ivGarlelinEdit,
          rbGarlelin, tvGarlelinAddress, tvGarlelinTitle, tvRange, tvSearchTitle, viewGarlelin);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
