package app.render;

import java.util.HashMap;

/**
 * Words the layout puts in place of content it cannot show, by the two-letter language of the
 * current culture (FontLoader.getLanguage). A language without an entry takes the caller's
 * default.
 */
public final class LocalizedNames {

    /** The stand-in text for an object with no image data, as an index entry shows it. */
    public static final HashMap<String, String> objectNames = new HashMap<String, String>();

    static {
        objectNames.put("en", "<object>");
    }
}
