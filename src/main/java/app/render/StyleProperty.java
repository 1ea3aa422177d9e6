/*
 * Holds an ordered list of CSS values for one property, copied from a single value, a SelectorList
 * or another property. Each constructor then computes two flags: whether every value is inherit,
 * and whether the list is exactly initial. equals accepts a CssValue, another StyleProperty, a
 * SelectorList or a CssValue array, and hashCode follows the value list.
 */
package app.render;

import doc.util.Strings;

public class StyleProperty
{
	public boolean isPlain;
	public boolean isSingleDefault;
	public SelectorList values;

	public StyleProperty(CssValue value) {
		CssValue[] keys = { value };
		SelectorList lst = new SelectorList();
		Strings.addRange(lst.items, keys);
		values = lst;
		refreshFlags();
	}

	public StyleProperty(SelectorList keys) {
		keys.getCount();
		SelectorList lst = new SelectorList();
		lst.items.addAll(keys.items);
		values = lst;
		refreshFlags();
	}
	
	public StyleProperty(StyleProperty src) {
		values = new SelectorList();
		for (int i = 0; i < src.values.getCount(); i++)	{
			CssValue internal = src.get(i);
			values.items.add(internal);
		}
		refreshFlags();
	}
	
	public final CssValue first() { return values.get(0); }
	public final int size() { return values.getCount(); }
	public final CssValue get(int itemIndex) { return values.items.get(itemIndex) ; }

	public void toText(StringBuilder sb) {
		// A plain list prints as a single inherit however many values it holds, so inherit inherit
		// prints as inherit.
		if (isPlain) {
			CssValue.inherit.appendTo(sb);
		} else {
			appendValues(sb);
		}
	}
	
	public void appendValues(StringBuilder sb)	{
		for (int i=0; i<values.getCount(); i++)	{
			// Values are separated by single spaces, with none leading or trailing.
			if (i != 0) {sb.append(" ");}
			values.get(i).appendTo(sb);
		}
	}

	public final boolean contains(CssValue key) {
		return values.containsAny(key);
	}

	@Override
	public boolean equals(Object obj) {
		boolean isValuesEqual = false;
		if (obj instanceof CssValue) {
			// A bare CssValue equals only a one-element list holding that same value.
			isValuesEqual = isSingleValue((CssValue) obj);
		} else {
			if (obj instanceof StyleProperty)
			{
				isValuesEqual = equalsList((StyleProperty) obj);
			} else {
				if (obj instanceof SelectorList)
				{
					SelectorList another = (SelectorList) obj;
					isValuesEqual = values.equalsList(another);
				} else {
					if (obj instanceof CssValue[]) {
						CssValue[] keys = (CssValue[]) obj;
						isValuesEqual = values.equalsList(new SelectorList(keys));
					}
				}
			}
		}
		// Any other type, including null, gives false.
		return isValuesEqual;
	}

	public final boolean isSingleValue(CssValue value) {
		return (values.getCount() == 1) && 	(values.get(0).isSameAs(value));
	}

	public final boolean equalsList(StyleProperty h)
	{
		if (Strings.referenceEquals(null, h)) {
			return false;
		}
		if (Strings.referenceEquals(this, h))	{	return true;}
		return values.equalsList(h.values);
	}

	public final void refreshFlags() {
		// Starts true and clears at the first value that is not inherit, so an empty list counts
		// as plain; flags are set only here, so later edits to values leave them as they were.
		isPlain = true;
		for (CssValue key : values) {
			if ((isPlain) && (!key.isSameAs(CssValue.inherit))) {
				isPlain = false;
			}
		}

		isSingleDefault = (values.getCount() == 1) && (values.get(0).isSameAs(CssValue.initial));
	}
	
	@Override
	public int hashCode() {	return values.hashCode();}
}
