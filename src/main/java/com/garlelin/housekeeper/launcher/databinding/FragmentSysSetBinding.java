/*
 * Binds fragment_sys_set, rooted at a ConstraintLayout, to a guideline, a close image, two seek
 * bars and three text views. inflate produces the view tree and passes it to bind, which looks up
 * seven ids in a fixed order. bind either builds an instance holding all seven plus the root, or
 * throws a NullPointerException naming the first one absent. The fields are public and final, so
 * callers read the views directly without further lookups.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentSysSetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guideLineHor;

  public final ImageView ivClose;

  public final SeekBar sbBrightness;

  public final SeekBar sbVolume;

  public final TextView tvBrightnessTitle;

  public final TextView tvTitle;

  public final TextView tvVolumeTitle;

  /**
   * Private; only bind calls it, after checking every view it passes, so no field of a constructed
   * binding is null.
   */
  private FragmentSysSetBinding(ConstraintLayout rootView, Guideline guideLineHor, ImageView ivClose,
      SeekBar sbBrightness, SeekBar sbVolume, TextView tvBrightnessTitle, TextView tvTitle,
      TextView tvVolumeTitle) {
    this.rootView = rootView;
    this.guideLineHor = guideLineHor;
    this.ivClose = ivClose;
    this.sbBrightness = sbBrightness;
    this.sbVolume = sbVolume;
    this.tvBrightnessTitle = tvBrightnessTitle;
    this.tvTitle = tvTitle;
    this.tvVolumeTitle = tvVolumeTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSysSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSysSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done separately by addView, so the root handed to bind is always the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_sys_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With two views missing, say sbBrightness and tvTitle, the lookup stops at sbBrightness and
   * only that name appears in the message; tvTitle is reported on a later call once sbBrightness
   * exists.
   */
  public static FragmentSysSetBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      id = R.id.guideLineHor;
      Guideline guideLineHor = rootView.findViewById(id);
      if (guideLineHor == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.sbBrightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sbVolume;
      SeekBar sbVolume = rootView.findViewById(id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.tvBrightnessTitle;
      TextView tvBrightnessTitle = rootView.findViewById(id);
      if (tvBrightnessTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVolumeTitle;
      TextView tvVolumeTitle = rootView.findViewById(id);
      if (tvVolumeTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a ClassCastException can arise
      // only when every id was found.
      return new FragmentSysSetBinding((ConstraintLayout) rootView, guideLineHor, ivClose,
          sbBrightness, sbVolume, tvBrightnessTitle, tvTitle, tvVolumeTitle);
    }
    // Converts the stored id into its resource name for the message; an id missing from these
    // resources would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
