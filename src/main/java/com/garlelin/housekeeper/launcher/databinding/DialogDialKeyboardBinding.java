/*
 * Gives typed access to the views of the dialog_dial_keyboard layout. The two inflate methods
 * build the view tree and pass its root to bind. bind looks up the five child views by id and
 * hands them, with the root cast to ConstraintLayout, to the private constructor. That constructor
 * is only called after every lookup succeeds, so each public field of a binding holds a view found
 * in its tree. The references are fixed at bind time and are not looked up again.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogDialKeyboardBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBackspace;

  @NonNull
  public final AppCompatImageButton btnDial;

  @NonNull
  public final RecyclerView dialNumRecycler;

  @NonNull
  public final ImageView ivDialClose;

  @NonNull
  public final AppCompatTextView tvDialNum;

  private DialogDialKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBackspace, @NonNull AppCompatImageButton btnDial,
      @NonNull RecyclerView dialNumRecycler, @NonNull ImageView ivDialClose,
      @NonNull AppCompatTextView tvDialNum) {
    this.rootView = rootView;
    this.btnBackspace = btnBackspace;
    this.btnDial = btnDial;
    this.dialNumRecycler = dialNumRecycler;
    this.ivDialClose = ivDialClose;
    this.tvDialNum = tvDialNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDialKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDialKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach off so it can still supply layout params for the
    // root. The actual attach happens below, and it throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_dial_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDialKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.btnBackspace;
      AppCompatImageButton btnBackspace = rootView.findViewById(id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btnDial;
      AppCompatImageButton btnDial = rootView.findViewById(id);
      if (btnDial == null) {
        break missingId;
      }

      id = R.id.dialNumRecycler;
      RecyclerView dialNumRecycler = rootView.findViewById(id);
      if (dialNumRecycler == null) {
        break missingId;
      }

      id = R.id.ivDialClose;
      ImageView ivDialClose = rootView.findViewById(id);
      if (ivDialClose == null) {
        break missingId;
      }

      id = R.id.tvDialNum;
      AppCompatTextView tvDialNum = rootView.findViewById(id);
      if (tvDialNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the passed root is not a ConstraintLayout, even if
      // all five children were found.
      return new DialogDialKeyboardBinding((ConstraintLayout) rootView, btnBackspace, btnDial,
          dialNumRecycler, ivDialClose, tvDialNum);
    }
    // Only reached by a break, so id holds the first missing view in lookup order. With btnDial
    // absent, btnBackspace has passed and the message ends with btnDial's resource name, while
    // later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
