/*
 * Binds fragment_tv_control, rooted at a ConstraintLayout, to three plain background views, a
 * guideline, four images, two RecyclerViews and five text views. inflate builds the tree and
 * passes it to bind. bind resolves the fifteen ids in a fixed order and builds an instance holding
 * them all plus the root, or throws a NullPointerException naming the first id absent. Once built,
 * the binding only hands out these fixed references; it keeps no other state and performs no
 * further lookups.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentTvControlBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * bgView1 to bgView3 are typed only as View, so a view of any class under those ids satisfies
   * bind.
   */
  public final View bgView1;

  public final View bgView2;

  public final View bgView3;

  public final Guideline guideLine;

  public final ImageView ivClose;

  public final ImageView ivPower;

  public final ImageView ivVolumeAdd;

  public final ImageView ivVolumeRec;

  public final RecyclerView recyclerMenu;

  public final RecyclerView recyclerPrograms;

  public final TextView tvPower;

  public final TextView tvTitle1;

  public final TextView tvTitle2;

  public final TextView tvVolumeAdd;

  public final TextView tvVolumeRec;

  /**
   * Private, so bindings come only from bind, which passes a found view for every parameter.
   */
  private FragmentTvControlBinding(ConstraintLayout rootView, View bgView1, View bgView2,
      View bgView3, Guideline guideLine, ImageView ivClose, ImageView ivPower, ImageView ivVolumeAdd,
      ImageView ivVolumeRec, RecyclerView recyclerMenu, RecyclerView recyclerPrograms,
      TextView tvPower, TextView tvTitle1, TextView tvTitle2, TextView tvVolumeAdd,
      TextView tvVolumeRec) {
    this.rootView = rootView;
    this.bgView1 = bgView1;
    this.bgView2 = bgView2;
    this.bgView3 = bgView3;
    this.guideLine = guideLine;
    this.ivClose = ivClose;
    this.ivPower = ivPower;
    this.ivVolumeAdd = ivVolumeAdd;
    this.ivVolumeRec = ivVolumeRec;
    this.recyclerMenu = recyclerMenu;
    this.recyclerPrograms = recyclerPrograms;
    this.tvPower = tvPower;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvVolumeAdd = tvVolumeAdd;
    this.tvVolumeRec = tvVolumeRec;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTvControlBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root stays detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  public static FragmentTvControlBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root, which is what bind expects
    // even when the caller asked to attach.
    View root = inflater.inflate(R.layout.fragment_tv_control, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, so with ivPower and tvTitle2 both missing, ivPower is
   * the one reported.
   */
  public static FragmentTvControlBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.bgView1;
      View bgView1 = rootView.findViewById(id);
      if (bgView1 == null) {
        break missingId;
      }

      id = R.id.bgView2;
      View bgView2 = rootView.findViewById(id);
      if (bgView2 == null) {
        break missingId;
      }

      id = R.id.bgView3;
      View bgView3 = rootView.findViewById(id);
      if (bgView3 == null) {
        break missingId;
      }

      id = R.id.guideLine;
      // Assigning to Guideline casts the found view, so a view of another class under guideLine
      // throws ClassCastException rather than the missing-view error.
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPower;
      ImageView ivPower = rootView.findViewById(id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.ivVolumeAdd;
      ImageView ivVolumeAdd = rootView.findViewById(id);
      if (ivVolumeAdd == null) {
        break missingId;
      }

      id = R.id.ivVolumeRec;
      ImageView ivVolumeRec = rootView.findViewById(id);
      if (ivVolumeRec == null) {
        break missingId;
      }

      // recyclerMenu and recyclerPrograms are separate ids, so the layout must hold both lists;
      // either one missing stops the binding.
      id = R.id.recyclerMenu;
      RecyclerView recyclerMenu = rootView.findViewById(id);
      if (recyclerMenu == null) {
        break missingId;
      }

      id = R.id.recyclerPrograms;
      RecyclerView recyclerPrograms = rootView.findViewById(id);
      if (recyclerPrograms == null) {
        break missingId;
      }

      id = R.id.tvPower;
      TextView tvPower = rootView.findViewById(id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tvVolumeAdd;
      TextView tvVolumeAdd = rootView.findViewById(id);
      if (tvVolumeAdd == null) {
        break missingId;
      }

      id = R.id.tvVolumeRec;
      TextView tvVolumeRec = rootView.findViewById(id);
      if (tvVolumeRec == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the root cast happens last, so a missing
      // id is always reported before a wrong root type.
      return new FragmentTvControlBinding((ConstraintLayout) rootView, bgView1, bgView2, bgView3,
          guideLine, ivClose, ivPower, ivVolumeAdd, ivVolumeRec, recyclerMenu, recyclerPrograms,
          tvPower, tvTitle1, tvTitle2, tvVolumeAdd, tvVolumeRec);
    }
    // getResourceName gives the package:id/entry form, so a missing tvVolumeRec yields a message
    // ending in id/tvVolumeRec; an id unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
