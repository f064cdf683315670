/*
 * Binds the dialog_string_list layout, exposing its root and one RecyclerView found by id. inflate
 * creates the view tree and calls bind, which either returns a binding holding both references or
 * throws a NullPointerException naming the missing id. The binding sets no adapter or layout
 * manager on the list.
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

public final class DialogStringListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * recyclerString is looked up anywhere under the root, so it need not be a direct child of the
   * ConstraintLayout.
   */
  @NonNull
  public final RecyclerView recyclerString;

  private DialogStringListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerString) {
    this.rootView = rootView;
    this.recyclerString = recyclerString;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; the root is attached below
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_string_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With a single lookup, the labeled block exits either by returning the binding or by breaking
    // with id still set to recyclerString.
    missingId: {
      id = R.id.recyclerString;
      RecyclerView recyclerString = (RecyclerView) rootView.findViewById(id);
      if (recyclerString == null) {
        break missingId;
      }

      return new DialogStringListBinding((ConstraintLayout) rootView, recyclerString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
