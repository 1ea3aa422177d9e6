package app.render;

import app.core.IntHashMap2;
import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a PropertyBag with a list of items. settings stays null until set.
 */
public final class StyleHolder
{
    /**
     * One shared instance; its public fields are mutable, so a change reaches every user.
     */
    public static StyleHolder EMPTY = new StyleHolder(PropertyBag.EMPTY, new ArrayList());

    public PropertyBag kind;
    public List items;
    public IntHashMap2 settings;

    public StyleHolder(PropertyBag kind, List items)
    {
        this.kind = kind;
        this.items = items;
    }
}
