/*
 * Wraps the layout_detect_search_footer layout: a LinearLayout root with a single required
 * ImageView, ivSearch, located by bind. inflate and bind give the same result, except that inflate
 * first builds the tree from the layout resource and may attach it.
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

import com.garlelin.housekeeper.launcher.R;

public final class LayoutDetectSearchFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  private LayoutDetectSearchFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSearch) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetectSearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no layout params are derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetectSearchFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_detect_search_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetectSearchFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // One lookup only; id is assigned just when it fails, so the error message below always
      // names ivSearch.
      ImageView ivSearch = rootView.findViewById(R.id.ivSearch);
      if (ivSearch == null) {
        id = R.id.ivSearch;
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutDetectSearchFooterBinding((LinearLayout) rootView, ivSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
