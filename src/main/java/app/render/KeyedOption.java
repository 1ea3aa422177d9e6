/*
 * Holds an option key, required and editable flags, and a set of limits, as a record of kind 3.
 */
package app.render;

import app.core.StringUtil;

public class KeyedOption extends IndexedRecord {
    public String key;
    public boolean required;
    public boolean editable;
    public AttributeSet2 limits;

    public KeyedOption(final String key, final boolean required, final boolean editable, final AttributeSet2 limits) {
        super(3);
        // The key is validated before anything is stored.
        StringUtil.validate(key);
        this.key = key;
        this.required = required;
        this.editable = editable;
        this.limits = limits;
    }
}
