/*
 * Binds the error screen: a reboot button and an error image inside a LinearLayout root. inflate
 * passes the inflated root to bind, which requires both children and throws, naming the missing
 * ID, if either is absent.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityErrorBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, so getRoot's return type narrows to LinearLayout, and bind's
   * cast fails for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReboot;

  @NonNull
  public final ImageView ivError;

  private ActivityErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnReboot,
      @NonNull ImageView ivError) {
    this.rootView = rootView;
    this.btnReboot = btnReboot;
    this.ivError = ivError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params unless attachToParent is true, in which case it must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnReboot;
      Button btnReboot = rootView.findViewById(id);
      if (btnReboot == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      // Both lookups succeeded by this point, so btnReboot and ivError are never null in the built
      // binding.
      return new ActivityErrorBinding((LinearLayout) rootView, btnReboot, ivError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
