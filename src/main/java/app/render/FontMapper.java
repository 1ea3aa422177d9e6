/*
 * Checks whether any paragraph's frame uses a font that is missing from a fixed table of known
 * font names. The static block fills the table with consecutive integer keys and sets the four
 * charset keys to inspect. needsFallbackFont scans every entry and returns at the first unknown
 * name.
 */
package app.render;

import app.core.PropertyMap;
import java.util.Iterator;

public final class FontMapper {

    public static PropertyMap fontNames;

    static {
        fontNames = new PropertyMap(true);
        // The field is assigned here, before its declaration further down; that declaration has no
        // initializer, so this value stays.
        preferredCharsets = new int[] { 230, 270, 235, 240 };
        // needsFallbackFont only looks names up through findInt; the integer keys serve as the
        // stored side of the map.
        fontNames.putString(0, "Times New Roman");
        fontNames.putString(1, "Arial");
        fontNames.putString(2, "Courier New");
        fontNames.putString(3, "Symbol");
        fontNames.putString(4, "Helvetica");
        fontNames.putString(5, "Courier");
        fontNames.putString(6, "Tms Rmn");
        fontNames.putString(7, "Helv");
        fontNames.putString(8, "New York");
        fontNames.putString(9, "System");
        fontNames.putString(10, "Wingdings");
        fontNames.putString(11, "MS Mincho");
        fontNames.putString(12, "Batang");
        fontNames.putString(13, "SimSun");
        fontNames.putString(14, "PMingLiU");
        fontNames.putString(15, "MS Gothic");
        fontNames.putString(16, "Dotum");
        fontNames.putString(17, "SimHei");
        fontNames.putString(18, "MingLiU");
        fontNames.putString(19, "Mincho");
        fontNames.putString(20, "Gulim");
        fontNames.putString(21, "Century");
        fontNames.putString(22, "Angsana New");
        fontNames.putString(23, "Cordia New");
        fontNames.putString(24, "Mangal");
        fontNames.putString(25, "Latha");
        fontNames.putString(26, "Sylfaen");
        fontNames.putString(27, "Vrinda");
        fontNames.putString(28, "Raavi");
        fontNames.putString(29, "Shruti");
        fontNames.putString(30, "Sendnya");
        fontNames.putString(31, "Gautami");
        fontNames.putString(32, "Tunga");
        fontNames.putString(33, "Estrangelo Edessa");
        fontNames.putString(34, "Arial Unicode MS");
        fontNames.putString(35, "Tahoma");
    }

    public static int[] preferredCharsets;

    public static boolean needsFallbackFont(TableStyles styles) {
        Iterator iterator = styles.entries.iterator();
        while (iterator.hasNext()) {
            ParagraphState state = (ParagraphState) iterator.next();
            CssStyle document = state.frame;
            if (document != null) {
                int[] arrayOfInt;
                // Only these four keys are checked, in array order; a frame that contains none of
                // them adds nothing.
                int i = (arrayOfInt = preferredCharsets).length;
                for (int j = 0; j < i; j++) {
                    int charset = arrayOfInt[j];
                    if (document.contains(charset)) {
                        ThemeFont font = (ThemeFont)document.getOwn(charset);
                        // Integer.MIN_VALUE from findInt means the name is absent, and a single
                        // such font is enough to answer true.
                        if (fontNames.findInt(font.getFontName()) == Integer.MIN_VALUE)
                            return true;
                    }
                }
            }
        }
        // Also reached when there are no entries or every frame is null.
        return false;
    }
}
