/*
 * Base holder of a string dictionary of attributes, with a helper that builds a new dictionary
 * from a copy of each entry.
 */
package app.render;

import app.core.StringDictionary;
import java.util.Iterator;

public abstract class TextBase {

    public StringDictionary attributes;

    /**
     * Returns null for null input; otherwise it inserts each value's copy under that value's key.
     * Every value must be a FormattedText, or the cast throws ClassCastException.
     */
    public static StringDictionary copyOf(StringDictionary source) {
        if(source == null) {
            return null;
        }

        StringDictionary copy = new StringDictionary();
        Iterator iterator = ((StringDictionary.ValueCollection)source.getValues()).iterator();
        while(true) {
            StringDictionary.ValueCollection.ValueIterator values = (StringDictionary.ValueCollection.ValueIterator)iterator;
            if(!values.hasNext()) {
                break;
            }

            FormattedText entry = (FormattedText)values.next();
            copy.insert(entry.key, entry.copy(), false);
        }

        return copy;
    }

    /**
     * Callers get a copy, so their edits leave this holder's attributes unchanged.
     */
    public final StringDictionary copyAttributes() {
        // Goes through getAttributes, so a subclass override of it decides what gets copied.
        return TextBase.copyOf(this.getAttributes());
    }

    public StringDictionary getAttributes() {
        return this.attributes;
    }
}
