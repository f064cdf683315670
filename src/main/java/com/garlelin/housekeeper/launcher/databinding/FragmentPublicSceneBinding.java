/*
 * Binds the fragment_public_scene layout, whose root is a LinearLayout holding a RecyclerView and
 * a TextView. Inflation feeds the new root into bind, which looks up both children by ID and
 * builds the object only when both exist.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

public final class FragmentPublicSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerScene;

  @NonNull
  public final TextView tvName;

  private FragmentPublicSceneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerScene, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.recyclerScene = recyclerScene;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, so one path serves both cases. attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_public_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // recyclerScene is checked before tvName, so a layout missing both reports recyclerScene.
    missingId: {
      id = R.id.recyclerScene;
      RecyclerView recyclerScene = rootView.findViewById(id);
      if (recyclerScene == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new FragmentPublicSceneBinding((LinearLayout) rootView, recyclerScene, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
