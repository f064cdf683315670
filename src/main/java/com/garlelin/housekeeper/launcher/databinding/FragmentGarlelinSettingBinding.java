/*
 * Wraps the fragment_garlelin_setting layout in an object that holds its root ConstraintLayout and
 * five child views, so callers reach them through fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind finds each child by ID and calls the private constructor only after
 * all five are found. getRoot hands back the same root view that bind received.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Typed references to the views of fragment_garlelin_setting. Once built, every field is non-null.
 */
public final class FragmentGarlelinSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvWaring;

  /**
   * Private, so bind is the only way in, and bind has already null-checked every argument.
   */
  private FragmentGarlelinSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull EditText etAddress, @NonNull ImageView ivClose, @NonNull TextView tvTip2,
      @NonNull TextView tvWaring) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etAddress = etAddress;
    this.ivClose = ivClose;
    this.tvTip2 = tvTip2;
    this.tvWaring = tvWaring;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarlelinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGarlelinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // always refused here and done by hand below, so when attachToParent is true the parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_garlelin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarlelinSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, while id still
    // holds the ID just searched. For example, if btnSend is found but etAddress is not, the
    // exception names etAddress.
    missingId: {
      id = R.id.btnSend;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = rootView.findViewById(id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      TextView tvTip2 = rootView.findViewById(id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tvWaring;
      TextView tvWaring = rootView.findViewById(id);
      if (tvWaring == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentGarlelinSettingBinding((ConstraintLayout) rootView, btnSend, etAddress,
          ivClose, tvTip2, tvWaring);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
