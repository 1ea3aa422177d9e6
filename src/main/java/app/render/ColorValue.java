/*
 * Stores a fill color as hex text and converts between that text and DrColor; equality and hashing
 * compare the text, with null treated as empty.
 */
package app.render;

import app.core.DrColor;
import app.core.FormatUtils;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Fill style holding a color as a hex string.
 */
public final class ColorValue extends FillStyle {

    public String value;

    public static ColorValue fromColor2(DrColor color) {
        ColorValue colorValue = new ColorValue();
        // Keeps the padded hex text of the color value minus its first two characters.
        colorValue.value = FormatUtils.formatPaddedInt8(color.value).substring(2);
        return colorValue;
    }

    public static DrColor colorFromHex(String hex) {
        // The top byte is always set to 0xFF whatever was parsed; e.g. a parsed 0x00FF00 becomes
        // 0xFF00FF00.
        int v = FormatUtils.parseHex(hex) | 0xFF000000;
        return new DrColor(v);
    }

    @Override
    public final DrColor resolveColor(Tagged3 context) {
        // Null and empty text both resolve to transparent, since getValue turns null into empty.
        if (getValue().length() == 0) {
            return DrColor.transparent;
        }
        return colorFromHex(getValue());
    }

    public final boolean hasValue() {
        return StringUtil.isEmpty(value) == false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (super.equals(obj) == false) { return false; }
        ColorValue other = (ColorValue) obj;
        return Strings.equalsString(other.getValue(), getValue());
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ getValue().hashCode();
    }

    @Override
    public final FillStyle copy() {
        ColorValue copy = new ColorValue();
        copy.value = getValue();
        copyEffectsTo(copy);
        return copy;
    }

    @Override
    public final int getTypeId() {
        return 0;
    }

    public final String getValue() {
        // Replaces a null field with an empty string on read, so getValue never returns null.
        if (this.value == null) { this.value = ""; }
        return this.value;
    }
}
