/*
 * Wraps the layout_search_setting_footer layout: bind locates a CheckBox (cbSensorState), two
 * TextViews (tv1, tvBaseTitle) and a plain View (view1) under a ConstraintLayout root and keeps
 * them in public final fields. inflate builds the tree first and may attach it; every child is
 * required, and binding stops at the first one missing with a NullPointerException naming its id.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class LayoutSearchSettingFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSensorState;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBaseTitle;

  @NonNull
  public final View view1;

  private LayoutSearchSettingFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSensorState, @NonNull TextView tv1, @NonNull TextView tvBaseTitle,
      @NonNull View view1) {
    this.rootView = rootView;
    this.cbSensorState = cbSensorState;
    this.tv1 = tv1;
    this.tvBaseTitle = tvBaseTitle;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchSettingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchSettingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent without attaching; the separate attach step needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_search_setting_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchSettingFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbSensorState;
      // Because the field is typed CheckBox, the view with this id must be a CheckBox or subclass,
      // otherwise the assignment throws ClassCastException.
      CheckBox cbSensorState = rootView.findViewById(id);
      if (cbSensorState == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvBaseTitle;
      TextView tvBaseTitle = rootView.findViewById(id);
      if (tvBaseTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      // view1 is typed as plain View, so any view type with this id is accepted; only its absence
      // causes the break.
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      return new LayoutSearchSettingFooterBinding((ConstraintLayout) rootView, cbSensorState, tv1,
          tvBaseTitle, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
