/*
 * A hash key over CharacterProperties: equality delegates to sameFontAs, while the hash mixes the
 * shadow, the font family and the font size.
 */
package app.render;

import doc.util.Strings;

/**
 * Key identifying a paragraph format by its font.
 */
public final class ValueKey {
    public CharacterProperties wrapped;
    
    @Override
    public final int hashCode() {
        // Keys that sameFontAs treats as equal must agree on these three values, or equal keys
        // will fall into different hash buckets.
        return this.wrapped.getShadow().hashCode() ^ java.util.Objects.hashCode(this.wrapped.getRenderedFont().font.family) ^ Float.floatToIntBits(this.wrapped.getRenderedFont().size);
    }
    
    @Override
    public final boolean equals(Object p) {
        if (p == this) {
            return true;
        } else if (!Strings.sameClass(this, p)) {
            return false;
        } else {
            ValueKey i = (ValueKey) p;
            return this.wrapped.sameFontAs(i.wrapped);
        }
    }
    
    public ValueKey(CharacterProperties p) {
        this.wrapped = p;
    }
}
