/*
 * A brush of kind 1 that holds a pattern index and two required colors, and maps both colors
 * through the visitor in apply().
 */
package app.core;

public final class HatchBrush extends Brush {
    public int pattern;

    public DrColor foreground;

    public DrColor background;

    public HatchBrush(int pattern, DrColor foreground, DrColor background) {
        // Kind 1 is not 0, so drawShape writes this brush as a separate object rather than as an
        // inline color.
        super(1);
        this.pattern = pattern;
        if (foreground == null) {
            throw new NullPointerException("value");
        }
        this.foreground = foreground;
        if (background == null) {
            throw new NullPointerException("value");
        }
        this.background = background;
    }

    @Override
    public final void apply(Visitor value) {
        foreground = value.transform(foreground);
        background = value.transform(background);
    }
}
