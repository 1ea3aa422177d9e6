/*
 * A mutable set of rendering options with defaults, including one StyleCode for each border side
 * and for shading.
 */
package app.render;

public class RenderOptions3 implements Cloneable {

    public boolean modified;
    public int fontSize = 11;
    public float lineSpacing = 0.576f;
    public boolean hyphenate = true;
    public boolean justify = true;

    public int fontSizeHalfPoints = 11;
    public StyleCode borderTop = StyleCode.STYLE_FULL;
    public StyleCode borderBottom = StyleCode.STYLE_HALF;
    public StyleCode borderLeft = StyleCode.STYLE_THIN;
    public StyleCode borderRight = StyleCode.STYLE_MID;
    public StyleCode borderShade = StyleCode.STYLE_NONE;

    /**
     * Object.clone makes a shallow copy, so the copy's StyleCode fields refer to the same objects.
     * Because the class implements Cloneable, the checked exception is not expected, and it is
     * rethrown unchecked.
     */
    public final RenderOptions3 copy() {
        Object copied = null;
        try {
            RenderOptions3 result = (RenderOptions3) clone();
            copied = result;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        return (RenderOptions3) copied;
    }
}
