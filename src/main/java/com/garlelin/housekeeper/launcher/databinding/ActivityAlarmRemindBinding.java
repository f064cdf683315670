/*
 * Wraps the views of the alarm reminder layout in typed fields so callers skip repeated lookups.
 * Both inflate overloads build the view tree and hand it to bind, which finds each required child
 * by ID and throws, naming the first one absent. Callers that already hold an inflated root can
 * call bind directly. Every field is final and set once, so a binding always reflects the one tree
 * it was built from.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityAlarmRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is not looked up: bind casts the root itself, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutAlarmRemind;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  private ActivityAlarmRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAlarmRemind, @NonNull TextView tvContent,
      @NonNull TextView tvKnow, @NonNull TextView tvTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.layoutAlarmRemind = layoutAlarmRemind;
    this.tvContent = tvContent;
    this.tvKnow = tvKnow;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so bind runs on the layout's own root; passing parent still
    // lets its layout params apply to that root. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_alarm_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmRemindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID looked up, so a break leaves the missing view's ID in it. For
    // example, if tvKnow is absent, the message ends with the resource name for tvKnow.
    missingId: {
      ConstraintLayout layoutAlarmRemind = (ConstraintLayout) rootView;

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvKnow;
      TextView tvKnow = rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityAlarmRemindBinding((ConstraintLayout) rootView, layoutAlarmRemind,
          tvContent, tvKnow, tvTime, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
