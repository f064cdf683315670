/*
 * Wraps the item_tv_control layout: the LinearLayout root doubles as layoutItemAdmin and tvName is
 * the single child found by id. bind throws NullPointerException naming tvName if it is absent.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ItemTvControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItemAdmin;

  @NonNull
  public final TextView tvName;

  private ItemTvControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItemAdmin, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layoutItemAdmin = layoutItemAdmin;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is added only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tv_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layoutItemAdmin and rootView end up as one object; no id is recorded because no lookup
      // happens.
      LinearLayout layoutItemAdmin = (LinearLayout) rootView;

      id = R.id.tvName;
      // findViewById searches the root and its descendants and returns null if no view carries
      // this id, which triggers the break below.
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemTvControlBinding((LinearLayout) rootView, layoutItemAdmin, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
