// Stand-in for per.goweii.anylayer.Layer (AnyLayer, which no registry serves): a layer of views
// shown over an activity, and the listener interfaces its builders take.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public abstract class Layer {

    public abstract Layer show();

    public abstract void dismiss();

    public abstract boolean isShow();

    /** A view of the shown content by id, or null before show(). */
    public abstract <V extends View> V getView(int id);

    /** Makes the animators that show and hide a view of the layer. */
    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    /** Fills the content's views; runs at each show(), once the content is inflated. */
    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    /** onShowing when the layer is added, onShown when its in-animation has ended. */
    public interface OnShowListener {
        void onShowing(Layer layer);

        void onShown(Layer layer);
    }

    /** onDismissing when dismiss() starts, onDismissed once the layer is removed. */
    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }
}
