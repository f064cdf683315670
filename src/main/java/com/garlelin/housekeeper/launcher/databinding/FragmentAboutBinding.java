/*
 * Binds the fragment_about layout to fourteen child views plus the ConstraintLayout root. inflate
 * produces the tree from the layout resource and passes the root to bind. bind resolves each id in
 * a fixed order and either constructs the binding with every reference or throws a
 * NullPointerException naming the first id it could not find. Once built, the binding is
 * read-only: the fields are final and the root is reached through getRoot.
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
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * title* and tv* fields with matching suffixes are distinct TextView references; the binding keeps
 * no link between them, so setting one never changes the other.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are exposed as fields and required in bind, so the layout cannot drop them
   * without bind failing.
   */
  @NonNull
  public final Guideline guideLineHor;

  @NonNull
  public final Guideline guideLineVer;

  /**
   * ivClose, like the other ImageViews, is cast to ImageView, so the layout may declare ImageView
   * or any subclass for it.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivLogoAbout;

  @NonNull
  public final TextView titleAuth;

  @NonNull
  public final TextView titleDeviceName;

  @NonNull
  public final TextView titleSerialNumber;

  @NonNull
  public final TextView titleVersion;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvVersion;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer, @NonNull ImageView ivClose,
      @NonNull ImageView ivLogo, @NonNull ImageView ivLogoAbout, @NonNull TextView titleAuth,
      @NonNull TextView titleDeviceName, @NonNull TextView titleSerialNumber,
      @NonNull TextView titleVersion, @NonNull TextView tvAppName, @NonNull TextView tvAuth,
      @NonNull TextView tvDeviceName, @NonNull TextView tvSerialNumber,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.ivLogoAbout = ivLogoAbout;
    this.titleAuth = titleAuth;
    this.titleDeviceName = titleDeviceName;
    this.titleSerialNumber = titleSerialNumber;
    this.titleVersion = titleVersion;
    this.tvAppName = tvAppName;
    this.tvAuth = tvAuth;
    this.tvDeviceName = tvDeviceName;
    this.tvSerialNumber = tvSerialNumber;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and the root
    // is not attached; the caller places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, lets the inflater build layout params for the root from its XML.
    // attachToRoot stays false, so only the flag below decides whether the root is attached.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was added to parent, so both paths do the same
    // lookups and fail the same way on a missing id.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order. For example, if titleVersion and tvVersion are both absent, the
    // break at titleVersion skips the rest and only titleVersion appears in the message.
    missingId: {
      id = R.id.guideLineHor;
      Guideline guideLineHor = (Guideline) rootView.findViewById(id);
      if (guideLineHor == null) {
        break missingId;
      }

      id = R.id.guideLineVer;
      Guideline guideLineVer = (Guideline) rootView.findViewById(id);
      if (guideLineVer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivLogoAbout;
      ImageView ivLogoAbout = (ImageView) rootView.findViewById(id);
      if (ivLogoAbout == null) {
        break missingId;
      }

      // All four title* views are checked before tvAuth, tvDeviceName, tvSerialNumber and
      // tvVersion, so a layout missing one of each kind reports the title* id.
      id = R.id.titleAuth;
      TextView titleAuth = (TextView) rootView.findViewById(id);
      if (titleAuth == null) {
        break missingId;
      }

      id = R.id.titleDeviceName;
      TextView titleDeviceName = (TextView) rootView.findViewById(id);
      if (titleDeviceName == null) {
        break missingId;
      }

      id = R.id.titleSerialNumber;
      TextView titleSerialNumber = (TextView) rootView.findViewById(id);
      if (titleSerialNumber == null) {
        break missingId;
      }

      id = R.id.titleVersion;
      TextView titleVersion = (TextView) rootView.findViewById(id);
      if (titleVersion == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = (TextView) rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAuth;
      TextView tvAuth = (TextView) rootView.findViewById(id);
      if (tvAuth == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = (TextView) rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvSerialNumber;
      TextView tvSerialNumber = (TextView) rootView.findViewById(id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded. The root cast requires the layout's top
      // element to be a ConstraintLayout; otherwise a ClassCastException is thrown instead of the
      // NullPointerException below.
      return new FragmentAboutBinding((ConstraintLayout) rootView, guideLineHor, guideLineVer,
          ivClose, ivLogo, ivLogoAbout, titleAuth, titleDeviceName, titleSerialNumber, titleVersion,
          tvAppName, tvAuth, tvDeviceName, tvSerialNumber, tvVersion);
    }
    // Only a break reaches here, with id still holding the failed lookup; getResourceName makes
    // that id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
