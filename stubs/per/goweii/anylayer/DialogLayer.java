// Stand-in for per.goweii.anylayer.DialogLayer (AnyLayer, which no registry serves): a dialog made
// from a layout, added as a full-size layer (background colour + content) to the activity's decor
// view; as a popup, its content is placed next to a target view.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogLayer extends Layer {
    private final Activity activity;
    private final View target;

    private int contentLayoutId;
    private int gravity = -1;
    private int backgroundColorRes;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnKeyBack = true;
    private boolean outsideInterceptTouchEvent = true;
    private AnimatorCreator animatorCreator;
    private AnimatorCreator contentAnimatorCreator;
    private boolean alignInside;
    private final List<DataBinder> dataBinders = new ArrayList<>();
    private final List<Runnable> clickBinders = new ArrayList<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    private FrameLayout layerView;
    private View contentView;
    private boolean showing;

    DialogLayer(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    public DialogLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    /** The content's gravity in the layer (Gravity.CENTER when neither this nor the layout says). */
    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    /** A tap on the layer outside the content dismisses it (default true). */
    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /** The back key dismisses the layer (default true); it never reaches the activity. */
    public DialogLayer cancelableOnKeyBack(boolean cancelable) {
        cancelableOnKeyBack = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        return cancelableOnKeyBack(cancelable);
    }

    /** false lets touches outside the content through to the activity below (default true). */
    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        outsideInterceptTouchEvent = intercept;
        return this;
    }

    /** Animates the whole layer in and out. */
    public DialogLayer animator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    /** Animates the content in and out. */
    public DialogLayer contentAnimator(AnimatorCreator creator) {
        contentAnimatorCreator = creator;
        return this;
    }

    public DialogLayer bindData(DataBinder binder) {
        dataBinders.add(binder);
        return this;
    }

    /** Clicks on the content's views of these ids go to listener. */
    public DialogLayer onClick(final OnClickListener listener, final int... viewIds) {
        clickBinders.add(() -> {
            for (int id : viewIds) {
                contentView.findViewById(id).setOnClickListener(v -> listener.onClick(this, v));
            }
        });
        return this;
    }

    /** A click on a view of these ids dismisses the layer. */
    public DialogLayer onClickToDismiss(int... viewIds) {
        return onClick((layer, v) -> layer.dismiss(), viewIds);
    }

    public DialogLayer onShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public DialogLayer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    /**
     * Places a popup's content against its target: with Direction.VERTICAL, Vertical.BELOW and
     * Horizontal.CENTER, right under the target and centred on it. inside keeps it in the layer.
     */
    public DialogLayer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical,
                             boolean inside) {
        alignInside = inside;
        return this;
    }

    @Override
    public DialogLayer show() {
        if (showing) {
            return this;
        }
        showing = true;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layerView = new FrameLayout(activity);
        if (backgroundColorRes != 0) {
            layerView.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        }
        contentView = LayoutInflater.from(activity).inflate(contentLayoutId, layerView, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (target != null) {
            params.gravity = Gravity.TOP | Gravity.START;
        } else if (gravity != -1) {
            params.gravity = gravity;
        } else if (params.gravity == -1) {
            params.gravity = Gravity.CENTER;
        }
        // The content takes its own taps, so only taps beside it count as outside.
        contentView.setClickable(true);
        layerView.addView(contentView);
        if (outsideInterceptTouchEvent) {
            layerView.setOnClickListener(v -> {
                if (cancelableOnTouchOutside) {
                    dismiss();
                }
            });
        }
        layerView.setFocusableInTouchMode(true);
        layerView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnKeyBack) {
                dismiss();
            }
            return true;
        });
        for (Runnable clickBinder : clickBinders) {
            clickBinder.run();
        }
        decor.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerView.requestFocus();
        for (DataBinder binder : dataBinders) {
            binder.bindData(this);
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShowing(this);
        }
        final FrameLayout shown = layerView;
        // Positions and animators need the laid-out sizes, so they wait for the first draw.
        shown.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                shown.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!showing || layerView != shown) {
                    return true;
                }
                if (target != null) {
                    placeByTarget();
                }
                Animator in = animators(true);
                if (in == null) {
                    notifyShown();
                } else {
                    in.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            notifyShown();
                        }
                    });
                    in.start();
                }
                return true;
            }
        });
        return this;
    }

    private void notifyShown() {
        if (!showing) {
            return;
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShown(this);
        }
    }

    private void placeByTarget() {
        int[] layerAt = new int[2];
        int[] targetAt = new int[2];
        layerView.getLocationInWindow(layerAt);
        target.getLocationInWindow(targetAt);
        float x = targetAt[0] - layerAt[0] + (target.getWidth() - contentView.getWidth()) / 2f;
        float y = targetAt[1] - layerAt[1] + target.getHeight();
        if (alignInside) {
            x = Math.max(0, Math.min(x, layerView.getWidth() - contentView.getWidth()));
            y = Math.max(0, Math.min(y, layerView.getHeight() - contentView.getHeight()));
        }
        contentView.setX(x);
        contentView.setY(y);
    }

    /** The in (or out) animators of the layer and the content together, or null if none. */
    private Animator animators(boolean in) {
        List<Animator> list = new ArrayList<>();
        if (animatorCreator != null) {
            list.add(in ? animatorCreator.createInAnimator(layerView) : animatorCreator.createOutAnimator(layerView));
        }
        if (contentAnimatorCreator != null) {
            list.add(in ? contentAnimatorCreator.createInAnimator(contentView)
                    : contentAnimatorCreator.createOutAnimator(contentView));
        }
        if (list.isEmpty()) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        return set;
    }

    @Override
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissing(this);
        }
        final FrameLayout shown = layerView;
        Animator out = animators(false);
        if (out == null) {
            remove(shown);
        } else {
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    remove(shown);
                }
            });
            out.start();
        }
    }

    private void remove(FrameLayout shown) {
        if (shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismissed(this);
        }
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }
}
