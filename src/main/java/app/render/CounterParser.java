/*
 * Converts a list of CSS content values into an array of items, one per value, in input order.
 * parse checks each value by its kind and, for functions, by name and argument shape. A single
 * unsupported value makes the whole list yield null, as does an empty list, so callers get either
 * a complete item list or nothing.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class CounterParser
{
	/**
	 * Set only through the constructor; parse never builds an empty array, because it returns null
	 * when nothing was collected.
	 */
	public NodeVisitor5[] items;

	/**
	 * Positions 0, 1 and 2 select the attr, counter and counters branches in parse. Each branch
	 * also compares the name exactly, so the set lookup alone does not decide a match.
	 */
	public static final AttributeSet2 FUNCTION_NAMES = new AttributeSet2("attr", "counter", "counters"
	);

    public static CounterParser parse(StyleProperty properties)
    {
        ArrayList segments;
        boolean failed;

        segments = new ArrayList();
        failed = false;
        for (int i = 0; i < properties.size(); i++)
        {
            CssValue expr = properties.get(i);
            NodeVisitor5 props;
            switch (expr.kind)
            {
                // Kind 0 values are accepted only as the four quote keywords, each giving empty
                // text; any other keyword fails the whole list.
                case 0:
                    props = expr.isSameAs(CssValue.openQuote)
                         || expr.isSameAs(CssValue.closeQuote)
                         || expr.isSameAs(CssValue.noOpenQuote)
                         || expr.isSameAs(CssValue.noCloseQuote) ?
                        new TextWriter2("") : null;
                    break;

                case 1:
                    String text = ((StringLiteral)expr).text;
                    props = new TextWriter2(text);
                    break;

                case 6:
                    props = new TextWriter2("");
                    break;

                case 9:
                    FunctionExpression function = (FunctionExpression)expr;
                    switch (FUNCTION_NAMES.indexOf(function.name))
                    {
                        case 0:
                            // attr()
                            CssValue attrValue;
                            // attr() needs exactly one argument of kind 0. The attribute name is
                            // lowercased, so names differing only in case give the same item.
                            if ("attr".equals(function.name) &&
                                    function.arguments.getCount() == 1 &&
                                    (attrValue = function.arguments.get(0)).kind == 0)
                            {
                                String attrName = ((StringProperty)attrValue).value2;
                                StringUtil.isNotEmpty(attrName);
                                attrName = attrName.toLowerCase();
                                props = new AttrContentItem(attrName);
                            }
                            else
                                props = null;
                            break;

                        case 1:
                            // counter()
                            boolean isValid =
                                "counter".equals(function.name) &&
                                    NamedElement3.isAlternatingTypeSeven(function.arguments) &&
                                    (function.arguments.getCount() == 1 ||
                                        function.arguments.getCount() == 3);
                            if (isValid)
                            {
                                String identifier;
                                CssValue identifierValue = function.arguments.get(0);
                                
                                if (identifierValue.kind == 0)
                                    identifier = ((StringProperty)identifierValue).value2;
                                else
                                    identifier = null;

                                if (identifier != null &&
                                    (function.arguments.getCount() != 3 ||
                                        function.arguments.get(2).kind == 0))
                                {
                                    props = new UnderlinedTextNode(identifier);
                                }
                                else
                                    props = null;
                            }
                            else
                            {
                                props = null;
                            }

                            break;

                        case 2:
                            // counters()
                            isValid =
                                "counters".equals(function.name) &&
                                    NamedElement3.isAlternatingTypeSeven(function.arguments) &&
                                    (function.arguments.getCount() == 3 ||
                                        function.arguments.getCount() == 5);
                            if (isValid)
                            {
                                String identifier;
                                CssValue identifierValue = function.arguments.get(0);

                                if (identifierValue.kind == 0)
                                    identifier = ((StringProperty)identifierValue).value2;
                                else
                                    identifier = null;

                                if (identifier != null)
                                {
                                    CssValue sepValue = function.arguments.get(2);
                                    isValid =
                                        sepValue.kind == 1;
                                    if (isValid)
                                    {
                                        String separator = ((StringLiteral)sepValue).text;
                                        if (function.arguments.getCount() != 5 ||
                                            function.arguments.get(4).kind == 0)
                                        {
                                            // The break below leaves the inner switch with props
                                            // set; every other path through this case ends at
                                            // props = null.
                                            props = new KeyValueEntry(
                                                identifier, separator);
                                            break;
                                        }

                                    }
                                }

                                props = null;
                            }
                            else
                                props = null;

                            break;

                        default:
                            props = null;
                            break;
                    }
                    break;


                default:
                    props = null;
                    break;
            }

            // One unsupported value discards everything collected so far and stops the scan, so no
            // partial list is returned.
            if (props == null)
            {
                failed = true;
                segments.clear();
                break;
            }

            segments.add(props);
            segments.size();
        }

        // Null covers both a failed value and an input with no values.
        if (failed || segments.size() == 0)
            return null;

        NodeVisitor5[] items = Strings.toArray(segments, NodeVisitor5.class);
        return new CounterParser(items);
    }

	public CounterParser(NodeVisitor5[] result)
	{
		items = result;
	}
}
