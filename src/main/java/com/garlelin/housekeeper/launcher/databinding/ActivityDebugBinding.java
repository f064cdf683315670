/*
 * Binds the debug screen's layout: sixteen required child views plus the root, exposed as final
 * fields. Callers get an instance from inflate, which inflates the layout and passes its root to
 * bind, or they call bind on a root they already hold. bind checks each child in a fixed order and
 * stops at the first absent one, throwing with its resource name. Only after every lookup succeeds
 * is the root cast and the binding built, so a caller never receives a partly filled binding.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to ConstraintLayout. A root of any other type makes
   * bind throw ClassCastException, and that happens only after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAcPanel;

  @NonNull
  public final Button btnCardReader;

  @NonNull
  public final Button btnDm;

  @NonNull
  public final Button btnK;

  @NonNull
  public final Button btnKeyPanel;

  @NonNull
  public final Button btnSOS;

  @NonNull
  public final Button btnSensor;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final RecyclerView recyclerRecord;

  @NonNull
  public final TextView tvLastRecord;

  @NonNull
  public final TextView tvLastRecordTime;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Found under the plain ID view and typed only as View, so callers need a cast to reach any
   * widget-specific methods.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewLastRecord;

  private ActivityDebugBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAcPanel,
      @NonNull Button btnCardReader, @NonNull Button btnDm, @NonNull Button btnK,
      @NonNull Button btnKeyPanel, @NonNull Button btnSOS, @NonNull Button btnSensor,
      @NonNull ImageView ivClose, @NonNull ImageView ivLock, @NonNull RecyclerView recyclerRecord,
      @NonNull TextView tvLastRecord, @NonNull TextView tvLastRecordTime,
      @NonNull TextView tvRecordTitle, @NonNull TextView tvTitle, @NonNull View view,
      @NonNull View viewLastRecord) {
    this.rootView = rootView;
    this.btnAcPanel = btnAcPanel;
    this.btnCardReader = btnCardReader;
    this.btnDm = btnDm;
    this.btnK = btnK;
    this.btnKeyPanel = btnKeyPanel;
    this.btnSOS = btnSOS;
    this.btnSensor = btnSensor;
    this.ivClose = ivClose;
    this.ivLock = ivLock;
    this.recyclerRecord = recyclerRecord;
    this.tvLastRecord = tvLastRecord;
    this.tvLastRecordTime = tvLastRecordTime;
    this.tvRecordTitle = tvRecordTitle;
    this.tvTitle = tvTitle;
    this.view = view;
    this.viewLastRecord = viewLastRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so whoever adds it
    // to a view tree must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterwards means bind always receives the layout root
    // rather than parent. When attachToParent is true and parent is null, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, so when several IDs are absent only the first in that order is
    // reported. The labeled block lets every miss jump to the one shared throw below.
    missingId: {
      id = R.id.btnAcPanel;
      Button btnAcPanel = rootView.findViewById(id);
      if (btnAcPanel == null) {
        break missingId;
      }

      id = R.id.btnCardReader;
      Button btnCardReader = rootView.findViewById(id);
      if (btnCardReader == null) {
        break missingId;
      }

      id = R.id.btnDm;
      Button btnDm = rootView.findViewById(id);
      if (btnDm == null) {
        break missingId;
      }

      id = R.id.btnK;
      Button btnK = rootView.findViewById(id);
      if (btnK == null) {
        break missingId;
      }

      id = R.id.btnKeyPanel;
      Button btnKeyPanel = rootView.findViewById(id);
      if (btnKeyPanel == null) {
        break missingId;
      }

      id = R.id.btnSOS;
      Button btnSOS = rootView.findViewById(id);
      if (btnSOS == null) {
        break missingId;
      }

      id = R.id.btnSensor;
      Button btnSensor = rootView.findViewById(id);
      if (btnSensor == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.recyclerRecord;
      RecyclerView recyclerRecord = rootView.findViewById(id);
      if (recyclerRecord == null) {
        break missingId;
      }

      id = R.id.tvLastRecord;
      TextView tvLastRecord = rootView.findViewById(id);
      if (tvLastRecord == null) {
        break missingId;
      }

      id = R.id.tvLastRecordTime;
      TextView tvLastRecordTime = rootView.findViewById(id);
      if (tvLastRecordTime == null) {
        break missingId;
      }

      id = R.id.tvRecordTitle;
      TextView tvRecordTitle = rootView.findViewById(id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewLastRecord;
      View viewLastRecord = rootView.findViewById(id);
      if (viewLastRecord == null) {
        break missingId;
      }

      // The fields keep these exact instances, so the binding stays tied to this particular tree
      // and is not refreshed if views are later replaced.
      return new ActivityDebugBinding((ConstraintLayout) rootView, btnAcPanel, btnCardReader,
          btnDm, btnK, btnKeyPanel, btnSOS, btnSensor, ivClose, ivLock, recyclerRecord,
          tvLastRecord, tvLastRecordTime, tvRecordTitle, tvTitle, view, viewLastRecord);
    }
    // getResourceName turns the int ID back into its package:type/entry name. For example, a
    // missing ivLock yields a message ending in id/ivLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
