/*
 * Gives typed access to the views of the fragment_control layout so callers need no lookups of
 * their own. An instance comes only from bind, called either directly on a view that is already
 * inflated or through inflate, which inflates the layout and then calls bind. bind finds all
 * twenty-one child views by id and throws a NullPointerException naming the first id it cannot
 * find. The constructor only stores what bind found, so every public field of a built instance is
 * non-null, and getRoot returns the root ConstraintLayout.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Holds only view references fixed at construction, and none of its methods reads or changes those
 * views.
 */
public final class FragmentControlBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found inside the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout controlMore;

  @NonNull
  public final RecyclerView controlRecycler;

  /**
   * Guidelines only position constrained siblings and draw nothing, but bind still requires both
   * of them to exist.
   */
  @NonNull
  public final Guideline guideLineHor;

  @NonNull
  public final Guideline guideLineVer;

  @NonNull
  public final ImageView ivIndex;

  @NonNull
  public final ImageView ivRes;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout layoutHumTem;

  @NonNull
  public final View lineWeather;

  @NonNull
  public final RecyclerView modelRecycler;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHum;

  @NonNull
  public final TextView tvHumTitle;

  @NonNull
  public final TextView tvMsgUnread;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTem;

  @NonNull
  public final TextView tvTemTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherTem;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private FragmentControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlMore, @NonNull RecyclerView controlRecycler,
      @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer, @NonNull ImageView ivIndex,
      @NonNull ImageView ivRes, @NonNull ImageView ivWeather, @NonNull LinearLayout layoutHumTem,
      @NonNull View lineWeather, @NonNull RecyclerView modelRecycler, @NonNull TextView tvAddress,
      @NonNull TextView tvDate, @NonNull TextView tvHum, @NonNull TextView tvHumTitle,
      @NonNull TextView tvMsgUnread, @NonNull TextView tvName, @NonNull TextView tvTem,
      @NonNull TextView tvTemTitle, @NonNull TextView tvTime, @NonNull TextView tvWeather,
      @NonNull TextView tvWeatherTem) {
    this.rootView = rootView;
    this.controlMore = controlMore;
    this.controlRecycler = controlRecycler;
    this.guideLineHor = guideLineHor;
    this.guideLineVer = guideLineVer;
    this.ivIndex = ivIndex;
    this.ivRes = ivRes;
    this.ivWeather = ivWeather;
    this.layoutHumTem = layoutHumTem;
    this.lineWeather = lineWeather;
    this.modelRecycler = modelRecycler;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvHum = tvHum;
    this.tvHumTitle = tvHumTitle;
    this.tvMsgUnread = tvMsgUnread;
    this.tvName = tvName;
    this.tvTem = tvTem;
    this.tvTemTitle = tvTemTitle;
    this.tvTime = tvTime;
    this.tvWeather = tvWeather;
    this.tvWeatherTem = tvWeatherTem;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes take effect only once a container adds the view.
   */
  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attachToRoot stays false, so the view is not added here.
    View root = inflater.inflate(R.layout.fragment_control, parent, false);
    // If attachToParent is true, parent must be non-null because addView is called on it directly;
    // the view is added before bind runs, so a failed lookup still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same view tree whether or not it was attached, so both paths build the same
    // binding.
    return bind(root);
  }

  /**
   * rootView must be the layout's root, a ConstraintLayout holding all twenty-one ids;
   * findViewById searches rootView and its descendants, and if an id occurs twice, whichever match
   * it finds first is bound.
   */
  @NonNull
  public static FragmentControlBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break reports exactly this view; checks run
      // in field order, so if both tvDate and tvHum are missing, the error names tvDate.
      id = R.id.controlMore;
      ConstraintLayout controlMore = rootView.findViewById(id);
      if (controlMore == null) {
        break missingId;
      }

      id = R.id.controlRecycler;
      RecyclerView controlRecycler = rootView.findViewById(id);
      if (controlRecycler == null) {
        break missingId;
      }

      id = R.id.guideLineHor;
      Guideline guideLineHor = rootView.findViewById(id);
      if (guideLineHor == null) {
        break missingId;
      }

      id = R.id.guideLineVer;
      Guideline guideLineVer = rootView.findViewById(id);
      if (guideLineVer == null) {
        break missingId;
      }

      id = R.id.ivIndex;
      ImageView ivIndex = rootView.findViewById(id);
      if (ivIndex == null) {
        break missingId;
      }

      id = R.id.ivRes;
      ImageView ivRes = rootView.findViewById(id);
      if (ivRes == null) {
        break missingId;
      }

      id = R.id.ivWeather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.layoutHumTem;
      LinearLayout layoutHumTem = rootView.findViewById(id);
      if (layoutHumTem == null) {
        break missingId;
      }

      id = R.id.lineWeather;
      // Declared as plain View, so any view type is accepted for this id; only its presence is
      // checked.
      View lineWeather = rootView.findViewById(id);
      if (lineWeather == null) {
        break missingId;
      }

      id = R.id.modelRecycler;
      RecyclerView modelRecycler = rootView.findViewById(id);
      if (modelRecycler == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHum;
      TextView tvHum = rootView.findViewById(id);
      if (tvHum == null) {
        break missingId;
      }

      id = R.id.tvHumTitle;
      TextView tvHumTitle = rootView.findViewById(id);
      if (tvHumTitle == null) {
        break missingId;
      }

      id = R.id.tvMsgUnread;
      TextView tvMsgUnread = rootView.findViewById(id);
      if (tvMsgUnread == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTem;
      TextView tvTem = rootView.findViewById(id);
      if (tvTem == null) {
        break missingId;
      }

      id = R.id.tvTemTitle;
      TextView tvTemTitle = rootView.findViewById(id);
      if (tvTemTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvWeather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tvWeatherTem;
      TextView tvWeatherTem = rootView.findViewById(id);
      if (tvWeatherTem == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout, even though all children were found.
      return new FragmentControlBinding((ConstraintLayout) rootView, controlMore, controlRecycler,
          guideLineHor, guideLineVer, ivIndex, ivRes, ivWeather, layoutHumTem, lineWeather,
          modelRecycler, tvAddress, tvDate, tvHum, tvHumTitle, tvMsgUnread, tvName, tvTem,
          tvTemTitle, tvTime, tvWeather, tvWeatherTem);
    }
    // Reached only by a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, so the message names, for example, id/tvTime rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
