/*
 * Holds one message text and, when applied, reports it to the given listener as a warning.
 */
package app.render;

import app.core.StringUtil;

public final class AttrContentItem extends NodeVisitor5 {

    public String text;

    public AttrContentItem(String value) {
        StringUtil.hasText(value);
        this.text = value;
    }

    /**
     * Each call reports the same stored text again.
     */
    @Override
    public final void apply(MessageListener target) {

        target.onWarning(this.text);
    }

}
