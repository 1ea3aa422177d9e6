package app.render;

/**
 * Carries inherited CSS properties from the parent's computed style into an element's own
 * declarations, as the cascade does before values are computed.
 */
public final class StylePoolResolver {
    public StyleMap2 pool;

    public StylePoolResolver(StyleMap2 pool) {
        this.pool = pool;
    }

    /**
     * Each property of the pool that the parent has is taken over when the element does not set it
     * and the property inherits, or when the element sets it to inherit.
     */
    public final void inherit(PropertyMap target, PropertyBag parent) {
        for (Object value : this.pool.properties.values()) {
            FormatRule rule = (FormatRule) value;
            StyleRule inherited = parent.getEntry(rule.name);
            if (inherited == null) {
                continue;
            }
            StyleRule own = target.get(rule.name);
            boolean take = own == null
                    ? rule.hidden
                    : own.rule.size() == 1 && own.rule.first().isSameAs(CssValue.inherit);
            if (take) {
                target.put(inherited);
            }
        }
    }
}
