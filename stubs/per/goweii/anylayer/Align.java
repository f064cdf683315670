// Stand-in for per.goweii.anylayer.Align (AnyLayer, which no registry serves): where a popup's
// content goes relative to its target view. Only the values the app uses.
package per.goweii.anylayer;

public final class Align {
    private Align() {
    }

    /** VERTICAL: the content goes above or below the target (see Vertical). */
    public enum Direction {
        VERTICAL
    }

    /** CENTER: the content's centre lines up with the target's. */
    public enum Horizontal {
        CENTER
    }

    /** BELOW: the content's top is at the target's bottom. */
    public enum Vertical {
        BELOW
    }
}
