/*
 * Ties the fragment_search layout to typed references for its buttons, guidelines, images, seek
 * bar, text views and plain views. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up every required id under the root in a fixed order. It either returns an
 * instance holding all of them or throws, naming the first absent id. The instance keeps no other
 * state, and its fields are fixed once construction ends.
 */
package com.garlelin.housekeeper.launcher.databinding;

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

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Root of the inflated or bound tree, returned by getRoot; drawerLayout refers to this same
   * object.
   */
  private final ConstraintLayout rootView;

  public final Button btnDebug;

  public final Button btnLeft;

  public final Button btnNet;

  public final Button btnReboot;

  public final Button btnRight;

  /**
   * Holds the very same object as rootView, since bind obtains it by casting the root rather than
   * by an id lookup.
   */
  public final ConstraintLayout drawerLayout;

  public final Guideline guideLineHor;

  public final Guideline guideLineVer;

  public final ImageView ivNet;

  public final ImageView ivQrCode;

  public final SeekBar sbSearch;

  public final TextView tvDevCount;

  public final TextView tvFactoryCheck;

  public final TextView tvIP;

  public final TextView tvSearching;

  public final TextView tvSetting;

  public final View view;

  public final View view1;

  public final View view2;

  /**
   * Private so that instances come only from bind, which passes a non-null value for every
   * argument.
   */
  private FragmentSearchBinding(ConstraintLayout rootView, Button btnDebug, Button btnLeft,
      Button btnNet, Button btnReboot, Button btnRight, ConstraintLayout drawerLayout,
      Guideline guideLineHor, Guideline guideLineVer, ImageView ivNet, ImageView ivQrCode,
      SeekBar sbSearch, TextView tvDevCount, TextView tvFactoryCheck, TextView tvIP,
      TextView tvSearching, TextView tvSetting, View view, View view1, View view2) {
    this.rootView = rootView;
    this.btnDebug = btnDebug;
    this.btnLeft = btnLeft;
    this.btnNet = btnNet;
    this.btnReboot = btnReboot;
    this.btnRight = btnRight;
    this.drawerLayout = drawerLayout;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivNet = ivNet;
    this.ivQrCode = ivQrCode;
    this.sbSearch = sbSearch;
    this.tvDevCount = tvDevCount;
    this.tvFactoryCheck = tvFactoryCheck;
    this.tvIP = tvIP;
    this.tvSearching = tvSearching;
    this.tvSetting = tvSetting;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the value returned is the layout's
    // own root rather than the parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Attaching requires a non-null parent; a true flag with a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById. The order of the lookups decides
   * which id is reported when several are absent: with both btnNet and tvIP missing, btnNet is
   * named.
   */
  public static FragmentSearchBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.btnDebug;
      Button btnDebug = rootView.findViewById(id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnNet;
      Button btnNet = rootView.findViewById(id);
      if (btnNet == null) {
        break missingId;
      }

      id = R.id.btnReboot;
      Button btnReboot = rootView.findViewById(id);
      if (btnReboot == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      // The cast comes before the later lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, even if guideLineHor or a later id is also missing.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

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

      id = R.id.ivNet;
      ImageView ivNet = rootView.findViewById(id);
      if (ivNet == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.sbSearch;
      SeekBar sbSearch = rootView.findViewById(id);
      if (sbSearch == null) {
        break missingId;
      }

      id = R.id.tvDevCount;
      TextView tvDevCount = rootView.findViewById(id);
      if (tvDevCount == null) {
        break missingId;
      }

      id = R.id.tvFactoryCheck;
      TextView tvFactoryCheck = rootView.findViewById(id);
      if (tvFactoryCheck == null) {
        break missingId;
      }

      id = R.id.tvIP;
      TextView tvIP = rootView.findViewById(id);
      if (tvIP == null) {
        break missingId;
      }

      id = R.id.tvSearching;
      TextView tvSearching = rootView.findViewById(id);
      if (tvSearching == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views, so every field of the new binding
      // is non-null.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnDebug, btnLeft, btnNet,
          btnReboot, btnRight, drawerLayout, guideLineHor, guideLineVer, ivNet, ivQrCode, sbSearch,
          tvDevCount, tvFactoryCheck, tvIP, tvSearching, tvSetting, view, view1, view2);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry; a missing
    // tvIP, for example, yields a message ending in id/tvIP. An id unknown to these resources
    // would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with an exception instead of returning null, so callers never receive a half-filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
