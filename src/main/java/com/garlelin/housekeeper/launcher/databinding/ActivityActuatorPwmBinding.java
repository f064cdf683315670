/*
 * Wraps one inflated activity_actuator_pwm layout and hands out typed references to its child
 * views, so callers need no casts or ID lookups of their own. Both inflate overloads create the
 * view tree and pass it to bind. bind finds each required view under the root by its R.id value
 * and stops at the first absent one with an exception. Otherwise it passes all the views to the
 * private constructor. Apart from these final references the binding holds no state; its one
 * instance method is getRoot, and each inflate or bind call yields a new instance over the tree it
 * was given.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Instances come only from bind, since the constructor is private, so every public field of an
 * instance is a non-null view found in the same tree as getRoot.
 */
public final class ActivityActuatorPwmBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts it to ConstraintLayout, so a root of any other class
   * fails with ClassCastException even after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCloseAll;

  @NonNull
  public final Button btnSetAddress;

  @NonNull
  public final Guideline guideLineHor;

  @NonNull
  public final Guideline guideLineVer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPoint;

  /**
   * The twelve SeekBar fields are declared and looked up in text order of their names, so sb10 to
   * sb12 come before sb2; keep that in mind when matching a field to its constructor argument.
   */
  @NonNull
  public final SeekBar sb1;

  @NonNull
  public final SeekBar sb10;

  @NonNull
  public final SeekBar sb11;

  @NonNull
  public final SeekBar sb12;

  @NonNull
  public final SeekBar sb2;

  @NonNull
  public final SeekBar sb3;

  @NonNull
  public final SeekBar sb4;

  @NonNull
  public final SeekBar sb5;

  @NonNull
  public final SeekBar sb6;

  @NonNull
  public final SeekBar sb7;

  @NonNull
  public final SeekBar sb8;

  @NonNull
  public final SeekBar sb9;

  /**
   * tvNum1 to tvNum8 are eight TextViews separate from the twelve tvSb fields; nothing here links
   * any TextView to a SeekBar, so any pairing is left to the code that uses this binding.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvNum3;

  @NonNull
  public final TextView tvNum4;

  @NonNull
  public final TextView tvNum5;

  @NonNull
  public final TextView tvNum6;

  @NonNull
  public final TextView tvNum7;

  @NonNull
  public final TextView tvNum8;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvSb1;

  @NonNull
  public final TextView tvSb10;

  @NonNull
  public final TextView tvSb11;

  @NonNull
  public final TextView tvSb12;

  @NonNull
  public final TextView tvSb2;

  @NonNull
  public final TextView tvSb3;

  @NonNull
  public final TextView tvSb4;

  @NonNull
  public final TextView tvSb5;

  @NonNull
  public final TextView tvSb6;

  @NonNull
  public final TextView tvSb7;

  @NonNull
  public final TextView tvSb8;

  @NonNull
  public final TextView tvSb9;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvState;

  /**
   * These three fields are typed as plain View, so bind accepts any view class under their IDs and
   * callers get only the View API without a cast.
   */
  @NonNull
  public final View viewOperate;

  @NonNull
  public final View viewSetting;

  @NonNull
  public final View viewState;

  /**
   * All parameters are positional and many share a type, so the compiler cannot catch two SeekBars
   * or TextViews passed in swapped order; the argument list in bind must follow this parameter
   * list exactly.
   */
  private ActivityActuatorPwmBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCloseAll,
      @NonNull Button btnSetAddress, @NonNull Guideline guideLineHor,
      @NonNull Guideline guideLineVer, @NonNull ImageView ivClose, @NonNull ImageView ivPoint,
      @NonNull SeekBar sb1, @NonNull SeekBar sb10, @NonNull SeekBar sb11, @NonNull SeekBar sb12,
      @NonNull SeekBar sb2, @NonNull SeekBar sb3, @NonNull SeekBar sb4, @NonNull SeekBar sb5,
      @NonNull SeekBar sb6, @NonNull SeekBar sb7, @NonNull SeekBar sb8, @NonNull SeekBar sb9,
      @NonNull TextView tvName, @NonNull TextView tvNum1, @NonNull TextView tvNum2,
      @NonNull TextView tvNum3, @NonNull TextView tvNum4, @NonNull TextView tvNum5,
      @NonNull TextView tvNum6, @NonNull TextView tvNum7, @NonNull TextView tvNum8,
      @NonNull TextView tvOperate, @NonNull TextView tvSb1, @NonNull TextView tvSb10,
      @NonNull TextView tvSb11, @NonNull TextView tvSb12, @NonNull TextView tvSb2,
      @NonNull TextView tvSb3, @NonNull TextView tvSb4, @NonNull TextView tvSb5,
      @NonNull TextView tvSb6, @NonNull TextView tvSb7, @NonNull TextView tvSb8,
      @NonNull TextView tvSb9, @NonNull TextView tvSetting, @NonNull TextView tvState,
      @NonNull View viewOperate, @NonNull View viewSetting, @NonNull View viewState) {
    // Assignments only store references; nothing is checked here because bind has already
    // confirmed each argument is non-null.
    this.rootView = rootView;
    this.btnCloseAll = btnCloseAll;
    this.btnSetAddress = btnSetAddress;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivPoint = ivPoint;
    this.sb1 = sb1;
    this.sb10 = sb10;
    this.sb11 = sb11;
    this.sb12 = sb12;
    this.sb2 = sb2;
    this.sb3 = sb3;
    this.sb4 = sb4;
    this.sb5 = sb5;
    this.sb6 = sb6;
    this.sb7 = sb7;
    this.sb8 = sb8;
    this.sb9 = sb9;
    this.tvName = tvName;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.tvNum4 = tvNum4;
    this.tvNum5 = tvNum5;
    this.tvNum6 = tvNum6;
    this.tvNum7 = tvNum7;
    this.tvNum8 = tvNum8;
    this.tvOperate = tvOperate;
    this.tvSb1 = tvSb1;
    this.tvSb10 = tvSb10;
    this.tvSb11 = tvSb11;
    this.tvSb12 = tvSb12;
    this.tvSb2 = tvSb2;
    this.tvSb3 = tvSb3;
    this.tvSb4 = tvSb4;
    this.tvSb5 = tvSb5;
    this.tvSb6 = tvSb6;
    this.tvSb7 = tvSb7;
    this.tvSb8 = tvSb8;
    this.tvSb9 = tvSb9;
    this.tvSetting = tvSetting;
    this.tvState = tvState;
    this.viewOperate = viewOperate;
    this.viewSetting = viewSetting;
    this.viewState = viewState;
  }

  /**
   * Returns the same object bind received, so looking up any bound ID under it yields the view
   * held in the matching field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout_ attributes get no container to apply
   * to and the caller must attach the result itself.
   */
  @NonNull
  public static ActivityActuatorPwmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called
   * directly; a null parent there throws NullPointerException before bind runs.
   */
  @NonNull
  public static ActivityActuatorPwmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent; parent still
    // supplies layout params, and the view is added below only on request.
    View root = inflater.inflate(R.layout.activity_actuator_pwm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an ID is missing the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere from the same layout; each lookup searches
   * rootView and its descendants and takes the first match for that ID.
   */
  @NonNull
  public static ActivityActuatorPwmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup either falls through to the next or breaks out of this labeled block; the return
    // runs only when all succeed, and a break jumps to the code after the block that builds the
    // error.
    missingId: {
      // id lives outside the block and is set before each lookup, so after a break it still holds
      // the ID that was not found; if btnCloseAll is present but btnSetAddress is not, id is
      // R.id.btnSetAddress when control leaves.
      id = R.id.btnCloseAll;
      Button btnCloseAll = rootView.findViewById(id);
      if (btnCloseAll == null) {
        break missingId;
      }

      id = R.id.btnSetAddress;
      Button btnSetAddress = rootView.findViewById(id);
      if (btnSetAddress == null) {
        break missingId;
      }

      id = R.id.guideLineHor;
      Guideline guideLineHor = rootView.findViewById(id);
      if (guideLineHor == null) {
        break missingId;
      }

      id = R.id.guideLineVer;
      Guideline guideLineVer = rootView.findViewById(id);
      if (guideLineVer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPoint;
      ImageView ivPoint = rootView.findViewById(id);
      if (ivPoint == null) {
        break missingId;
      }

      // The order of lookups decides which ID is reported when several are absent: only the first
      // missing one in this sequence appears in the exception.
      id = R.id.sb1;
      SeekBar sb1 = rootView.findViewById(id);
      if (sb1 == null) {
        break missingId;
      }

      id = R.id.sb10;
      SeekBar sb10 = rootView.findViewById(id);
      if (sb10 == null) {
        break missingId;
      }

      id = R.id.sb11;
      SeekBar sb11 = rootView.findViewById(id);
      if (sb11 == null) {
        break missingId;
      }

      id = R.id.sb12;
      SeekBar sb12 = rootView.findViewById(id);
      if (sb12 == null) {
        break missingId;
      }

      id = R.id.sb2;
      SeekBar sb2 = rootView.findViewById(id);
      if (sb2 == null) {
        break missingId;
      }

      id = R.id.sb3;
      SeekBar sb3 = rootView.findViewById(id);
      if (sb3 == null) {
        break missingId;
      }

      id = R.id.sb4;
      SeekBar sb4 = rootView.findViewById(id);
      if (sb4 == null) {
        break missingId;
      }

      id = R.id.sb5;
      SeekBar sb5 = rootView.findViewById(id);
      if (sb5 == null) {
        break missingId;
      }

      id = R.id.sb6;
      SeekBar sb6 = rootView.findViewById(id);
      if (sb6 == null) {
        break missingId;
      }

      id = R.id.sb7;
      SeekBar sb7 = rootView.findViewById(id);
      if (sb7 == null) {
        break missingId;
      }

      id = R.id.sb8;
      SeekBar sb8 = rootView.findViewById(id);
      if (sb8 == null) {
        break missingId;
      }

      id = R.id.sb9;
      SeekBar sb9 = rootView.findViewById(id);
      if (sb9 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum1;
      TextView tvNum1 = rootView.findViewById(id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tvNum2;
      TextView tvNum2 = rootView.findViewById(id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tvNum3;
      TextView tvNum3 = rootView.findViewById(id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.tvNum4;
      TextView tvNum4 = rootView.findViewById(id);
      if (tvNum4 == null) {
        break missingId;
      }

      id = R.id.tvNum5;
      TextView tvNum5 = rootView.findViewById(id);
      if (tvNum5 == null) {
        break missingId;
      }

      id = R.id.tvNum6;
      TextView tvNum6 = rootView.findViewById(id);
      if (tvNum6 == null) {
        break missingId;
      }

      id = R.id.tvNum7;
      TextView tvNum7 = rootView.findViewById(id);
      if (tvNum7 == null) {
        break missingId;
      }

      id = R.id.tvNum8;
      TextView tvNum8 = rootView.findViewById(id);
      if (tvNum8 == null) {
        break missingId;
      }

      id = R.id.tvOperate;
      TextView tvOperate = rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tvSb1;
      TextView tvSb1 = rootView.findViewById(id);
      if (tvSb1 == null) {
        break missingId;
      }

      id = R.id.tvSb10;
      TextView tvSb10 = rootView.findViewById(id);
      if (tvSb10 == null) {
        break missingId;
      }

      id = R.id.tvSb11;
      TextView tvSb11 = rootView.findViewById(id);
      if (tvSb11 == null) {
        break missingId;
      }

      id = R.id.tvSb12;
      TextView tvSb12 = rootView.findViewById(id);
      if (tvSb12 == null) {
        break missingId;
      }

      id = R.id.tvSb2;
      TextView tvSb2 = rootView.findViewById(id);
      if (tvSb2 == null) {
        break missingId;
      }

      id = R.id.tvSb3;
      TextView tvSb3 = rootView.findViewById(id);
      if (tvSb3 == null) {
        break missingId;
      }

      id = R.id.tvSb4;
      TextView tvSb4 = rootView.findViewById(id);
      if (tvSb4 == null) {
        break missingId;
      }

      id = R.id.tvSb5;
      TextView tvSb5 = rootView.findViewById(id);
      if (tvSb5 == null) {
        break missingId;
      }

      id = R.id.tvSb6;
      TextView tvSb6 = rootView.findViewById(id);
      if (tvSb6 == null) {
        break missingId;
      }

      id = R.id.tvSb7;
      TextView tvSb7 = rootView.findViewById(id);
      if (tvSb7 == null) {
        break missingId;
      }

      id = R.id.tvSb8;
      TextView tvSb8 = rootView.findViewById(id);
      if (tvSb8 == null) {
        break missingId;
      }

      id = R.id.tvSb9;
      TextView tvSb9 = rootView.findViewById(id);
      if (tvSb9 == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.viewOperate;
      View viewOperate = rootView.findViewById(id);
      if (viewOperate == null) {
        break missingId;
      }

      id = R.id.viewSetting;
      View viewSetting = rootView.findViewById(id);
      if (viewSetting == null) {
        break missingId;
      }

      id = R.id.viewState;
      View viewState = rootView.findViewById(id);
      if (viewState == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; the argument order here mirrors the
      // constructor's parameters one to one.
      return new ActivityActuatorPwmBinding((ConstraintLayout) rootView, btnCloseAll, btnSetAddress,
          guideLineHor, guideLineVer, ivClose, ivPoint, sb1, sb10, sb11, sb12, sb2, sb3, sb4, sb5,
          sb6, sb7, sb8, sb9, tvName, tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6, tvNum7,
          tvNum8, tvOperate, tvSb1, tvSb10, tvSb11, tvSb12, tvSb2, tvSb3, tvSb4, tvSb5, tvSb6,
          tvSb7, tvSb8, tvSb9, tvSetting, tvState, viewOperate, viewSetting, viewState);
    }
    // getResourceName turns the numeric ID into its full name, of the form package:id/entry, and
    // throws Resources.NotFoundException if rootView's resources cannot resolve the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so a caller that wants to recover from a missing
    // view must catch that type; the message names one ID, such as package:id/tvState when tvState
    // is the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
