/*
 * Binds the dialog_time_picker layout to typed fields: two Buttons, three LoopView widgets from
 * the com.weigan.loopview library and a title TextView under a ConstraintLayout root. inflate
 * creates the tree and calls bind, which checks the six ids in declaration order. The binding is
 * built only when all six are present; otherwise bind throws a NullPointerException with the name
 * of the first absent id. The binding holds references only and sets no listeners or item data.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.weigan.loopview.LoopView;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  /**
   * The cast in bind requires the layout to declare LoopView, or a subclass of it, under each of
   * these three ids.
   */
  @NonNull
  public final LoopView lvHour;

  @NonNull
  public final LoopView lvMinute;

  @NonNull
  public final LoopView lvTodayTomorrow;

  @NonNull
  public final TextView tvTitle;

  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull LoopView lvHour, @NonNull LoopView lvMinute,
      @NonNull LoopView lvTodayTomorrow, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.lvHour = lvHour;
    this.lvMinute = lvMinute;
    this.lvTodayTomorrow = lvTodayTomorrow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. The root is attached by addView below, only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example of the ordering: with lvMinute absent, btnCancel, btnSubmit and lvHour are found, id
    // is set to lvMinute, the lookup returns null, and the break skips lvTodayTomorrow and tvTitle
    // entirely.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.lvHour;
      LoopView lvHour = (LoopView) rootView.findViewById(id);
      if (lvHour == null) {
        break missingId;
      }

      id = R.id.lvMinute;
      LoopView lvMinute = (LoopView) rootView.findViewById(id);
      if (lvMinute == null) {
        break missingId;
      }

      id = R.id.lvTodayTomorrow;
      LoopView lvTodayTomorrow = (LoopView) rootView.findViewById(id);
      if (lvTodayTomorrow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views, which matches the
      // constructor's @NonNull parameters.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, btnCancel, btnSubmit, lvHour,
          lvMinute, lvTodayTomorrow, tvTitle);
    }
    // Converts the failing id to its resource name, so the exception message names a view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
