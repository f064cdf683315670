/*
 * Binds the fragment_public_lamp layout, exposing its ConstraintLayout root plus an ImageView, a
 * LinearLayout and two RecyclerViews. Both inflate overloads lead into bind. bind checks the four
 * children in field order and builds the object only once all are found; otherwise it names the
 * first missing ID in a NullPointerException.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentPublicLampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final LinearLayout layoutRoom;

  /**
   * Two separate lists are held, recyclerLamp and recyclerLampRoom. They are distinct views found
   * under distinct IDs, so an adapter set on one does not affect the other.
   */
  @NonNull
  public final RecyclerView recyclerLamp;

  @NonNull
  public final RecyclerView recyclerLampRoom;

  private FragmentPublicLampBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPower, @NonNull LinearLayout layoutRoom,
      @NonNull RecyclerView recyclerLamp, @NonNull RecyclerView recyclerLampRoom) {
    this.rootView = rootView;
    this.ivPower = ivPower;
    this.layoutRoom = layoutRoom;
    this.recyclerLamp = recyclerLamp;
    this.recyclerLampRoom = recyclerLampRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching, if requested, is the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_public_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicLampBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result breaks to the throw below with id still set to the failed lookup. For example,
    // a layout lacking recyclerLampRoom passes the first three checks and reports that ID.
    missingId: {
      id = R.id.ivPower;
      ImageView ivPower = rootView.findViewById(id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.layoutRoom;
      LinearLayout layoutRoom = rootView.findViewById(id);
      if (layoutRoom == null) {
        break missingId;
      }

      id = R.id.recyclerLamp;
      RecyclerView recyclerLamp = rootView.findViewById(id);
      if (recyclerLamp == null) {
        break missingId;
      }

      id = R.id.recyclerLampRoom;
      RecyclerView recyclerLampRoom = rootView.findViewById(id);
      if (recyclerLampRoom == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the root.
      return new FragmentPublicLampBinding((ConstraintLayout) rootView, ivPower, layoutRoom,
          recyclerLamp, recyclerLampRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
