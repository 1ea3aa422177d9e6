/*
 * Collects CSS declarations in a PropertyMap. Each setter wraps its argument in a CssValue type
 * and stores it under a property name, and blank text values are dropped unless forced. Border
 * values go through a shorthand that expands them into several declarations. Margins are posted
 * one side at a time. Readers get the declarations back through getProperty, iteration, getCount,
 * toCss or the snapshot from build.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.Iterator;

public final class CssBuilder implements Iterable
{
    /**
     * Every setter writes into this map, and getProperty, the iterator, getCount, toCss and build
     * all read from it.
     */
    public PropertyMap properties;

//--------------------------------------------------------------------------------------------------

    public CssBuilder()
    {
        this.properties = new PropertyMap();
    }

//--------------------------------------------------------------------------------------------------

    public final void setFontFamily(String... familyNames)
    {
        // With no names nothing is stored, so whatever font-family entry the map already holds is
        // left alone.
        if (familyNames.length == 0)
            return;

        // Each family name becomes an identifier, kept in the order given. The whole list becomes
        // one expression value for a single font-family declaration.
        SelectorList names = new SelectorList();
        for (String name : familyNames)
        {
            CssValue ident = CssValueParser.makeIdentifier(name);
            Strings.add(names.items, ident);
        }
        NamedElement2 prop = new NamedElement2("font-family", new ExpressionList(names));
        properties.put(prop);
    }

//--------------------------------------------------------------------------------------------------

    public final StyleProperty getProperty(String propName)
    {
        // Returns null when the map has no entry for the name, and otherwise the entry's rule.
        StyleRule entry = properties.get(propName);
        if (entry == null)
            return null;
        return entry.rule;
    }

//--------------------------------------------------------------------------------------------------

    public final void setBorder(CssValue width, CssValue style, CssValue color)
    {
        // The shorthand is built on the factory singleton's pool, and applyBorder then expands it.
        PipelineFactory factory = PipelineFactory.getInstance();
        BorderShorthand shorthand = new BorderShorthand(factory.pool);
        applyBorder(shorthand, width, style, color);
    }

//--------------------------------------------------------------------------------------------------

    public final void applyBorder(FormatRule shorthand, CssValue width, CssValue style, CssValue color)
    {
        // Width goes first without any null check. Style and then color follow it only when they
        // are non-null, so the shorthand receives one to three values in that order.
        CssValue[] args = {width};
        SelectorList selectors = new SelectorList();
        Strings.addAll(selectors.items, args);

        if (style != null)
            Strings.add(selectors.items, style);
        if (color != null)
            Strings.add(selectors.items, color);
        
        // The shorthand turns the value list into a bag of declarations, and putAll merges them
        // into the map.
        PropertyBag result = shorthand.build(selectors, false);
        properties.putAll(result);
    }

//--------------------------------------------------------------------------------------------------

    public final void setStringProperty(String propName, String value)
    {
        // Values that StringUtil.hasText rejects store nothing. Kept values are stored as a
        // StringProperty with flag 0.
        if (!StringUtil.hasText(value))
            return;
        properties.put(new NamedElement2(propName, new StringProperty(value), (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

    /**
     * Adds each "name:value" declaration of a style string such as "font-family:Arial;font-size:12pt"
     * as a string property. Declarations without a colon or a name are skipped.
     */
    public final void appendStyle(String style)
    {
        for (String declaration : style.split(";"))
        {
            // A colon at index 0, or no colon at all, skips the piece. This also covers the empty
            // pieces that a trailing ';' leaves behind.
            int colon = declaration.indexOf(':');
            if (colon <= 0)
                continue;
            // The split is made at the first colon, so "a:b:c" gives the name "a" and the value
            // "b:c". " color : red " gives the name "color" and the value "red". An empty value is
            // then dropped by setStringProperty.
            String name = declaration.substring(0, colon).trim();
            if (name.length() > 0)
                setStringProperty(name, declaration.substring(colon + 1).trim());
        }
    }

//--------------------------------------------------------------------------------------------------

    public final void setOptionalProperty(String propName, String value, boolean force)
    {
        // With force set, a value without text is still stored. It is stored as a StringLiteral,
        // while setStringProperty uses a StringProperty.
        if (!StringUtil.hasText(value) && !force)
            return;
        properties.put(new NamedElement2(propName, new StringLiteral(value), (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

    public final void setNumberProperty(String propName, double value)
    {
        // The number is stored as a PercentValue, whereas setPercentProperty uses DoubleValue3.
        CssValue number = new PercentValue(value);
        properties.put(new NamedElement2(propName, number, (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

    public final int getCount()
    {
        return properties.getCount();
    }

//--------------------------------------------------------------------------------------------------

    /**
     * The declarations as CSS text: "name:value" pairs in the property map's order, separated by
     * "; ".
     */
    public final String toCss()
    {
        // A "; " goes before every entry except the first. For each entry its describe() text, a
        // colon and then the rule's own text are appended to the same builder. An empty map gives
        // an empty string.
        StringBuilder sb = new StringBuilder();
        for (StyleRule rule : properties)
        {
            if (sb.length() > 0)
            {
                sb.append("; ");
            }
            sb.append(rule.describe()).append(':');
            rule.getRule().toText(sb);
        }
        return sb.toString();
    }

//--------------------------------------------------------------------------------------------------

    public final void setTextDecoration(String value)
    {
        // Unlike setTextDecorationList, a value without text stores nothing. The single value is
        // wrapped in a one-item SelectorSet.
        if (StringUtil.hasText(value))
        {
            NamedElement2 element = new NamedElement2("text-decoration", new SelectorSet(new StringProperty(value)));
			properties.put(element);
        }
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final Iterator iterator()
	{
		return this.properties.iterator();
	}

//--------------------------------------------------------------------------------------------------

    public final void setPercentProperty(String propName, double value)
    {
        properties.put(new NamedElement2(propName, new DoubleValue3(value), (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

    public final void setMargin(double top, double right, double bottom, double left)
    {
        // All four sides use LengthValue unit type 4. setUnitProperty lets the caller choose the
        // type instead.
        CssValue sizeTop    = new LengthValue(top, 4);
        CssValue sizeRight  = new LengthValue(right, 4);
        CssValue sizeBottom = new LengthValue(bottom, 4);
        CssValue sizeLeft   = new LengthValue(left, 4);

        setMarginSides(sizeTop, sizeRight, sizeBottom, sizeLeft);
    }

//--------------------------------------------------------------------------------------------------

    public final void setTextDecorationList(SelectorList values)
    {
        NamedElement2 element = new NamedElement2("text-decoration", new SelectorSet(values));
		properties.put(element);
    }

//--------------------------------------------------------------------------------------------------

    public final void setColorProperty(String propName, DrColor color)
    {
        properties.put(new NamedElement2(propName, new ColorProperty(color), (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

    public final void setMarginSides(CssValue top, CssValue right, CssValue bottom, CssValue left)
    {
        // Each side is posted on its own through Helpers.postRequest with flag 0 into the same
        // map, and never as one margin shorthand.
        Helpers.postRequest("margin-top", top, (byte) 0, properties);
        Helpers.postRequest("margin-right", right, (byte) 0, properties);
        Helpers.postRequest("margin-bottom", bottom, (byte) 0, properties);
        Helpers.postRequest("margin-left", left, (byte) 0, properties);
    }

//--------------------------------------------------------------------------------------------------

	public final void setUnitProperty(String propName, double value, int type)
    {
        properties.put(new NamedElement2(propName, new LengthValue(value, type), (byte) 0));
    }

//--------------------------------------------------------------------------------------------------

	public final PropertyBag build()
    {
		// Returns whatever the map's snapshot() gives, as a PropertyBag.
		return this.properties.snapshot();
	}
}
