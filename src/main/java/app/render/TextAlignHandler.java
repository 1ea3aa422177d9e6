/*
 * Handles the CSS text-align property: accepts left, right, center and justify, and resolves
 * match-parent before the base adjustment.
 */
package app.render;

public final class TextAlignHandler extends CellTypeMatcher
{
	public TextAlignHandler()
	{
		super("text-align", true, CssValue.awStart);
	}


	@Override
	public final boolean matches(CssValue x)
	{
		return x.isSameAs(CssValue.left) || x.isSameAs(CssValue.right) || x.isSameAs(CssValue.center) || x.isSameAs(CssValue.justify);
	}


	@Override
	public final StyleProperty adjust(StyleProperty value, BorderEdge entry)
	{
		// match-parent takes the text-align rule of entry.endEdge; if there is none, or it is
		// start, a keyword derived from that edge's direction is used instead.
		if (value.isSingleValue(CssValue.awMatchParent))
		{
			StyleRule rule = entry.endEdge.entries.get("text-align");
			value = rule == null || rule.rule.isSingleValue(CssValue.awStart)
						? CssValues.keywordValue(CssValues.getDirection(entry.endEdge))
						: rule.rule;
		}

		return super.adjust(value, entry);
	}
}
