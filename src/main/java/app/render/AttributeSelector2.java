package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * A selector matching an attribute value.
 *
 */
public final class AttributeSelector2 extends ParagraphGroup
{
    public String attrName;
    public String attrValue;
    public ValueFilter owner;

    /**
     * Creates a new instance for non namespaced attributes.
     *
     * @param owner the inner condition
     * @param property the attribute name
     * @param value the expected value of the attribute
     */
    public AttributeSelector2(ValueFilter owner, String property, String value)
    {
        StringUtil.isNotEmpty(property);
        MessageFormatter.equal(MessageFormatter.toLower(property), property);
        this.owner = owner;
        this.attrName = property;
        this.attrValue = value;
    }

    @Override
    public final boolean matches(Typeface2 node, int pseudoType)
    {
        // A selector whose owner is a ScopedSelector never matches here.
        if (this.owner instanceof ScopedSelector)
        {
            return false;
        }

        String nodeValue = node.getAlias(this.attrName);
        // A missing attribute never matches, whatever value is expected.
        if (nodeValue == null)
        {
            return false;
        }

        // Attributes for which AbstractPattern.isCaseInsensitive is true use a separate comparison. All others must
        // be exactly equal.
        if (AbstractPattern.isCaseInsensitive(this.attrName))
        {
            return Strings.equalsIgnoreCase(this.attrValue, nodeValue);
        }

        return MessageFormatter.equal(this.attrValue, nodeValue);
    }

    @Override
    public final String getSelectorText(boolean pseudo)
    {
        // With pseudo set and the NonEmptyFilter owner, the bare escaped name is used instead of
        // the owner's label.
        boolean colon =
                pseudo
                && this.owner == NonEmptyFilter.instance;
        String attrName = ChartWriter.escapeName(this.attrName);
        String attrValue = ChartWriter.quote(this.attrValue);
        return "["
                + (!colon
                        ? this.owner.getLabel(attrName)
                        : attrName)
                + "=" + "\"" + attrValue + "\"" + "]";
    }

    @Override
    public final String getName()
    {
        // Unlike toCssString, this neither escapes the name nor quotes the value.
        return this.owner.getLabel(this.attrName) + "=" + this.attrValue;
    }
}
