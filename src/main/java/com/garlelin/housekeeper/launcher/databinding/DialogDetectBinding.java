/*
 * Binds a layout rooted in a ConstraintLayout to eight typed child views: a button, an image, two
 * RecyclerViews, two text views and two plain views. inflate builds the tree, optionally adds it
 * to a parent, and hands it to bind. bind looks the ids up in a fixed order and returns a
 * populated instance only when every lookup is non-null. At the first null it throws
 * NullPointerException with that view's resource name.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class DialogDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDeleteAll;

  @NonNull
  public final ImageView ivDialogClose;

  /**
   * Both list fields share the RecyclerView type and differ only in id, so swapping their ids in
   * the layout would still bind without error.
   */
  @NonNull
  public final RecyclerView recyclerEvent;

  @NonNull
  public final RecyclerView recyclerModule;

  @NonNull
  public final TextView tvEvent;

  @NonNull
  public final TextView tvTime;

  /**
   * This and viewLineVer are declared as plain View, so any view class with these ids passes the
   * lookup.
   */
  @NonNull
  public final View viewLineHor;

  @NonNull
  public final View viewLineVer;

  private DialogDetectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDeleteAll,
      @NonNull ImageView ivDialogClose, @NonNull RecyclerView recyclerEvent,
      @NonNull RecyclerView recyclerModule, @NonNull TextView tvEvent, @NonNull TextView tvTime,
      @NonNull View viewLineHor, @NonNull View viewLineVer) {
    this.rootView = rootView;
    this.btnDeleteAll = btnDeleteAll;
    this.ivDialogClose = ivDialogClose;
    this.recyclerEvent = recyclerEvent;
    this.recyclerModule = recyclerModule;
    this.tvEvent = tvEvent;
    this.tvTime = tvTime;
    this.viewLineHor = viewLineHor;
    this.viewLineVer = viewLineVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself, which keeps the returned view equal to the layout root
   * that bind expects. Attachment happens only through addView when attachToParent is true, which
   * then needs a non-null parent.
   */
  @NonNull
  public static DialogDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every failed lookup exits this block at once, and id keeps the value assigned just before
    // that lookup. For instance, when recyclerEvent is missing the message names recyclerEvent and
    // the five later views are not searched for.
    missingId: {
      id = R.id.btnDeleteAll;
      Button btnDeleteAll = rootView.findViewById(id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.ivDialogClose;
      ImageView ivDialogClose = rootView.findViewById(id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.recyclerEvent;
      RecyclerView recyclerEvent = rootView.findViewById(id);
      if (recyclerEvent == null) {
        break missingId;
      }

      id = R.id.recyclerModule;
      RecyclerView recyclerModule = rootView.findViewById(id);
      if (recyclerModule == null) {
        break missingId;
      }

      id = R.id.tvEvent;
      TextView tvEvent = rootView.findViewById(id);
      if (tvEvent == null) {
        break missingId;
      }

      // A type mismatch here, such as a view with this id that is not a TextView, throws
      // ClassCastException at the assignment rather than taking the break.
      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewLineHor;
      View viewLineHor = rootView.findViewById(id);
      if (viewLineHor == null) {
        break missingId;
      }

      id = R.id.viewLineVer;
      View viewLineVer = rootView.findViewById(id);
      if (viewLineVer == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The root cast to ConstraintLayout throws if
      // the layout root has another class.
      return new DialogDetectBinding((ConstraintLayout) rootView, btnDeleteAll, ivDialogClose,
          recyclerEvent, recyclerModule, tvEvent, tvTime, viewLineHor, viewLineVer);
    }
    // getResourceName resolves the id recorded at the failing lookup into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
