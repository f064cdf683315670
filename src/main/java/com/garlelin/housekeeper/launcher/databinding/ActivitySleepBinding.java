/*
 * Wraps one inflated layout and keeps a typed, non-null reference to each of its identified child
 * views, so callers reach them without repeated lookups. Callers get an instance from inflate,
 * which builds the view tree and hands it to bind, or from bind directly when they already hold
 * the tree. The private constructor is reached only through bind. bind resolves every view by its
 * resource id in a fixed order and gives up at the first absent one, so an instance exists only
 * when every view was found. All fields are final and assigned once, so the binding reflects the
 * tree as it was when bound.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Implementing ViewBinding lets generic code reach the top view through getRoot without knowing
 * this concrete type.
 */
public final class ActivitySleepBinding implements ViewBinding {
  /**
   * Top of the tree, kept private and exposed only through getRoot; bind casts the given view to
   * ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContinueSleep;

  @NonNull
  public final ImageView ivDND;

  @NonNull
  public final ImageView ivDeleteAlarm;

  @NonNull
  public final ImageView ivGetUp;

  @NonNull
  public final ImageView ivNightLamp;

  @NonNull
  public final ImageView ivPhoneDND;

  @NonNull
  public final ImageView ivSetAlarm;

  /**
   * A ConstraintLayout nested inside the root, distinct from layoutSleep, and found by id like the
   * other children.
   */
  @NonNull
  public final ConstraintLayout layoutAlarm;

  @NonNull
  public final LinearLayout layoutContinueSleep;

  @NonNull
  public final LinearLayout layoutDND;

  @NonNull
  public final LinearLayout layoutGetUp;

  @NonNull
  public final LinearLayout layoutNightLamp;

  @NonNull
  public final LinearLayout layoutPhoneDND;

  @NonNull
  public final LinearLayout layoutSetAlarm;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot always
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout layoutSleep;

  @NonNull
  public final TextView tvContinueSleep;

  @NonNull
  public final TextView tvDND;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGetUp;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourTitle;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvMinuteTitle;

  @NonNull
  public final TextView tvNightLamp;

  @NonNull
  public final TextView tvPhoneDND;

  @NonNull
  public final TextView tvSetAlarm;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeout;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View underLine1;

  @NonNull
  public final View underLine2;

  private ActivitySleepBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivContinueSleep, @NonNull ImageView ivDND,
      @NonNull ImageView ivDeleteAlarm, @NonNull ImageView ivGetUp, @NonNull ImageView ivNightLamp,
      @NonNull ImageView ivPhoneDND, @NonNull ImageView ivSetAlarm,
      @NonNull ConstraintLayout layoutAlarm, @NonNull LinearLayout layoutContinueSleep,
      @NonNull LinearLayout layoutDND, @NonNull LinearLayout layoutGetUp,
      @NonNull LinearLayout layoutNightLamp, @NonNull LinearLayout layoutPhoneDND,
      @NonNull LinearLayout layoutSetAlarm, @NonNull ConstraintLayout layoutSleep,
      @NonNull TextView tvContinueSleep, @NonNull TextView tvDND, @NonNull TextView tvDate,
      @NonNull TextView tvGetUp, @NonNull TextView tvHour, @NonNull TextView tvHourTitle,
      @NonNull TextView tvMinute, @NonNull TextView tvMinuteTitle, @NonNull TextView tvNightLamp,
      @NonNull TextView tvPhoneDND, @NonNull TextView tvSetAlarm, @NonNull TextView tvTime,
      @NonNull TextView tvTimeout, @NonNull View underLine1, @NonNull View underLine2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivContinueSleep = ivContinueSleep;
    this.ivDND = ivDND;
    this.ivDeleteAlarm = ivDeleteAlarm;
    this.ivGetUp = ivGetUp;
    this.ivNightLamp = ivNightLamp;
    this.ivPhoneDND = ivPhoneDND;
    this.ivSetAlarm = ivSetAlarm;
    this.layoutAlarm = layoutAlarm;
    this.layoutContinueSleep = layoutContinueSleep;
    this.layoutDND = layoutDND;
    this.layoutGetUp = layoutGetUp;
    this.layoutNightLamp = layoutNightLamp;
    this.layoutPhoneDND = layoutPhoneDND;
    this.layoutSetAlarm = layoutSetAlarm;
    this.layoutSleep = layoutSleep;
    this.tvContinueSleep = tvContinueSleep;
    this.tvDND = tvDND;
    this.tvDate = tvDate;
    this.tvGetUp = tvGetUp;
    this.tvHour = tvHour;
    this.tvHourTitle = tvHourTitle;
    this.tvMinute = tvMinute;
    this.tvMinuteTitle = tvMinuteTitle;
    this.tvNightLamp = tvNightLamp;
    this.tvPhoneDND = tvPhoneDND;
    this.tvSetAlarm = tvSetAlarm;
    this.tvTime = tvTime;
    this.tvTimeout = tvTimeout;
    this.underLine1 = underLine1;
    this.underLine2 = underLine2;
  }

  /**
   * Returns the same ConstraintLayout on every call, namely the view that was inflated or passed
   * to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so LayoutInflater creates no layout parameters for the root and the
   * view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater build layout parameters for that
   * parent without adding the view. Had inflate attached it, inflate would return the parent
   * rather than the layout root, and bind would search the wrong tree. Adding the view by hand
   * afterwards avoids this. attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the expected ids, but the root itself must be a
   * ConstraintLayout or the casts below throw ClassCastException. An absent view ends in
   * NullPointerException, never in a null field.
   */
  @NonNull
  public static ActivitySleepBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips construction and falls
    // through to the error code after the block, with id still holding the id that failed.
    missingId: {
      // id is set before each lookup so that after a break it names the view that was not found.
      // For example, if ivClose exists but ivContinueSleep does not, the second break leaves id
      // equal to R.id.ivContinueSleep.
      id = R.id.ivClose;
      // findViewById searches the root and all its descendants. Its generic result is cast on
      // assignment, so a view with this id but of another class fails here with ClassCastException
      // instead of taking the break.
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing only the first one in this
      // sequence is reported.
      id = R.id.ivContinueSleep;
      ImageView ivContinueSleep = rootView.findViewById(id);
      if (ivContinueSleep == null) {
        break missingId;
      }

      id = R.id.ivDND;
      ImageView ivDND = rootView.findViewById(id);
      if (ivDND == null) {
        break missingId;
      }

      id = R.id.ivDeleteAlarm;
      ImageView ivDeleteAlarm = rootView.findViewById(id);
      if (ivDeleteAlarm == null) {
        break missingId;
      }

      id = R.id.ivGetUp;
      ImageView ivGetUp = rootView.findViewById(id);
      if (ivGetUp == null) {
        break missingId;
      }

      id = R.id.ivNightLamp;
      ImageView ivNightLamp = rootView.findViewById(id);
      if (ivNightLamp == null) {
        break missingId;
      }

      id = R.id.ivPhoneDND;
      ImageView ivPhoneDND = rootView.findViewById(id);
      if (ivPhoneDND == null) {
        break missingId;
      }

      id = R.id.ivSetAlarm;
      ImageView ivSetAlarm = rootView.findViewById(id);
      if (ivSetAlarm == null) {
        break missingId;
      }

      id = R.id.layoutAlarm;
      ConstraintLayout layoutAlarm = rootView.findViewById(id);
      if (layoutAlarm == null) {
        break missingId;
      }

      id = R.id.layoutContinueSleep;
      LinearLayout layoutContinueSleep = rootView.findViewById(id);
      if (layoutContinueSleep == null) {
        break missingId;
      }

      id = R.id.layoutDND;
      LinearLayout layoutDND = rootView.findViewById(id);
      if (layoutDND == null) {
        break missingId;
      }

      id = R.id.layoutGetUp;
      LinearLayout layoutGetUp = rootView.findViewById(id);
      if (layoutGetUp == null) {
        break missingId;
      }

      id = R.id.layoutNightLamp;
      LinearLayout layoutNightLamp = rootView.findViewById(id);
      if (layoutNightLamp == null) {
        break missingId;
      }

      id = R.id.layoutPhoneDND;
      LinearLayout layoutPhoneDND = rootView.findViewById(id);
      if (layoutPhoneDND == null) {
        break missingId;
      }

      id = R.id.layoutSetAlarm;
      LinearLayout layoutSetAlarm = rootView.findViewById(id);
      if (layoutSetAlarm == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step can never take the missing-id
      // path. At this point id still holds R.id.layoutSetAlarm, and the next assignment overwrites
      // it before any further break.
      ConstraintLayout layoutSleep = (ConstraintLayout) rootView;

      id = R.id.tvContinueSleep;
      TextView tvContinueSleep = rootView.findViewById(id);
      if (tvContinueSleep == null) {
        break missingId;
      }

      id = R.id.tvDND;
      TextView tvDND = rootView.findViewById(id);
      if (tvDND == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvGetUp;
      TextView tvGetUp = rootView.findViewById(id);
      if (tvGetUp == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvHourTitle;
      TextView tvHourTitle = rootView.findViewById(id);
      if (tvHourTitle == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = rootView.findViewById(id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvMinuteTitle;
      TextView tvMinuteTitle = rootView.findViewById(id);
      if (tvMinuteTitle == null) {
        break missingId;
      }

      id = R.id.tvNightLamp;
      TextView tvNightLamp = rootView.findViewById(id);
      if (tvNightLamp == null) {
        break missingId;
      }

      id = R.id.tvPhoneDND;
      TextView tvPhoneDND = rootView.findViewById(id);
      if (tvPhoneDND == null) {
        break missingId;
      }

      id = R.id.tvSetAlarm;
      TextView tvSetAlarm = rootView.findViewById(id);
      if (tvSetAlarm == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeout;
      TextView tvTimeout = rootView.findViewById(id);
      if (tvTimeout == null) {
        break missingId;
      }

      // The last two lookups yield plain View, so any view class with these ids passes.
      id = R.id.underLine1;
      View underLine1 = rootView.findViewById(id);
      if (underLine1 == null) {
        break missingId;
      }

      id = R.id.underLine2;
      View underLine2 = rootView.findViewById(id);
      if (underLine2 == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The root is cast again and passed
      // as rootView while already present as layoutSleep, so the first and seventeenth constructor
      // arguments are the same object.
      return new ActivitySleepBinding((ConstraintLayout) rootView, ivClose, ivContinueSleep, ivDND,
          ivDeleteAlarm, ivGetUp, ivNightLamp, ivPhoneDND, ivSetAlarm, layoutAlarm,
          layoutContinueSleep, layoutDND, layoutGetUp, layoutNightLamp, layoutPhoneDND,
          layoutSetAlarm, layoutSleep, tvContinueSleep, tvDND, tvDate, tvGetUp, tvHour, tvHourTitle,
          tvMinute, tvMinuteTitle, tvNightLamp, tvPhoneDND, tvSetAlarm, tvTime, tvTimeout,
          underLine1, underLine2);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here, so the exception reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
