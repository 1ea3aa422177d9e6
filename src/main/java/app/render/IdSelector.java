/*
 * Matches an element whose id alias equals the stored id. The comparison ignores case only when
 * matchMode is 2. Every instance shares the specificity (1, 0, 0), and the selector renders as '#'
 * followed by the escaped id.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class IdSelector extends BaseContainer
{
    public String id;

    public static ValueType specificity = new ValueType(1, 0, 0);

    @Override
			public final ValueType getSpecificity()
    {
        return specificity;
    }

    public IdSelector(String id)
    {
        StringUtil.notEmpty(id);
        this.id = id;
    }

    @Override
			public final String getName()
    {
        return id;
    }

    @Override
			public final boolean matches(Typeface2 element, int matchMode)
    {
        String otherId = element.getAlias("id");
        // An element with no id alias never matches.
        if (otherId == null) return false;
        boolean result;
        if (matchMode == 2) {
            result = Strings.equalsIgnoreCase(id, otherId);
        }
        else {
            result = MessageFormatter.stringEquals(id, otherId);
        }
        return result;
    }

    @Override
			public final String getSelectorText(boolean includeAnonymous)
    {
        // Escaping is needed because an id can hold characters that are not valid in selector
        // text.
        String escaped = ChartWriter.escapeName(id);
        return "#" + escaped;
    }
}
