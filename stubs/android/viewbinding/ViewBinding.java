// Stand-in for android.viewbinding.ViewBinding (the view-binding runtime interface), which no
// registry serves for the old support library. Only the member the binding classes implement.
package android.viewbinding;

import android.view.View;

/** A generated binding of a layout: it hands out the layout's root view. */
public interface ViewBinding {
    View getRoot();
}
