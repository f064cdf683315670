/*
 * Builds a centered modal message dialog with AnyLayer from settings gathered through chained
 * setters. The constructor fills defaults, and each setter stores one value and returns the same
 * instance. show() reads the current values when it builds and binds the layer, so setters take
 * effect only if called before show(). The confirm button dismisses the layer and then runs the
 * optional listener, and the TYPES value picks the title text and icon.
 */
package com.garlelin.sdk.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.sdk.R;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class TipDialog {

    private int btnBgColor;
    private int btnMsgColor;
    private ButtonClickListener listener;
    private int msgColor;
    private float msgTextSize;
    private String btnString;
    private String msg;
    /**
     * Used for the default button text and, inside show(), for the title strings and icons.
     */
    private final Context context;

    /**
     * Selects which title string and icon show() puts in the header; TIPS is the default.
     */
    public enum TYPES {
        TIPS,
        WARNING,
        FAILED,
        SUCCESS,
    }

    private TYPES type;
    /**
     * Passed in show() to both the back-key cancel option and the outside-touch option; false by
     * default.
     */
    private boolean isCloseable;

    public TipDialog(Context context) {
        this.context = context;
        btnBgColor = Color.parseColor("#6699FF");
        btnMsgColor = Color.WHITE;
        msgColor = Color.BLACK;
        msgTextSize = 16.0f;
        // The default button text comes from resources, so it follows the app's locale.
        btnString = context.getResources().getString(R.string.confirm);
        isCloseable = false;
        type = TYPES.TIPS;
    }

    public TipDialog setButtonListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TipDialog setCloseable(boolean closeable) {
        isCloseable = closeable;
        return this;
    }


    public TipDialog setType(TYPES type) {
        this.type = type;
        return this;
    }

    public TipDialog setBtnBgColor(int btnBgColor) {
        this.btnBgColor = btnBgColor;
        return this;
    }

    public TipDialog setBtnMsgColor(int btnMsgColor) {
        this.btnMsgColor = btnMsgColor;
        return this;
    }


    public TipDialog setBtnString(String btnString) {
        this.btnString = btnString;
        return this;
    }


    public TipDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public TipDialog setMsgColor(int msgColor) {
        this.msgColor = msgColor;
        return this;
    }

    public TipDialog setMsgTextSize(float msgTextSize) {
        this.msgTextSize = msgTextSize;
        return this;
    }

    public void show() {
        // Each call builds a new layer. isCloseable feeds both the back-key and outside-touch
        // options, and the top-in and top-out animators run when the dialog appears and leaves.
        AnyLayer.dialog()
                .contentView(R.layout.dialog_tip)
                .gravity(Gravity.CENTER)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnClickKeyBack(isCloseable)
                .outsideInterceptTouchEvent(isCloseable)
                .animator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createTopInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createTopOutAnim(target);
                    }
                })
                .onClick((layer, v) -> {
                    // The layer is dismissed before the listener runs, whether or not a listener
                    // is set.
                    layer.dismiss();
                    // The listener is optional. It is skipped when none is set.
                    if (listener != null) listener.onClick();
                }, R.id.btnConfirm).bindData(layer -> {
            TextView tvMsg = layer.getView(R.id.tvMsg);
            Button btnConfirm = layer.getView(R.id.btnConfirm);
            ImageView ivTitle = layer.getView(R.id.ivTitle);
            TextView tvTitle = layer.getView(R.id.tvTitle);

            // The button background in the layout must be a GradientDrawable, such as a shape, or
            // this cast throws; setColor then fills it with btnBgColor.
            GradientDrawable btnBg = (GradientDrawable) btnConfirm.getBackground();

            tvMsg.setText(msg);
            // setTextSize(float) treats the value as sp, so the default 16f means 16 sp.
            tvMsg.setTextSize(msgTextSize);
            tvMsg.setTextColor(msgColor);

            btnConfirm.setText(btnString);
            btnConfirm.setTextColor(btnMsgColor);
            btnBg.setColor(btnBgColor);

            // A null type matches no branch and leaves the layout's own title and icon.
            if (type == TYPES.TIPS) {
                tvTitle.setText(context.getResources().getString(R.string.tips));
                ivTitle.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_tip, null));

            } else if (type == TYPES.FAILED) {
                tvTitle.setText(context.getResources().getString(R.string.failed));
                ivTitle.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_failed, null));
            } else if (type == TYPES.WARNING) {
                tvTitle.setText(context.getResources().getString(R.string.warning));
                ivTitle.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_warning, null));
            } else if (type == TYPES.SUCCESS) {
                tvTitle.setText(context.getResources().getString(R.string.succeed));
                ivTitle.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_success, null));
            }

        }).show();
    }

    public interface ButtonClickListener {
        void onClick();
    }
}
