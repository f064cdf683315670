/*
 * Wraps the item_sleep layout: inflate creates the LinearLayout tree and bind finds ivRes and
 * tvName by id, while layoutSleep is taken as the root itself rather than looked up. bind throws
 * NullPointerException naming the first child it cannot find.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ItemSleepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRes;

  @NonNull
  public final LinearLayout layoutSleep;

  @NonNull
  public final TextView tvName;

  private ItemSleepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRes,
      @NonNull LinearLayout layoutSleep, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivRes = ivRes;
    this.layoutSleep = layoutSleep;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but adding to it is done separately, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSleepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivRes;
      ImageView ivRes = rootView.findViewById(id);
      if (ivRes == null) {
        break missingId;
      }

      // layoutSleep needs no lookup because it is the root; it and getRoot() return the same
      // LinearLayout, and id is left unchanged since this step cannot fail.
      LinearLayout layoutSleep = (LinearLayout) rootView;

      // Reached only when ivRes was found; if tvName is missing, id now holds R.id.tvName, which
      // the message reports.
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemSleepBinding((LinearLayout) rootView, ivRes, layoutSleep, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
