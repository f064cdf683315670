/*
 * Wraps the dialog_sos layout, whose root is the only view it references. inflate builds the tree
 * and bind wraps the root without any child lookups, so the layout's content is reached only
 * through getRoot.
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

import java.util.Objects;

public final class DialogSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogSosBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent supplies layout params only; attaching is done separately below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSosBinding bind(@NonNull View rootView) {
    // With no child ids to check, this null check is the only validation, though the cast below
    // still requires a ConstraintLayout root.
    Objects.requireNonNull(rootView, "rootView");

    return new DialogSosBinding((ConstraintLayout) rootView);
  }
}
