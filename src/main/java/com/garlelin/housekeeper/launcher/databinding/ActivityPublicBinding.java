/*
 * Maps the activity_public layout onto typed references to twenty of its child views, the root
 * being a ConstraintLayout. inflate creates the tree and delegates to bind. bind finds each child
 * by id in alphabetical order of the names, from frameLayout to tvScene, and only when all are
 * present does it build the binding through the private constructor. The final fields are assigned
 * once there and are never reassigned. If any id cannot be found, bind throws a
 * NullPointerException carrying that id's resource name, so callers get either a complete binding
 * or none.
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

import com.garlelin.housekeeper.launcher.R;

public final class ActivityPublicBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns this exact object on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById is generic and is cast at each assignment, so a view of another class that
   * carries this id causes a ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivAC;

  @NonNull
  public final ImageView ivCurtain;

  @NonNull
  public final ImageView ivIotError;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivMqttError;

  @NonNull
  public final ImageView ivNetError;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final LinearLayout layoutAC;

  @NonNull
  public final LinearLayout layoutCurtain;

  @NonNull
  public final LinearLayout layoutLight;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final LinearLayout layoutScene;

  @NonNull
  public final TextView tvAC;

  @NonNull
  public final TextView tvCurtain;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvScene;

  /**
   * Private, so instances come only from bind, after every argument has been looked up and checked
   * for null.
   */
  private ActivityPublicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivAC, @NonNull ImageView ivCurtain,
      @NonNull ImageView ivIotError, @NonNull ImageView ivLight, @NonNull ImageView ivMore,
      @NonNull ImageView ivMqttError, @NonNull ImageView ivNetError, @NonNull ImageView ivScene,
      @NonNull LinearLayout layoutAC, @NonNull LinearLayout layoutCurtain,
      @NonNull LinearLayout layoutLight, @NonNull LinearLayout layoutMain,
      @NonNull LinearLayout layoutMore, @NonNull LinearLayout layoutScene, @NonNull TextView tvAC,
      @NonNull TextView tvCurtain, @NonNull TextView tvLight, @NonNull TextView tvMore,
      @NonNull TextView tvScene) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivAC = ivAC;
    this.ivCurtain = ivCurtain;
    this.ivIotError = ivIotError;
    this.ivLight = ivLight;
    this.ivMore = ivMore;
    this.ivMqttError = ivMqttError;
    this.ivNetError = ivNetError;
    this.ivScene = ivScene;
    this.layoutAC = layoutAC;
    this.layoutCurtain = layoutCurtain;
    this.layoutLight = layoutLight;
    this.layoutMain = layoutMain;
    this.layoutMore = layoutMore;
    this.layoutScene = layoutScene;
    this.tvAC = tvAC;
    this.tvCurtain = tvCurtain;
    this.tvLight = tvLight;
    this.tvMore = tvMore;
    this.tvScene = tvScene;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root, for
   * example through setContentView.
   */
  @NonNull
  public static ActivityPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the return value is the inflated root rather than parent; bind needs
    // that root to cast it to ConstraintLayout. parent must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree containing this layout, since findViewById searches rootView and all its
   * descendants. When several ids are missing, only the alphabetically first one is reported; for
   * example, if both ivMore and tvMore are absent, the exception names ivMore.
   */
  @NonNull
  public static ActivityPublicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivAC;
      ImageView ivAC = rootView.findViewById(id);
      if (ivAC == null) {
        break missingId;
      }

      id = R.id.ivCurtain;
      ImageView ivCurtain = rootView.findViewById(id);
      if (ivCurtain == null) {
        break missingId;
      }

      id = R.id.ivIotError;
      ImageView ivIotError = rootView.findViewById(id);
      if (ivIotError == null) {
        break missingId;
      }

      id = R.id.ivLight;
      ImageView ivLight = rootView.findViewById(id);
      if (ivLight == null) {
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

      id = R.id.ivScene;
      ImageView ivScene = rootView.findViewById(id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.layoutAC;
      LinearLayout layoutAC = rootView.findViewById(id);
      if (layoutAC == null) {
        break missingId;
      }

      id = R.id.layoutCurtain;
      LinearLayout layoutCurtain = rootView.findViewById(id);
      if (layoutCurtain == null) {
        break missingId;
      }

      id = R.id.layoutLight;
      LinearLayout layoutLight = rootView.findViewById(id);
      if (layoutLight == null) {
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

      id = R.id.layoutScene;
      LinearLayout layoutScene = rootView.findViewById(id);
      if (layoutScene == null) {
        break missingId;
      }

      id = R.id.tvAC;
      TextView tvAC = rootView.findViewById(id);
      if (tvAC == null) {
        break missingId;
      }

      id = R.id.tvCurtain;
      TextView tvCurtain = rootView.findViewById(id);
      if (tvCurtain == null) {
        break missingId;
      }

      id = R.id.tvLight;
      TextView tvLight = rootView.findViewById(id);
      if (tvLight == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvScene;
      TextView tvScene = rootView.findViewById(id);
      if (tvScene == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; a root of another class fails
      // here even after all twenty lookups have succeeded.
      return new ActivityPublicBinding((ConstraintLayout) rootView, frameLayout, ivAC, ivCurtain,
          ivIotError, ivLight, ivMore, ivMqttError, ivNetError, ivScene, layoutAC, layoutCurtain,
          layoutLight, layoutMain, layoutMore, layoutScene, tvAC, tvCurtain, tvLight, tvMore,
          tvScene);
    }
    // id is still the value set just before the failing lookup; e.g. a missing layoutMain leaves
    // id equal to R.id.layoutMain, and getResourceName turns it into the package:type/entry form
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
