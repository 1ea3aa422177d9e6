/*
 * Pairs a string label with an integer index, both stored as given in public fields.
 */
package app.render;

import app.core.StringUtil;

public final class LabeledIndex {
    public String label;
    public int index;

    public LabeledIndex(String label, int index) {
        StringUtil.isNotEmpty(label);
        this.label = label;
        this.index = index;
    }
}
