/*
 * Gives typed field access to the sixteen id-bearing child views of the fragment_aok_setting
 * layout. The inflate methods build the layout and pass its root to bind, which finds each view in
 * turn and throws on the first one absent. Only after all lookups succeed does bind cast the root
 * to ConstraintLayout and call the private constructor, so every instance holds a full set of
 * non-null, final references. The fields form an address group and a direction group (send button,
 * edit text, tips, title), plus the close image and guideLine. The address group also has a check
 * box; the direction group has two radio buttons and a radio group.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Final with a private constructor, so instances come only from bind and always carry every view.
 */
public final class FragmentAokSettingBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddressSend;

  @NonNull
  public final Button btnDirectionSend;

  @NonNull
  public final CheckBox cbAddress;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etDirectionAddress;

  /**
   * Typed plain View, so any widget class with this id satisfies bind; the other fields require
   * their declared class.
   */
  @NonNull
  public final View guideLine;

  @NonNull
  public final ImageView ivClose;

  /**
   * rbDirection1, rbDirection2 and rgDirection are three independent fields. The binding records
   * no link between the buttons and the group beyond all being found under the same root.
   */
  @NonNull
  public final RadioButton rbDirection1;

  @NonNull
  public final RadioButton rbDirection2;

  @NonNull
  public final RadioGroup rgDirection;

  @NonNull
  public final TextView tvAddressTip;

  @NonNull
  public final TextView tvAddressTip2;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvDirectionTip;

  @NonNull
  public final TextView tvDirectionTip2;

  @NonNull
  public final TextView tvDirectionTitle;

  /**
   * Parameters match the field order, and bind passes them by position. Several share a type (two
   * Buttons, two EditTexts, two RadioButtons, six TextViews), so a reordering would compile and
   * still swap views.
   */
  private FragmentAokSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddressSend, @NonNull Button btnDirectionSend,
      @NonNull CheckBox cbAddress, @NonNull EditText etAddress, @NonNull EditText etDirectionAddress,
      @NonNull View guideLine, @NonNull ImageView ivClose, @NonNull RadioButton rbDirection1,
      @NonNull RadioButton rbDirection2, @NonNull RadioGroup rgDirection,
      @NonNull TextView tvAddressTip, @NonNull TextView tvAddressTip2,
      @NonNull TextView tvAddressTitle, @NonNull TextView tvDirectionTip,
      @NonNull TextView tvDirectionTip2, @NonNull TextView tvDirectionTitle) {
    this.rootView = rootView;
    this.btnAddressSend = btnAddressSend;
    this.btnDirectionSend = btnDirectionSend;
    this.cbAddress = cbAddress;
    this.etAddress = etAddress;
    this.etDirectionAddress = etDirectionAddress;
    this.guideLine = guideLine;
    this.ivClose = ivClose;
    this.rbDirection1 = rbDirection1;
    this.rbDirection2 = rbDirection2;
    this.rgDirection = rgDirection;
    this.tvAddressTip = tvAddressTip;
    this.tvAddressTip2 = tvAddressTip2;
    this.tvAddressTitle = tvAddressTitle;
    this.tvDirectionTip = tvDirectionTip;
    this.tvDirectionTip2 = tvDirectionTip2;
    this.tvDirectionTitle = tvDirectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAokSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is fixed at false, so the parent only supplies layout parameters and the returned
   * root is the layout's own. A true attachToParent needs a non-null parent for the addView call.
   */
  @NonNull
  public static FragmentAokSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_aok_setting, parent, false);
    // Attachment happens before bind, so a missing view is reported after the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name. The first null sets the reported id, so only
   * that one view is named even when more are missing.
   */
  @NonNull
  public static FragmentAokSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Leaving this block by break is the only way to reach the throw; a successful run always
    // returns from inside it.
    missingId: {
      id = R.id.btnAddressSend;
      Button btnAddressSend = rootView.findViewById(id);
      if (btnAddressSend == null) {
        break missingId;
      }

      id = R.id.btnDirectionSend;
      Button btnDirectionSend = rootView.findViewById(id);
      if (btnDirectionSend == null) {
        break missingId;
      }

      id = R.id.cbAddress;
      CheckBox cbAddress = rootView.findViewById(id);
      if (cbAddress == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = rootView.findViewById(id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etDirectionAddress;
      EditText etDirectionAddress = rootView.findViewById(id);
      if (etDirectionAddress == null) {
        break missingId;
      }

      // For example, if guideLine is the first id not found, id equals R.id.guideLine at the
      // break. The message then names that id, and ivClose and the later ids are never looked up.
      id = R.id.guideLine;
      View guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rbDirection1;
      RadioButton rbDirection1 = rootView.findViewById(id);
      if (rbDirection1 == null) {
        break missingId;
      }

      id = R.id.rbDirection2;
      RadioButton rbDirection2 = rootView.findViewById(id);
      if (rbDirection2 == null) {
        break missingId;
      }

      id = R.id.rgDirection;
      RadioGroup rgDirection = rootView.findViewById(id);
      if (rgDirection == null) {
        break missingId;
      }

      id = R.id.tvAddressTip;
      TextView tvAddressTip = rootView.findViewById(id);
      if (tvAddressTip == null) {
        break missingId;
      }

      id = R.id.tvAddressTip2;
      TextView tvAddressTip2 = rootView.findViewById(id);
      if (tvAddressTip2 == null) {
        break missingId;
      }

      id = R.id.tvAddressTitle;
      TextView tvAddressTitle = rootView.findViewById(id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvDirectionTip;
      TextView tvDirectionTip = rootView.findViewById(id);
      if (tvDirectionTip == null) {
        break missingId;
      }

      id = R.id.tvDirectionTip2;
      TextView tvDirectionTip2 = rootView.findViewById(id);
      if (tvDirectionTip2 == null) {
        break missingId;
      }

      id = R.id.tvDirectionTitle;
      TextView tvDirectionTitle = rootView.findViewById(id);
      if (tvDirectionTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all sixteen lookups pass, so a root of
      // another class fails here with ClassCastException.
      return new FragmentAokSettingBinding((ConstraintLayout) rootView, btnAddressSend,
          btnDirectionSend, cbAddress, etAddress, etDirectionAddress, guideLine, ivClose,
          rbDirection1, rbDirection2, rgDirection, tvAddressTip, tvAddressTip2, tvAddressTitle,
          tvDirectionTip, tvDirectionTip2, tvDirectionTitle);
    }
    // getResourceName maps the int back to a package:id/name string; it throws rather than
    // returning null, so the message is always built from a real name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
