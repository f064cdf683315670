/*
 * Gives typed field access to the id-bearing views of the fragment_alarm layout, so callers reach
 * them directly instead of looking each one up. Callers either call one of the inflate methods,
 * which build the layout and pass its root to bind, or call bind on a root they already inflated.
 * bind looks up every view by id in a fixed order, stops at the first one not found, and throws a
 * NullPointerException that names it. Only when every lookup succeeds does bind call the private
 * constructor, so every instance holds non-null references that never change after construction.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Implements ViewBinding so code written for any binding can reach the root through getRoot. The
 * class is final and its constructor private, so bind is the only way to make an instance.
 */
public final class FragmentAlarmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and assigned once from bind's lookups, so it keeps pointing
   * into the tree it was bound from. A re-inflated layout needs a new binding to reach its views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivAddCustom;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDeleteCustom;

  /**
   * The Front and Custom views form two parallel sets whose names share the same role parts
   * (title, tip, date, time, hour, minute, underline). bind looks them up in alphabetical order of
   * id name, not grouped by set.
   */
  @NonNull
  public final LinearLayout layoutCustom;

  @NonNull
  public final LinearLayout layoutFront;

  @NonNull
  public final TextView tvCustomHour;

  @NonNull
  public final TextView tvCustomHourTitle;

  @NonNull
  public final TextView tvCustomMinute;

  @NonNull
  public final TextView tvCustomMinuteTitle;

  @NonNull
  public final TextView tvDateCustom;

  @NonNull
  public final TextView tvDateFront;

  @NonNull
  public final TextView tvFrontHour;

  @NonNull
  public final TextView tvFrontHourTitle;

  @NonNull
  public final TextView tvFrontMinute;

  @NonNull
  public final TextView tvFrontMinuteTitle;

  @NonNull
  public final TextView tvFrontSetting;

  @NonNull
  public final TextView tvTimeCustom;

  @NonNull
  public final TextView tvTimeFront;

  @NonNull
  public final TextView tvTipCustom;

  @NonNull
  public final TextView tvTipFront;

  @NonNull
  public final TextView tvTitleCustom;

  @NonNull
  public final TextView tvTitleFront;

  /**
   * The underline and plain view fields are typed View, so any widget class carrying these ids is
   * accepted. The Guideline, ImageView, LinearLayout and TextView locals in bind would throw
   * ClassCastException on assignment if their id sat on another class.
   */
  @NonNull
  public final View underLineCustom1;

  @NonNull
  public final View underLineCustom2;

  @NonNull
  public final View underLineFront1;

  @NonNull
  public final View underLineFront2;

  @NonNull
  public final View viewCustom;

  @NonNull
  public final View viewFront;

  /**
   * Parameters follow the field declaration order, and the single call in bind passes them by
   * position. Adding or reordering one must be matched there, or same-typed views such as the many
   * TextViews would silently land in the wrong fields.
   */
  private FragmentAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivAddCustom, @NonNull ImageView ivClose, @NonNull ImageView ivDeleteCustom,
      @NonNull LinearLayout layoutCustom, @NonNull LinearLayout layoutFront,
      @NonNull TextView tvCustomHour, @NonNull TextView tvCustomHourTitle,
      @NonNull TextView tvCustomMinute, @NonNull TextView tvCustomMinuteTitle,
      @NonNull TextView tvDateCustom, @NonNull TextView tvDateFront, @NonNull TextView tvFrontHour,
      @NonNull TextView tvFrontHourTitle, @NonNull TextView tvFrontMinute,
      @NonNull TextView tvFrontMinuteTitle, @NonNull TextView tvFrontSetting,
      @NonNull TextView tvTimeCustom, @NonNull TextView tvTimeFront, @NonNull TextView tvTipCustom,
      @NonNull TextView tvTipFront, @NonNull TextView tvTitleCustom, @NonNull TextView tvTitleFront,
      @NonNull View underLineCustom1, @NonNull View underLineCustom2, @NonNull View underLineFront1,
      @NonNull View underLineFront2, @NonNull View viewCustom, @NonNull View viewFront) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivAddCustom = ivAddCustom;
    this.ivClose = ivClose;
    this.ivDeleteCustom = ivDeleteCustom;
    this.layoutCustom = layoutCustom;
    this.layoutFront = layoutFront;
    this.tvCustomHour = tvCustomHour;
    this.tvCustomHourTitle = tvCustomHourTitle;
    this.tvCustomMinute = tvCustomMinute;
    this.tvCustomMinuteTitle = tvCustomMinuteTitle;
    this.tvDateCustom = tvDateCustom;
    this.tvDateFront = tvDateFront;
    this.tvFrontHour = tvFrontHour;
    this.tvFrontHourTitle = tvFrontHourTitle;
    this.tvFrontMinute = tvFrontMinute;
    this.tvFrontMinuteTitle = tvFrontMinuteTitle;
    this.tvFrontSetting = tvFrontSetting;
    this.tvTimeCustom = tvTimeCustom;
    this.tvTimeFront = tvTimeFront;
    this.tvTipCustom = tvTipCustom;
    this.tvTipFront = tvTipFront;
    this.tvTitleCustom = tvTitleCustom;
    this.tvTitleFront = tvTitleFront;
    this.underLineCustom1 = underLineCustom1;
    this.underLineCustom2 = underLineCustom2;
    this.underLineFront1 = underLineFront1;
    this.underLineFront2 = underLineFront2;
    this.viewCustom = viewCustom;
    this.viewFront = viewFront;
  }

  /**
   * Returns the ConstraintLayout that bind received, narrowed from the View type in the
   * ViewBinding interface so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so LayoutInflater builds no parent layout parameters for
   * the root. Suits callers that attach or set up the root themselves.
   */
  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout parameters, since attachToRoot is fixed at
   * false below. attachToParent true needs a non-null parent, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding afterwards makes inflate return the layout's own root rather than
    // the parent. bind needs that root to find the children and to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout missing a view is already attached to parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * findViewById searches rootView itself as well as its descendants. The first null result ends
   * the search, so the error reports only the first missing id in lookup order, even if several
   * are absent.
   */
  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks straight to the error code below with id still holding the failing
    // resource. The only other way out of the block is the return, so reaching the code after it
    // always means a view was missing.
    missingId: {
      // For example, if guideline is found but ivAddCustom is not, id holds R.id.ivAddCustom when
      // the break runs, and no later id is tried.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivAddCustom;
      ImageView ivAddCustom = rootView.findViewById(id);
      if (ivAddCustom == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDeleteCustom;
      ImageView ivDeleteCustom = rootView.findViewById(id);
      if (ivDeleteCustom == null) {
        break missingId;
      }

      id = R.id.layoutCustom;
      LinearLayout layoutCustom = rootView.findViewById(id);
      if (layoutCustom == null) {
        break missingId;
      }

      id = R.id.layoutFront;
      LinearLayout layoutFront = rootView.findViewById(id);
      if (layoutFront == null) {
        break missingId;
      }

      id = R.id.tvCustomHour;
      TextView tvCustomHour = rootView.findViewById(id);
      if (tvCustomHour == null) {
        break missingId;
      }

      id = R.id.tvCustomHourTitle;
      TextView tvCustomHourTitle = rootView.findViewById(id);
      if (tvCustomHourTitle == null) {
        break missingId;
      }

      id = R.id.tvCustomMinute;
      TextView tvCustomMinute = rootView.findViewById(id);
      if (tvCustomMinute == null) {
        break missingId;
      }

      id = R.id.tvCustomMinuteTitle;
      TextView tvCustomMinuteTitle = rootView.findViewById(id);
      if (tvCustomMinuteTitle == null) {
        break missingId;
      }

      id = R.id.tvDateCustom;
      TextView tvDateCustom = rootView.findViewById(id);
      if (tvDateCustom == null) {
        break missingId;
      }

      id = R.id.tvDateFront;
      TextView tvDateFront = rootView.findViewById(id);
      if (tvDateFront == null) {
        break missingId;
      }

      id = R.id.tvFrontHour;
      TextView tvFrontHour = rootView.findViewById(id);
      if (tvFrontHour == null) {
        break missingId;
      }

      id = R.id.tvFrontHourTitle;
      TextView tvFrontHourTitle = rootView.findViewById(id);
      if (tvFrontHourTitle == null) {
        break missingId;
      }

      id = R.id.tvFrontMinute;
      TextView tvFrontMinute = rootView.findViewById(id);
      if (tvFrontMinute == null) {
        break missingId;
      }

      id = R.id.tvFrontMinuteTitle;
      TextView tvFrontMinuteTitle = rootView.findViewById(id);
      if (tvFrontMinuteTitle == null) {
        break missingId;
      }

      id = R.id.tvFrontSetting;
      TextView tvFrontSetting = rootView.findViewById(id);
      if (tvFrontSetting == null) {
        break missingId;
      }

      id = R.id.tvTimeCustom;
      TextView tvTimeCustom = rootView.findViewById(id);
      if (tvTimeCustom == null) {
        break missingId;
      }

      id = R.id.tvTimeFront;
      TextView tvTimeFront = rootView.findViewById(id);
      if (tvTimeFront == null) {
        break missingId;
      }

      id = R.id.tvTipCustom;
      TextView tvTipCustom = rootView.findViewById(id);
      if (tvTipCustom == null) {
        break missingId;
      }

      id = R.id.tvTipFront;
      TextView tvTipFront = rootView.findViewById(id);
      if (tvTipFront == null) {
        break missingId;
      }

      id = R.id.tvTitleCustom;
      TextView tvTitleCustom = rootView.findViewById(id);
      if (tvTitleCustom == null) {
        break missingId;
      }

      id = R.id.tvTitleFront;
      TextView tvTitleFront = rootView.findViewById(id);
      if (tvTitleFront == null) {
        break missingId;
      }

      id = R.id.underLineCustom1;
      View underLineCustom1 = rootView.findViewById(id);
      if (underLineCustom1 == null) {
        break missingId;
      }

      id = R.id.underLineCustom2;
      View underLineCustom2 = rootView.findViewById(id);
      if (underLineCustom2 == null) {
        break missingId;
      }

      id = R.id.underLineFront1;
      View underLineFront1 = rootView.findViewById(id);
      if (underLineFront1 == null) {
        break missingId;
      }

      id = R.id.underLineFront2;
      View underLineFront2 = rootView.findViewById(id);
      if (underLineFront2 == null) {
        break missingId;
      }

      id = R.id.viewCustom;
      View viewCustom = rootView.findViewById(id);
      if (viewCustom == null) {
        break missingId;
      }

      id = R.id.viewFront;
      View viewFront = rootView.findViewById(id);
      if (viewFront == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups succeed. A root of another class
      // passes every check above and fails here with ClassCastException instead of the
      // missing-view error.
      return new FragmentAlarmBinding((ConstraintLayout) rootView, guideline, ivAddCustom, ivClose,
          ivDeleteCustom, layoutCustom, layoutFront, tvCustomHour, tvCustomHourTitle, tvCustomMinute,
          tvCustomMinuteTitle, tvDateCustom, tvDateFront, tvFrontHour, tvFrontHourTitle,
          tvFrontMinute, tvFrontMinuteTitle, tvFrontSetting, tvTimeCustom, tvTimeFront, tvTipCustom,
          tvTipFront, tvTitleCustom, tvTitleFront, underLineCustom1, underLineCustom2,
          underLineFront1, underLineFront2, viewCustom, viewFront);
    }
    // getResourceName turns the int id back into its full name, of the form
    // package:id/ivAddCustom, so the message is readable without consulting R. It throws
    // Resources.NotFoundException rather than returning null for an unknown id, so concat always
    // gets a non-null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
