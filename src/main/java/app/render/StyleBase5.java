package app.render;

import app.core.StringDictionary;

/**
 * Base of the chart formatting objects that carry extra named attributes. Copies made with
 * copyAttributes get their own dictionary, so edits to a copy stay apart from the original.
 */
public abstract class StyleBase5 {
    public StringDictionary attributes;

    public StringDictionary getAttributes() {
        return this.attributes;
    }

    public final StringDictionary copyAttributes() {
        return copyOf(getAttributes());
    }

    /**
     * A new dictionary with the same entries, or null for null.
     */
    public static StringDictionary copyOf(StringDictionary source) {
        return source != null ? new StringDictionary(source) : null;
    }
}
