/*
 * Represents an attribute suffix selector of the form [name$="suffix"]: it renders its selector
 * text and tests whether an element's attribute value ends with the suffix.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class EndsWithSelector extends ParagraphGroup {
    public ValueFilter owner;
    public String attrName;
    public String suffix;

    public EndsWithSelector(ValueFilter owner, String attrName, String suffix) {
        StringUtil.hasText(attrName);
        MessageFormatter.areEqual(MessageFormatter.toLower(attrName), attrName);
        this.owner = owner;
        this.attrName = attrName;
        this.suffix = suffix;
    }

    @Override
    public final String getSelectorText(boolean qualified) {
        // When output is qualified and the owner is the NonEmptyFilter instance, the escaped name
        // is written alone; otherwise the owner's label is built around it.
        boolean bare = qualified && (this.owner == NonEmptyFilter.instance);
        return "[" + (bare ? ChartWriter.escapeName(this.attrName) : this.owner.getLabel(ChartWriter.escapeName(this.attrName))) + "$=\"" + ChartWriter.quote(this.suffix) + "\"]";
    }

    @Override
    public final boolean matches(Typeface2 typeface, int index) {
        if (this.owner instanceof ScopedSelector) {
            return false;
        }
        // An empty suffix never matches, even though every string ends with it.
        if (this.suffix.length() == 0) {
            return false;
        }
        String alias = typeface.getAlias(this.attrName);
        String str = alias;
        if (alias == null) {
            return false;
        }
        if (str.length() < this.suffix.length()) {
            return false;
        }
        // Takes the last suffix.length() characters; for the value "report.pdf" and the suffix
        // ".pdf", start is 6 and the substring runs from character 6 to 10.
        int start = str.length() - this.suffix.length();
        int offset = str.length() - this.suffix.length();
        String substring = str.substring(start, this.suffix.length() + offset);
        // Attribute names that AbstractPattern marks as case-insensitive are compared ignoring
        // case.
        return AbstractPattern.isCaseInsensitive(this.attrName) ? doc.util.Strings.equalsIgnoreCase(substring, this.suffix) : MessageFormatter.areEqual(substring, this.suffix);
    }

    @Override
    public final String getName() {
        return this.owner.getLabel(this.attrName) + "$=" + this.suffix;
    }
}
