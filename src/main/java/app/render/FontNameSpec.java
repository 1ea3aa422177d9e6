/*
 * Formula value holding a CalendarSource and integer flags: asStringAt formats it through
 * DateFormatter with those flags, getKind reports 4, and getString gives the source's toString.
 */
package app.render;

import app.core.CalendarSource;

public final class FontNameSpec extends FormulaValue {
    public CalendarSource font;
    public int flags;

    public FontNameSpec(CalendarSource fontName, int flags) {
        this.font = fontName;
        this.flags = flags;
    }

    /**
     * Same as passing flags 0.
     */
    public FontNameSpec(CalendarSource fontName) {
        this.font = fontName;
        this.flags = 0;
    }

    @Override
    public final String asStringAt(String issuer, int documentStore) {
        return DateFormatter.format(issuer, this.font, this.flags, documentStore);
    }

    @Override
    public final int getKind() {
        return 4;
    }

    @Override
    public final String getString() {
        return this.font.toString();
    }
}
