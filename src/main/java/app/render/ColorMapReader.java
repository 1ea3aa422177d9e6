package app.render;

/**
 * A colour map override (clrMapOvr): for each of the twelve colour slots, the name of the theme
 * colour it maps to, or null when the override leaves the slot alone.
 */
public final class ColorMapReader implements Cloneable {
    public String background1;
    public String text1;
    public String background2;
    public String text2;
    public String accent1;
    public String accent2;
    public String accent3;
    public String accent4;
    public String accent5;
    public String accent6;
    public String hyperlink;
    public String followedHyperlink;

    public final ColorMapReader copy() {
        try {
            return (ColorMapReader) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
