/*
 * Gives typed access to the views of the fragment_curtain layout: six DrawableTopCenterButtons,
 * three Groups, two LinearLayouts, two SeekBars and four TextViews under a root ConstraintLayout.
 * inflate builds the view tree from the layout and passes it to bind, which can also be called on
 * its own with a view inflated elsewhere. bind checks each id in turn and throws a
 * NullPointerException naming the first one that is absent. Otherwise it hands all seventeen views
 * to the private constructor, so each field of a built instance is non-null.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.widget.DrawableTopCenterButton;

public final class FragmentCurtainBinding implements ViewBinding {
  /**
   * The root ConstraintLayout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * DrawableTopCenterButton comes from the com.garlelin.sdk widget package, not the framework; the
   * layout must declare views of that class for these ids, or the generic findViewById result
   * fails with ClassCastException on assignment.
   */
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
   * Group is a ConstraintLayout helper whose visibility is applied to the views it references; it
   * draws nothing itself, yet bind still requires each of the three.
   */
  @NonNull
  public final Group groupAngle;

  @NonNull
  public final Group groupDegree;

  @NonNull
  public final Group groupPercent;

  @NonNull
  public final LinearLayout layoutAngle;

  @NonNull
  public final LinearLayout layoutOpenClose;

  /**
   * The binding only holds the SeekBar references; their range and progress come from the layout
   * or from callers.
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
   * Private so that only bind, after all seventeen null checks, can create an instance.
   */
  private FragmentCurtainBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTopCenterButton btnClose, @NonNull DrawableTopCenterButton btnLeft,
      @NonNull DrawableTopCenterButton btnOpen, @NonNull DrawableTopCenterButton btnPause,
      @NonNull DrawableTopCenterButton btnPauseAngle, @NonNull DrawableTopCenterButton btnRight,
      @NonNull Group groupAngle, @NonNull Group groupDegree, @NonNull Group groupPercent,
      @NonNull LinearLayout layoutAngle, @NonNull LinearLayout layoutOpenClose,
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
    this.groupPercent = groupPercent;
    this.layoutAngle = layoutAngle;
    this.layoutOpenClose = layoutOpenClose;
    this.sbDegree = sbDegree;
    this.sbPercent = sbPercent;
    this.tvAngleTitle = tvAngleTitle;
    this.tvDegreeTitle = tvDegreeTitle;
    this.tvModeTitle = tvModeTitle;
    this.tvPercentTitle = tvPercentTitle;
  }

  /**
   * Returns the ConstraintLayout itself rather than a plain View, so callers can use it without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurtainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurtainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_curtain, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached at this point when requested, so a missing id makes bind throw
    // with the view left in the parent.
    return bind(root);
  }

  /**
   * Needs the fragment_curtain root or an equal tree; views are looked up under rootView, not in
   * the wider window.
   */
  @NonNull
  public static FragmentCurtainBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // The id is set before each lookup so that the code after the block can name the view that
      // failed; with btnOpen and sbDegree both absent, btnOpen is reported because it is checked
      // first.
      id = R.id.btnClose;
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

      // All seventeen lookups succeeded; the cast requires rootView to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new FragmentCurtainBinding((ConstraintLayout) rootView, btnClose, btnLeft, btnOpen,
          btnPause, btnPauseAngle, btnRight, groupAngle, groupDegree, groupPercent, layoutAngle,
          layoutOpenClose, sbDegree, sbPercent, tvAngleTitle, tvDegreeTitle, tvModeTitle,
          tvPercentTitle);
    }
    // Converts the id of the failed lookup to its resource name, so the message shows a name such
    // as id/tvModeTitle instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
