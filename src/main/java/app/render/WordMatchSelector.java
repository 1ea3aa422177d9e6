/*
 * Attribute selector of the ~= kind: it matches when one whitespace-separated word of an
 * attribute's value equals the wanted value, and renders itself back as selector text.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class WordMatchSelector extends ParagraphGroup {
    public ValueFilter base;
    public String attribute;
    public String value;

    @Override
    public final boolean matches(Typeface2 ts, int i) {
        // A ScopedSelector base never matches, and neither does an element lacking the attribute.
        if (this.base instanceof ScopedSelector) {
            return false;
        }
        String alias = ts.getAlias(this.attribute);
        if (alias == null) {
            return false;
        }
        // Matches when any whitespace-separated word of the value equals the wanted value. For
        // example, "a b" matches "b". The comparison ignores case only for attributes that
        // AbstractPattern marks as case-insensitive.
        String[] words = CssValues.splitWords(alias);
        for (String word : words) {
            if (AbstractPattern.isCaseInsensitive(this.attribute)) {
                if (Strings.equalsIgnoreCase(this.value, word)) {
                    return true;
                }
            } else if (MessageFormatter.areEqual(this.value, word)) {
                return true;
            }
        }
        return false;
    }

    public WordMatchSelector(ValueFilter base, String attribute, String value) {
        StringUtil.hasText(attribute);
        MessageFormatter.areEqual(MessageFormatter.toLowerCase(attribute), attribute);
        this.base = base;
        this.attribute = attribute;
        this.value = value;
    }

    @Override
    public final String getSelectorText(boolean z) {
        // With z true and the NonEmptyFilter base the bare escaped attribute name is written,
        // otherwise the base labels it; for attribute lang the result has the form [lang~="quoted
        // value"].
        boolean noBase = z && this.base == NonEmptyFilter.instance;
        String name = ChartWriter.escapeName(this.attribute);
        String quoted = ChartWriter.quote(this.value);
        return "[" + (noBase ? name : this.base.getLabel(name)) + "~=\"" + quoted + "\"]";
    }

    @Override
    public final String getName() {
        // Unlike the selector text, the name uses the raw attribute and value, without escaping or
        // quoting.
        return this.base.getLabel(this.attribute) + "~=" + this.value;
    }
}
