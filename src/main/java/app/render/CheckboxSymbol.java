/*
 * Pairs a font name with a character code for drawing a checkbox glyph. Shared checked and
 * unchecked instances are provided, along with a shallow copy.
 */
package app.render;

public final class CheckboxSymbol implements Cloneable {
    /**
     * The shared instances have public mutable fields, so copy() gives an instance that can be
     * changed without altering them.
     */
    public static CheckboxSymbol uncheckedSymbol = new CheckboxSymbol("MS Gothic", 9744);
    public static CheckboxSymbol checkedSymbol = new CheckboxSymbol("MS Gothic", 9746);
    public int charCode;
    public String fontName;

    public CheckboxSymbol(String fontName, int charCode) {
        this.fontName = fontName;
        this.charCode = charCode;
    }

    public final CheckboxSymbol copy() {
        try {
            return (CheckboxSymbol) clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
