package app.render;

import app.core.DefaultFontProvider;
import app.core.FontFactory;
import java.util.HashMap;

/**
 * The fonts made for text styles during layout, keyed by the style they were made for, so that
 * each style asks the font factory only once. A document's layout engine is one, with the
 * document's font factory in its context.
 */
public class FontCache implements MarkerInterface {
    public HashMap fonts = new HashMap();
    public FontContext context = new FontContext();

    /**
     * The family to ask the factory for: the first name of a comma-separated list, without quotes
     * and spaces around it, or the default family when the name is empty. "'Arial', Helvetica"
     * gives "Arial".
     */
    public static String resolveFamily(String name, String defaultFamily) {
        if (name != null) {
            int comma = name.indexOf(',');
            String first = (comma >= 0 ? name.substring(0, comma) : name).trim();
            if (first.length() > 1 && (first.charAt(0) == '"' || first.charAt(0) == '\'')
                    && first.charAt(first.length() - 1) == first.charAt(0)) {
                first = first.substring(1, first.length() - 1).trim();
            }
            if (first.length() > 0) {
                return first;
            }
        }
        return defaultFamily;
    }

    /**
     * Where the cache gets its fonts: the factory and the family used for a style without a font
     * name.
     */
    public static final class FontContext {
        public FontFactory fontFactory = DefaultFontProvider.INSTANCE;
        public String defaultFamily = "Times New Roman";

        public FontFactory getFontFactory() {
            return this.fontFactory;
        }

        public String getDefaultFamily() {
            return this.defaultFamily;
        }
    }
}
