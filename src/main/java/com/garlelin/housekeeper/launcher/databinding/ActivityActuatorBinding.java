/*
 * Wraps the inflated activity_actuator layout in an object whose final fields hold typed
 * references to its views, so callers never look views up by id themselves. Control flows from
 * either inflate overload into bind, which finds every view by id in a fixed order and then hands
 * them all to the private constructor. If any required view is absent, bind stops at the first
 * missing one and throws a NullPointerException naming that id, so no half-filled binding is ever
 * returned. After construction the fields never change, and the root view owns the whole view
 * tree.
 */
package com.garlelin.housekeeper.launcher.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

/**
 * Instances can only be made through bind, because the constructor is private; every public field
 * is guaranteed non-null by the lookups bind performs first.
 */
public final class ActivityActuatorBinding implements ViewBinding {
	/**
	 * Kept private and exposed through getRoot; it is the same View object passed to bind, cast to
	 * ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button btnCloseAll;

	@NonNull
	public final Button btnSetAddress;

	@NonNull
	public final Guideline guideLineHor;

	@NonNull
	public final Guideline guideLineVer;

	@NonNull
	public final ImageView ivClose;

	@NonNull
	public final ImageView ivPoint;

	@NonNull
	public final SeekBar sb1;

	@NonNull
	public final SeekBar sb2;

	@NonNull
	public final SeekBar sb3;

	@NonNull
	public final SeekBar sb4;

	@NonNull
	public final TextView tvName;

	/**
	 * Fields and constructor parameters follow the ids in string order, so tvNum10 to tvNum19 come
	 * before tvNum2, and tvNum20 before tvNum3; keep that order when adding or removing a view.
	 */
	@NonNull
	public final TextView tvNum1;

	@NonNull
	public final TextView tvNum10;

	@NonNull
	public final TextView tvNum11;

	@NonNull
	public final TextView tvNum12;

	@NonNull
	public final TextView tvNum13;

	@NonNull
	public final TextView tvNum14;

	@NonNull
	public final TextView tvNum15;

	@NonNull
	public final TextView tvNum16;

	@NonNull
	public final TextView tvNum17;

	@NonNull
	public final TextView tvNum18;

	@NonNull
	public final TextView tvNum19;

	@NonNull
	public final TextView tvNum2;

	@NonNull
	public final TextView tvNum20;

	@NonNull
	public final TextView tvNum3;

	@NonNull
	public final TextView tvNum4;

	@NonNull
	public final TextView tvNum5;

	@NonNull
	public final TextView tvNum6;

	@NonNull
	public final TextView tvNum7;

	@NonNull
	public final TextView tvNum8;

	@NonNull
	public final TextView tvNum9;

	@NonNull
	public final TextView tvOperate;

	@NonNull
	public final TextView tvSb1;

	@NonNull
	public final TextView tvSb2;

	@NonNull
	public final TextView tvSb3;

	@NonNull
	public final TextView tvSb4;

	@NonNull
	public final TextView tvSetting;

	@NonNull
	public final TextView tvState;

	/**
	 * Typed as plain View, so only the base View API is available on this and the next two fields.
	 */
	@NonNull
	public final View viewOperate;

	@NonNull
	public final View viewSetting;

	@NonNull
	public final View viewState;

	/**
	 * Arguments are positional, and many share a type, so swapping two TextViews here or at the
	 * call in bind would still compile but would wire each field to the other's view.
	 */
	private ActivityActuatorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCloseAll,
			@NonNull Button btnSetAddress, @NonNull Guideline guideLineHor, @NonNull Guideline guideLineVer,
			@NonNull ImageView ivClose, @NonNull ImageView ivPoint, @NonNull SeekBar sb1, @NonNull SeekBar sb2,
			@NonNull SeekBar sb3, @NonNull SeekBar sb4, @NonNull TextView tvName, @NonNull TextView tvNum1,
			@NonNull TextView tvNum10, @NonNull TextView tvNum11, @NonNull TextView tvNum12, @NonNull TextView tvNum13,
			@NonNull TextView tvNum14, @NonNull TextView tvNum15, @NonNull TextView tvNum16, @NonNull TextView tvNum17,
			@NonNull TextView tvNum18, @NonNull TextView tvNum19, @NonNull TextView tvNum2,
			@NonNull TextView tvNum20, @NonNull TextView tvNum3, @NonNull TextView tvNum4, @NonNull TextView tvNum5,
			@NonNull TextView tvNum6, @NonNull TextView tvNum7, @NonNull TextView tvNum8, @NonNull TextView tvNum9,
			@NonNull TextView tvOperate, @NonNull TextView tvSb1, @NonNull TextView tvSb2, @NonNull TextView tvSb3,
			@NonNull TextView tvSb4, @NonNull TextView tvSetting, @NonNull TextView tvState,
			@NonNull View viewOperate, @NonNull View viewSetting, @NonNull View viewState) {
		this.rootView = rootView;
		this.btnCloseAll = btnCloseAll;
		this.btnSetAddress = btnSetAddress;
		this.guideLineHor = guideLineHor;
		this.guideLineVer = guideLineVer;
		this.ivClose = ivClose;
		this.ivPoint = ivPoint;
		this.sb1 = sb1;
		this.sb2 = sb2;
		this.sb3 = sb3;
		this.sb4 = sb4;
		this.tvName = tvName;
		this.tvNum1 = tvNum1;
		this.tvNum10 = tvNum10;
		this.tvNum11 = tvNum11;
		this.tvNum12 = tvNum12;
		this.tvNum13 = tvNum13;
		this.tvNum14 = tvNum14;
		this.tvNum15 = tvNum15;
		this.tvNum16 = tvNum16;
		this.tvNum17 = tvNum17;
		this.tvNum18 = tvNum18;
		this.tvNum19 = tvNum19;
		this.tvNum2 = tvNum2;
		this.tvNum20 = tvNum20;
		this.tvNum3 = tvNum3;
		this.tvNum4 = tvNum4;
		this.tvNum5 = tvNum5;
		this.tvNum6 = tvNum6;
		this.tvNum7 = tvNum7;
		this.tvNum8 = tvNum8;
		this.tvNum9 = tvNum9;
		this.tvOperate = tvOperate;
		this.tvSb1 = tvSb1;
		this.tvSb2 = tvSb2;
		this.tvSb3 = tvSb3;
		this.tvSb4 = tvSb4;
		this.tvSetting = tvSetting;
		this.tvState = tvState;
		this.viewOperate = viewOperate;
		this.viewSetting = viewSetting;
		this.viewState = viewState;
	}

	/**
	 * Returns the layout root, which is what an activity would pass to setContentView.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Uses no parent, so the layout_ attributes on the root element are not resolved against any
	 * container, and the returned tree is attached nowhere.
	 */
	@NonNull
	public static ActivityActuatorBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Precondition: parent must be non-null when attachToParent is true, or addView below throws a
	 * NullPointerException.
	 */
	@NonNull
	public static ActivityActuatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Always inflates with attachment off, so the returned View is the layout root itself
		// rather than the parent; a non-null parent still lets the inflater build matching layout
		// params.
		View root = inflater.inflate(R.layout.activity_actuator, parent, false);
		if (attachToParent) {
			// Attaches by hand only after inflation, so bind below always receives the layout root
			// and never the parent.
			parent.addView(root);
		}
		// Binding runs after attachment, so a missing view is reported even though the tree is
		// already in the parent.
		return bind(root);
	}

	@NonNull
	public static ActivityActuatorBinding bind(@NonNull View rootView) {
		// Holds the id most recently tried, so after a break it names the view that was not found.
		int id;
		// Labeled block: any break jumps past the return at its end straight to the throw below,
		// so one exit path serves every missing view.
		missingId: {
			id = R.id.btnCloseAll;
			// findViewById searches rootView and all its descendants, and returns null when no
			// view carries the id.
			Button btnCloseAll = rootView.findViewById(id);
			if (btnCloseAll == null) {
				break missingId;
			}

			id = R.id.btnSetAddress;
			Button btnSetAddress = rootView.findViewById(id);
			if (btnSetAddress == null) {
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

			id = R.id.ivClose;
			ImageView ivClose = rootView.findViewById(id);
			if (ivClose == null) {
				break missingId;
			}

			id = R.id.ivPoint;
			ImageView ivPoint = rootView.findViewById(id);
			if (ivPoint == null) {
				break missingId;
			}

			// Lookups run in field order and stop at the first miss; for example, if both sb2 and
			// tvName were absent, the message would name sb2 only.
			id = R.id.sb1;
			SeekBar sb1 = rootView.findViewById(id);
			if (sb1 == null) {
				break missingId;
			}

			id = R.id.sb2;
			SeekBar sb2 = rootView.findViewById(id);
			if (sb2 == null) {
				break missingId;
			}

			id = R.id.sb3;
			SeekBar sb3 = rootView.findViewById(id);
			if (sb3 == null) {
				break missingId;
			}

			id = R.id.sb4;
			SeekBar sb4 = rootView.findViewById(id);
			if (sb4 == null) {
				break missingId;
			}

			id = R.id.tvName;
			TextView tvName = rootView.findViewById(id);
			if (tvName == null) {
				break missingId;
			}

			id = R.id.tvNum1;
			TextView tvNum1 = rootView.findViewById(id);
			if (tvNum1 == null) {
				break missingId;
			}

			id = R.id.tvNum10;
			TextView tvNum10 = rootView.findViewById(id);
			if (tvNum10 == null) {
				break missingId;
			}

			id = R.id.tvNum11;
			TextView tvNum11 = rootView.findViewById(id);
			if (tvNum11 == null) {
				break missingId;
			}

			id = R.id.tvNum12;
			TextView tvNum12 = rootView.findViewById(id);
			if (tvNum12 == null) {
				break missingId;
			}

			id = R.id.tvNum13;
			TextView tvNum13 = rootView.findViewById(id);
			if (tvNum13 == null) {
				break missingId;
			}

			id = R.id.tvNum14;
			TextView tvNum14 = rootView.findViewById(id);
			if (tvNum14 == null) {
				break missingId;
			}

			id = R.id.tvNum15;
			TextView tvNum15 = rootView.findViewById(id);
			if (tvNum15 == null) {
				break missingId;
			}

			id = R.id.tvNum16;
			TextView tvNum16 = rootView.findViewById(id);
			if (tvNum16 == null) {
				break missingId;
			}

			id = R.id.tvNum17;
			TextView tvNum17 = rootView.findViewById(id);
			if (tvNum17 == null) {
				break missingId;
			}

			id = R.id.tvNum18;
			TextView tvNum18 = rootView.findViewById(id);
			if (tvNum18 == null) {
				break missingId;
			}

			id = R.id.tvNum19;
			TextView tvNum19 = rootView.findViewById(id);
			if (tvNum19 == null) {
				break missingId;
			}

			id = R.id.tvNum2;
			TextView tvNum2 = rootView.findViewById(id);
			if (tvNum2 == null) {
				break missingId;
			}

			id = R.id.tvNum20;
			TextView tvNum20 = rootView.findViewById(id);
			if (tvNum20 == null) {
				break missingId;
			}

			id = R.id.tvNum3;
			TextView tvNum3 = rootView.findViewById(id);
			if (tvNum3 == null) {
				break missingId;
			}

			id = R.id.tvNum4;
			TextView tvNum4 = rootView.findViewById(id);
			if (tvNum4 == null) {
				break missingId;
			}

			id = R.id.tvNum5;
			TextView tvNum5 = rootView.findViewById(id);
			if (tvNum5 == null) {
				break missingId;
			}

			id = R.id.tvNum6;
			TextView tvNum6 = rootView.findViewById(id);
			if (tvNum6 == null) {
				break missingId;
			}

			id = R.id.tvNum7;
			TextView tvNum7 = rootView.findViewById(id);
			if (tvNum7 == null) {
				break missingId;
			}

			id = R.id.tvNum8;
			TextView tvNum8 = rootView.findViewById(id);
			if (tvNum8 == null) {
				break missingId;
			}

			id = R.id.tvNum9;
			TextView tvNum9 = rootView.findViewById(id);
			if (tvNum9 == null) {
				break missingId;
			}

			id = R.id.tvOperate;
			TextView tvOperate = rootView.findViewById(id);
			if (tvOperate == null) {
				break missingId;
			}

			id = R.id.tvSb1;
			TextView tvSb1 = rootView.findViewById(id);
			if (tvSb1 == null) {
				break missingId;
			}

			id = R.id.tvSb2;
			TextView tvSb2 = rootView.findViewById(id);
			if (tvSb2 == null) {
				break missingId;
			}

			id = R.id.tvSb3;
			TextView tvSb3 = rootView.findViewById(id);
			if (tvSb3 == null) {
				break missingId;
			}

			id = R.id.tvSb4;
			TextView tvSb4 = rootView.findViewById(id);
			if (tvSb4 == null) {
				break missingId;
			}

			id = R.id.tvSetting;
			TextView tvSetting = rootView.findViewById(id);
			if (tvSetting == null) {
				break missingId;
			}

			id = R.id.tvState;
			TextView tvState = rootView.findViewById(id);
			if (tvState == null) {
				break missingId;
			}

			id = R.id.viewOperate;
			View viewOperate = rootView.findViewById(id);
			if (viewOperate == null) {
				break missingId;
			}

			id = R.id.viewSetting;
			View viewSetting = rootView.findViewById(id);
			if (viewSetting == null) {
				break missingId;
			}

			// Last lookup; reaching the return below means every one of the required views was
			// found.
			id = R.id.viewState;
			View viewState = rootView.findViewById(id);
			if (viewState == null) {
				break missingId;
			}

			// The cast assumes the layout root is a ConstraintLayout; if not, a ClassCastException
			// is thrown here, after all child lookups have already passed.
			return new ActivityActuatorBinding((ConstraintLayout) rootView, btnCloseAll, btnSetAddress, guideLineHor,
					guideLineVer, ivClose, ivPoint, sb1, sb2, sb3, sb4, tvName, tvNum1, tvNum10, tvNum11, tvNum12,
					tvNum13, tvNum14, tvNum15, tvNum16, tvNum17, tvNum18, tvNum19, tvNum2, tvNum20, tvNum3, tvNum4,
					tvNum5, tvNum6, tvNum7, tvNum8, tvNum9, tvOperate, tvSb1, tvSb2, tvSb3, tvSb4, tvSetting, tvState,
					viewOperate, viewSetting, viewState);
		}
		// Reached only via a break; getResourceName turns the numeric id into its full resource
		// name, in package:type/entry form, for a readable message.
		String missingId = rootView.getResources().getResourceName(id);
		// Failing here, rather than returning null, keeps every field of a returned binding
		// non-null.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
