/*
 * Holds typed references to the eighteen required views of the activity_main layout, plus its
 * root, across FrameLayout, ImageView, LinearLayout, TextView and ViewFlipper fields. Both inflate
 * overloads funnel into bind, which walks the ids in field order. bind returns a fully populated
 * immutable binding, or throws a NullPointerException at the first id it cannot find. getRoot
 * exposes the bound root, so a caller can use the binding both to reach individual views and to
 * obtain the view hierarchy as a whole.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Stored separately from the public fields and returned unchanged by getRoot; it is the exact
   * view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final ImageView ivIotError;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivMqttError;

  @NonNull
  public final ImageView ivNetError;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSpeech;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final LinearLayout layoutControl;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView tvControl;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMsgUnread;

  @NonNull
  public final TextView tvPhone;

  /**
   * Held as ViewFlipper, so the flipper's own methods are callable on it directly without a cast.
   */
  @NonNull
  public final ViewFlipper vfSpeech;

  /**
   * All eighteen views plus the root are passed in and stored as given; no view is looked up or
   * checked here.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivControl, @NonNull ImageView ivIotError, @NonNull ImageView ivMore,
      @NonNull ImageView ivMqttError, @NonNull ImageView ivNetError, @NonNull ImageView ivPhone,
      @NonNull ImageView ivSpeech, @NonNull ImageView ivTriangle,
      @NonNull LinearLayout layoutControl, @NonNull LinearLayout layoutMain,
      @NonNull LinearLayout layoutMore, @NonNull LinearLayout layoutPhone,
      @NonNull TextView tvControl, @NonNull TextView tvMore, @NonNull TextView tvMsgUnread,
      @NonNull TextView tvPhone, @NonNull ViewFlipper vfSpeech) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivControl = ivControl;
    this.ivIotError = ivIotError;
    this.ivMore = ivMore;
    this.ivMqttError = ivMqttError;
    this.ivNetError = ivNetError;
    this.ivPhone = ivPhone;
    this.ivSpeech = ivSpeech;
    this.ivTriangle = ivTriangle;
    this.layoutControl = layoutControl;
    this.layoutMain = layoutMain;
    this.layoutMore = layoutMore;
    this.layoutPhone = layoutPhone;
    this.tvControl = tvControl;
    this.tvMore = tvMore;
    this.tvMsgUnread = tvMsgUnread;
    this.tvPhone = tvPhone;
    this.vfSpeech = vfSpeech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned binding's root is detached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters match its type; attachToRoot stays false so
    // inflate returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this labelled block by break is the only way to reach the throw below; the normal
    // path returns from inside it.
    missingId: {
      id = R.id.frameLayout;
      // findViewById is generic, so this assignment casts implicitly; a view with this id but of a
      // different class throws ClassCastException here rather than being reported as missing.
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivControl;
      ImageView ivControl = rootView.findViewById(id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.ivIotError;
      ImageView ivIotError = rootView.findViewById(id);
      if (ivIotError == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivMqttError;
      ImageView ivMqttError = rootView.findViewById(id);
      if (ivMqttError == null) {
        break missingId;
      }

      id = R.id.ivNetError;
      ImageView ivNetError = rootView.findViewById(id);
      if (ivNetError == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivSpeech;
      ImageView ivSpeech = rootView.findViewById(id);
      if (ivSpeech == null) {
        break missingId;
      }

      id = R.id.ivTriangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.layoutControl;
      LinearLayout layoutControl = rootView.findViewById(id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      LinearLayout layoutMain = rootView.findViewById(id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layoutMore;
      LinearLayout layoutMore = rootView.findViewById(id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = rootView.findViewById(id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.tvControl;
      TextView tvControl = rootView.findViewById(id);
      if (tvControl == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvMsgUnread;
      TextView tvMsgUnread = rootView.findViewById(id);
      if (tvMsgUnread == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // vfSpeech is the last lookup, so it can be reported missing only when all seventeen earlier
      // ids were found.
      id = R.id.vfSpeech;
      ViewFlipper vfSpeech = rootView.findViewById(id);
      if (vfSpeech == null) {
        break missingId;
      }

      // With every local non-null here, the constructed binding never holds a null field; the
      // ConstraintLayout cast still fails for any other root type.
      return new ActivityMainBinding((ConstraintLayout) rootView, frameLayout, ivControl,
          ivIotError, ivMore, ivMqttError, ivNetError, ivPhone, ivSpeech, ivTriangle, layoutControl,
          layoutMain, layoutMore, layoutPhone, tvControl, tvMore, tvMsgUnread, tvPhone, vfSpeech);
    }
    // id holds the value from the most recent assignment, which is the lookup that returned null,
    // so the reported name always matches the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the fixed prefix with concat, producing one message that
    // names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
