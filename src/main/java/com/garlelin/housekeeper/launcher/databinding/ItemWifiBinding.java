/*
 * Wraps the item_wifi layout: bind looks up four ImageViews (ivCurrentWIFI, ivLogo, ivNeedPwd,
 * ivNext) and the tvName TextView under a ConstraintLayout root and keeps them in public final
 * fields. Lookups run in a fixed order and stop at the first miss, which is reported by resource
 * name in a NullPointerException.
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
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCurrentWIFI;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNeedPwd;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvName;

  private ItemWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCurrentWIFI, @NonNull ImageView ivLogo,
      @NonNull ImageView ivNeedPwd, @NonNull ImageView ivNext, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCurrentWIFI = ivCurrentWIFI;
    this.ivLogo = ivLogo;
    this.ivNeedPwd = ivNeedPwd;
    this.ivNext = ivNext;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching; a true attachToParent adds the root by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so after a break id names the failing child; with
    // ivCurrentWIFI and ivLogo present but ivNeedPwd missing, the error names ivNeedPwd, and
    // ivNext and tvName are not searched.
    missingId: {
      id = R.id.ivCurrentWIFI;
      ImageView ivCurrentWIFI = rootView.findViewById(id);
      if (ivCurrentWIFI == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivNeedPwd;
      ImageView ivNeedPwd = rootView.findViewById(id);
      if (ivNeedPwd == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // All five children were found by now; the root cast requires the layout's top view to be a
      // ConstraintLayout.
      return new ItemWifiBinding((ConstraintLayout) rootView, ivCurrentWIFI, ivLogo, ivNeedPwd,
          ivNext, tvName);
    }
    // getResourceName gives the package:type/entry form of the recorded id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
