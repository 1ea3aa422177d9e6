package app.render;

import app.core.AsciiHelpers;
import app.core.StringUtil;

/**
 * Selector that matches on element name under a namespace condition. Its specificity is always (0,
 * 0, 1).
 */
public final class AttributeSelector extends BaseContainer
{
    // #region Fields (3)

    public static ValueType SPECIFICITY = new ValueType(0, 0, 1);
    public ValueFilter condition;
    public String attrName;

    // #endregion Fields

    // #region Constructors (1)

    /**
     * Initializes a new instance of the AttributeSelector class
     */
    public AttributeSelector(ValueFilter condition, String name)
    {
        StringUtil.isNotEmpty(name);

        AsciiHelpers.equalsNormalized(AsciiHelpers.normalize(name), name);

        this.condition = condition;
        this.attrName = name;
    }

    // #endregion Constructors

    // #region Object Indexers (2)

    @Override
    public final boolean matches(Typeface2 input, int pseudoClassElement)
    {
        // Both must hold: the names are equal under AsciiHelpers.equalsNormalized, and the
        // condition supports the input's family.
        return AsciiHelpers.equalsNormalized(input.getName(), attrName) && condition.isSupported(input.getFamily());
    }

    @Override
    public final ValueType getSpecificity()
    {
        return SPECIFICITY;
    }

    // #endregion Object Indexers

    // #region Methods (1)

    @Override
    public final String getSelectorText(boolean compact)
    {
        // In compact output a wildcard namespace is omitted and only the escaped name is written.
        // Otherwise the condition formats the qualified label.
        boolean isName = compact && condition == WildcardNameMapper.instance;

        String attrName = ChartWriter.escapeName(this.attrName);

        if (isName)
			return attrName;

		return condition.getLabel(attrName);
    }

    // #endregion Methods

    // #region Properties (1)

    @Override
    public final String getName()
    {
        return attrName;
    }

    // #endregion Properties
}
