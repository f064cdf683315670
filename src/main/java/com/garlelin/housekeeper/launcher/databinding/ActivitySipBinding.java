/*
 * Binds the views of the activity_sip layout, including the dial-number list, call and video
 * hang-up controls, the volume seek bar and the video surface, to typed final fields. Callers
 * either inflate the layout through one of the inflate overloads, which forward to bind, or pass
 * an already-inflated root straight to bind. bind requires all fifteen ids to be present. It
 * returns a binding only when every lookup succeeds, and otherwise throws with the resource name
 * of the first id that fails. The fields are fixed once the constructor runs, so later changes to
 * the hierarchy do not update them.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.VerticalSeekBar;

public final class ActivitySipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dialNumRecycler;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references. Holding one for the
   * call views and one for the video views lets callers switch those sets of views together.
   */
  @NonNull
  public final Group groupSip;

  @NonNull
  public final Group groupSipVideo;

  @NonNull
  public final Guideline guidelineHor;

  @NonNull
  public final Guideline guidelineVer;

  @NonNull
  public final ImageView ivHangup;

  @NonNull
  public final ImageView ivVideoHangup;

  @NonNull
  public final LinearLayout layoutVolume;

  /**
   * Typed as the SDK's VerticalSeekBar, so the view in the layout must be that class or a
   * subclass, or the lookup in bind throws a ClassCastException.
   */
  @NonNull
  public final VerticalSeekBar sbVolume;

  /**
   * Only a reference is kept here. Nothing in this class creates or manages the surface it draws
   * on.
   */
  @NonNull
  public final SurfaceView svVideo;

  /**
   * Declared as AppCompatTextView rather than TextView, so a plain TextView with this id would not
   * satisfy the cast in bind.
   */
  @NonNull
  public final AppCompatTextView tvDialNum;

  @NonNull
  public final TextView tvOpenDoor;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * Private; bind is the only caller, and it passes views that it has already checked for null.
   */
  private ActivitySipBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dialNumRecycler, @NonNull Group groupSip, @NonNull Group groupSipVideo,
      @NonNull Guideline guidelineHor, @NonNull Guideline guidelineVer, @NonNull ImageView ivHangup,
      @NonNull ImageView ivVideoHangup, @NonNull LinearLayout layoutVolume,
      @NonNull VerticalSeekBar sbVolume, @NonNull SurfaceView svVideo,
      @NonNull AppCompatTextView tvDialNum, @NonNull TextView tvOpenDoor, @NonNull TextView tvPhone,
      @NonNull TextView tvTime, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.dialNumRecycler = dialNumRecycler;
    this.groupSip = groupSip;
    this.groupSipVideo = groupSipVideo;
    this.guidelineHor = guidelineHor;
    this.guidelineVer = guidelineVer;
    this.ivHangup = ivHangup;
    this.ivVideoHangup = ivVideoHangup;
    this.layoutVolume = layoutVolume;
    this.sbVolume = sbVolume;
    this.svVideo = svVideo;
    this.tvDialNum = tvDialNum;
    this.tvOpenDoor = tvOpenDoor;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root that bind expects. The
    // parent still supplies the layout params, and attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_sip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySipBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each lookup writes its id before searching, so a break exits with id naming the missing
    // view. For example, a layout without svVideo fails there, and the later tvDialNum through
    // tvVideoTime lookups never run.
    missingId: {
      id = R.id.dialNumRecycler;
      RecyclerView dialNumRecycler = rootView.findViewById(id);
      if (dialNumRecycler == null) {
        break missingId;
      }

      id = R.id.groupSip;
      Group groupSip = rootView.findViewById(id);
      if (groupSip == null) {
        break missingId;
      }

      id = R.id.groupSipVideo;
      Group groupSipVideo = rootView.findViewById(id);
      if (groupSipVideo == null) {
        break missingId;
      }

      id = R.id.guidelineHor;
      Guideline guidelineHor = rootView.findViewById(id);
      if (guidelineHor == null) {
        break missingId;
      }

      id = R.id.guidelineVer;
      Guideline guidelineVer = rootView.findViewById(id);
      if (guidelineVer == null) {
        break missingId;
      }

      id = R.id.ivHangup;
      ImageView ivHangup = rootView.findViewById(id);
      if (ivHangup == null) {
        break missingId;
      }

      id = R.id.ivVideoHangup;
      ImageView ivVideoHangup = rootView.findViewById(id);
      if (ivVideoHangup == null) {
        break missingId;
      }

      id = R.id.layoutVolume;
      LinearLayout layoutVolume = rootView.findViewById(id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.sbVolume;
      VerticalSeekBar sbVolume = rootView.findViewById(id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.svVideo;
      SurfaceView svVideo = rootView.findViewById(id);
      if (svVideo == null) {
        break missingId;
      }

      id = R.id.tvDialNum;
      AppCompatTextView tvDialNum = rootView.findViewById(id);
      if (tvDialNum == null) {
        break missingId;
      }

      id = R.id.tvOpenDoor;
      TextView tvOpenDoor = rootView.findViewById(id);
      if (tvOpenDoor == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvVideoTime;
      TextView tvVideoTime = rootView.findViewById(id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root must itself be a ConstraintLayout
      // for this cast to succeed.
      return new ActivitySipBinding((ConstraintLayout) rootView, dialNumRecycler, groupSip,
          groupSipVideo, guidelineHor, guidelineVer, ivHangup, ivVideoHangup, layoutVolume,
          sbVolume, svVideo, tvDialNum, tvOpenDoor, tvPhone, tvTime, tvVideoTime);
    }
    // Converts the numeric id into its package:id/name form, which is then appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
