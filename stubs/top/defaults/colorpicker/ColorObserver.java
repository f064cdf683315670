// Stand-in for top.defaults.colorpicker.ColorObserver (the colour picker library that no registry
// serves): told each colour that ColorPickerView picks.
package top.defaults.colorpicker;

public interface ColorObserver {
    /** fromUser: picked by touch; shouldPropagate: the colour is to be passed on. */
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
