/*
 * Matches an element whose named attribute, read through getAlias, satisfies
 * StringUtil.matchesPattern against the stored value, and prints the selector back as text. The
 * constructor rejects an empty attribute name and validates it as a pattern before storing the
 * operator, attribute and value. matches refuses a ScopedSelector operator, an empty value or a
 * missing attribute before comparing, with case sensitivity chosen per attribute by
 * AbstractPattern.isCaseInsensitive.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

/** Selector matching an attribute value that contains a substring (*=). */
public final class AttributeContainsSelector extends ParagraphGroup {
    public ValueFilter operator;
    public String attribute;
    public String value;

    public AttributeContainsSelector(ValueFilter operator, String attribute, String value) {
        StringUtil.requireNonEmpty(attribute);
        MessageFormatter.validatePattern(MessageFormatter.toPattern(attribute), attribute);
        this.operator = operator;
        this.attribute = attribute;
        this.value = value;
    }

    public @Override boolean matches(Typeface2 o, int phaseId) {
        if (this.operator instanceof ScopedSelector) {
            return false;
        }
        // An empty search value never matches, so a selector such as [a*=""] selects nothing.
        if (this.value.length() == 0) {
            return false;
        }
        String attrValue = o.getAlias(this.attribute);
        if (attrValue == null) {
            return false;
        }
        return StringUtil.matchesPattern(attrValue, this.value, AbstractPattern.isCaseInsensitive(this.attribute));
    }

    public @Override String getSelectorText(boolean usePrefix) {
        // When usePrefix is set and the operator is NonEmptyFilter.instance, the escaped name is
        // printed without the operator's label.
        boolean usesQuestionMark = (usePrefix && this.operator == NonEmptyFilter.instance);
        String name = ChartWriter.escapeName(this.attribute);
        String val = ChartWriter.quote(this.value);
        if (!usesQuestionMark) {
            name = this.operator.getLabel(name);
        }
        return "[" + name + "*=\"" + val + "\"]";
    }

    public @Override String getName() {
        // Unlike getSelectorText, the name and value here are neither escaped nor quoted.
        String name = this.operator.getLabel(this.attribute);
        return name + "*=" + this.value;
    }
}
