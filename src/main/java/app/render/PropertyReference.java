package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Selector matching an element that has the attribute, whatever its value ([name]).
 */
public final class PropertyReference extends ParagraphGroup {
    public ValueFilter operator;
    public String attribute;

    /**
     * The attribute must be non-empty and pass pattern validation before any field is set.
     */
    public PropertyReference(ValueFilter operator, String attribute) {
        StringUtil.requireNonEmpty(attribute);
        MessageFormatter.validatePattern(MessageFormatter.toPattern(attribute), attribute);
        this.operator = operator;
        this.attribute = attribute;
    }

    /**
     * A scoped operator never matches.
     */
    public final boolean matches(Typeface2 input, int phaseId) {
        if (this.operator instanceof ScopedSelector) {
            return false;
        }
        return input.getAlias(this.attribute) != null;
    }

    /**
     * Output takes the form [name]. With usePrefix and the NonEmptyFilter operator, the name is
     * left without the operator's label.
     */
    public final String getSelectorText(boolean usePrefix) {
        String name = ChartWriter.escapeName(this.attribute);
        if (!(usePrefix && this.operator == NonEmptyFilter.instance)) {
            name = this.operator.getLabel(name);
        }
        return "[" + name + "]";
    }

    public final String getName() {
        return this.operator.getLabel(this.attribute);
    }
}
