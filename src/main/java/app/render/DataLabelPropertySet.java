package app.render;

import app.core.IntHashMap2;
import java.util.ArrayList;

/**
 * The chart properties of a data label's style as a Scope: each key holds the style's own value,
 * else its nearest parent style's, else the ODF default from DefaultProperties2.defaults.
 */
public final class DataLabelPropertySet extends Scope {
    public DataLabelPropertySet(DefaultProperties2 properties) {
        // Defaults first, then the styles from the farthest parent to the style itself, so the
        // nearest value wins.
        copyValues(DefaultProperties2.defaults);
        ArrayList<DefaultProperties2> styles = new ArrayList<DefaultProperties2>();
        for (DefaultProperties2 style = properties; style != null; style = style.parent) {
            styles.add(0, style);
        }
        for (DefaultProperties2 style : styles) {
            copyValues(style.values);
        }
    }

    // Stored nulls count as absent, as in ChainedResolver.lookup.
    private void copyValues(IntHashMap2 values) {
        IntHashMap2.EntryEnumerator entries = new IntHashMap2.EntryEnumerator(values);
        while (entries.moveNext()) {
            Object value = entries.currentValue();
            if (value != null) {
                put(values.keys[entries.index], value);
            }
        }
    }
}
