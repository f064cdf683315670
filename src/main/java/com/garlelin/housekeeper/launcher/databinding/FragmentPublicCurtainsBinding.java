/*
 * Binds the fragment_public_curtains layout. Its ConstraintLayout root holds six
 * DrawableTopCenterButton controls, four constraint Groups, two LinearLayouts, a RecyclerView, two
 * SeekBars and four TextViews. The single-argument inflate delegates with no parent, and the
 * three-argument one inflates and optionally attaches; both finish in bind. bind resolves all
 * nineteen children by ID in a fixed order and stops at the first one missing, so the constructor
 * and the public fields are reached only when every view was found.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.DrawableTopCenterButton;

public final class FragmentPublicCurtainsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableTopCenterButton btnClose;

  @NonNull
  public final DrawableTopCenterButton btnLeft;

  @NonNull
  public final DrawableTopCenterButton btnOpen;

  @NonNull
  public final DrawableTopCenterButton btnPause;

  @NonNull
  public final DrawableTopCenterButton btnPauseAngle;

  @NonNull
  public final DrawableTopCenterButton btnRight;

  /**
   * Group is a ConstraintLayout helper that sets visibility on the views it references, so
   * changing groupAngle or one of its siblings shows or hides several controls at once without
   * touching each one.
   */
  @NonNull
  public final Group groupAngle;

  @NonNull
  public final Group groupDegree;

  @NonNull
  public final Group groupOpenClose;

  @NonNull
  public final Group groupPercent;

  @NonNull
  public final LinearLayout layoutAngle;

  @NonNull
  public final LinearLayout layoutOpenClose;

  @NonNull
  public final RecyclerView recyclerCurtain;

  /**
   * Both SeekBars are exposed as raw widgets; their range, progress and listeners are left to the
   * caller, as nothing in this class touches them.
   */
  @NonNull
  public final SeekBar sbDegree;

  @NonNull
  public final SeekBar sbPercent;

  @NonNull
  public final TextView tvAngleTitle;

  @NonNull
  public final TextView tvDegreeTitle;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvPercentTitle;

  /**
   * Takes nineteen views in the same order as the fields. Several arguments share a type, so
   * swapping two of the same type would still compile; the call in bind must keep this order.
   */
  private FragmentPublicCurtainsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTopCenterButton btnClose, @NonNull DrawableTopCenterButton btnLeft,
      @NonNull DrawableTopCenterButton btnOpen, @NonNull DrawableTopCenterButton btnPause,
      @NonNull DrawableTopCenterButton btnPauseAngle, @NonNull DrawableTopCenterButton btnRight,
      @NonNull Group groupAngle, @NonNull Group groupDegree, @NonNull Group groupOpenClose,
      @NonNull Group groupPercent, @NonNull LinearLayout layoutAngle,
      @NonNull LinearLayout layoutOpenClose, @NonNull RecyclerView recyclerCurtain,
      @NonNull SeekBar sbDegree, @NonNull SeekBar sbPercent, @NonNull TextView tvAngleTitle,
      @NonNull TextView tvDegreeTitle, @NonNull TextView tvModeTitle,
      @NonNull TextView tvPercentTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLeft = btnLeft;
    this.btnOpen = btnOpen;
    this.btnPause = btnPause;
    this.btnPauseAngle = btnPauseAngle;
    this.btnRight = btnRight;
    this.groupAngle = groupAngle;
    this.groupDegree = groupDegree;
    this.groupOpenClose = groupOpenClose;
    this.groupPercent = groupPercent;
    this.layoutAngle = layoutAngle;
    this.layoutOpenClose = layoutOpenClose;
    this.recyclerCurtain = recyclerCurtain;
    this.sbDegree = sbDegree;
    this.sbPercent = sbPercent;
    this.tvAngleTitle = tvAngleTitle;
    this.tvDegreeTitle = tvDegreeTitle;
    this.tvModeTitle = tvModeTitle;
    this.tvPercentTitle = tvPercentTitle;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers get layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicCurtainsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicCurtainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below. attachToParent true
    // with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_public_curtains, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicCurtainsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this label jumps straight to the throw, with id left at the last ID tried.
    // Each lookup reassigns id first so the report matches the view that was missing. For example,
    // if every button is found but groupAngle is absent, id equals R.id.groupAngle and the lookups
    // for the remaining twelve views never run.
    missingId: {
      id = R.id.btnClose;
      // findViewById infers DrawableTopCenterButton from the assignment. A view with this ID but
      // of another class therefore fails with ClassCastException rather than returning null.
      DrawableTopCenterButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      DrawableTopCenterButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      DrawableTopCenterButton btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnPause;
      DrawableTopCenterButton btnPause = rootView.findViewById(id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnPauseAngle;
      DrawableTopCenterButton btnPauseAngle = rootView.findViewById(id);
      if (btnPauseAngle == null) {
        break missingId;
      }

      id = R.id.btnRight;
      DrawableTopCenterButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.groupAngle;
      Group groupAngle = rootView.findViewById(id);
      if (groupAngle == null) {
        break missingId;
      }

      id = R.id.groupDegree;
      Group groupDegree = rootView.findViewById(id);
      if (groupDegree == null) {
        break missingId;
      }

      id = R.id.groupOpenClose;
      Group groupOpenClose = rootView.findViewById(id);
      if (groupOpenClose == null) {
        break missingId;
      }

      id = R.id.groupPercent;
      Group groupPercent = rootView.findViewById(id);
      if (groupPercent == null) {
        break missingId;
      }

      id = R.id.layoutAngle;
      LinearLayout layoutAngle = rootView.findViewById(id);
      if (layoutAngle == null) {
        break missingId;
      }

      id = R.id.layoutOpenClose;
      LinearLayout layoutOpenClose = rootView.findViewById(id);
      if (layoutOpenClose == null) {
        break missingId;
      }

      id = R.id.recyclerCurtain;
      RecyclerView recyclerCurtain = rootView.findViewById(id);
      if (recyclerCurtain == null) {
        break missingId;
      }

      id = R.id.sbDegree;
      SeekBar sbDegree = rootView.findViewById(id);
      if (sbDegree == null) {
        break missingId;
      }

      id = R.id.sbPercent;
      SeekBar sbPercent = rootView.findViewById(id);
      if (sbPercent == null) {
        break missingId;
      }

      id = R.id.tvAngleTitle;
      TextView tvAngleTitle = rootView.findViewById(id);
      if (tvAngleTitle == null) {
        break missingId;
      }

      id = R.id.tvDegreeTitle;
      TextView tvDegreeTitle = rootView.findViewById(id);
      if (tvDegreeTitle == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = rootView.findViewById(id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvPercentTitle;
      TextView tvPercentTitle = rootView.findViewById(id);
      if (tvPercentTitle == null) {
        break missingId;
      }

      // Every local here has passed its null check. The cast also requires the layout's top view
      // to be a ConstraintLayout.
      return new FragmentPublicCurtainsBinding((ConstraintLayout) rootView, btnClose, btnLeft,
          btnOpen, btnPause, btnPauseAngle, btnRight, groupAngle, groupDegree, groupOpenClose,
          groupPercent, layoutAngle, layoutOpenClose, recyclerCurtain, sbDegree, sbPercent,
          tvAngleTitle, tvDegreeTitle, tvModeTitle, tvPercentTitle);
    }
    // getResourceName gives the full package:type/entry form of the ID, which is what the message
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
