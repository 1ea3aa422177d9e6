package app.render;

import java.util.Iterator;

/**
 * A block of CSS declarations keyed by property name. The map is frozen once the bag holds it, so
 * a bag never changes; PropertyMap copies the map before it edits one.
 */
public final class PropertyBag implements Iterable<StyleRule> {
    public static final PropertyBag EMPTY = new PropertyBag();

    public StyleMap3 entries;

    public PropertyBag() {
        this(new StyleMap3());
    }

    public PropertyBag(StyleMap3 map) {
        map.frozen = true;
        this.entries = map;
    }

    /**
     * A later declaration of the same property replaces an earlier one.
     */
    public PropertyBag(StyleRule... values) {
        StyleMap3 map = new StyleMap3();
        for (StyleRule value : values) {
            map.addEntry(value);
        }
        map.frozen = true;
        this.entries = map;
    }

    /**
     * Loads this class, so EMPTY is built before a caller compares against it.
     */
    public static void ensureInitialized() {
    }

    public final int getCount() {
        return entries.getCount();
    }

    /**
     * The declaration of the property, or null.
     */
    public final StyleRule getEntry(String name) {
        return entries.get(name);
    }

    /**
     * The text of a property declared with a single value, such as "vertical-rl" for
     * writing-mode; "" when the property is missing or holds several values.
     */
    public final String getText(String name) {
        StyleRule entry = entries.get(name);
        if (entry == null || entry.rule.size() != 1) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        entry.rule.first().appendTo(text);
        return text.toString();
    }

    /**
     * A single length or number in points. A missing property, several values or a relative unit
     * give the most negative double.
     */
    public final double getValue(String name) {
        StyleRule entry = entries.get(name);
        if (entry == null || entry.rule.size() != 1) {
            return -Double.MAX_VALUE;
        }
        return CssValues.toPoints(entry.rule.first());
    }

    /**
     * A builder holding these declarations, for writing them out as a style attribute.
     */
    public final CssBuilder withDefaults() {
        CssBuilder builder = new CssBuilder();
        builder.properties.putAll(this);
        return builder;
    }

    @Override
    public final Iterator<StyleRule> iterator() {
        return entries.iterator();
    }
}
