/*
 * A GlyphTable2 whose describe returns its stored message whatever payload it is given. The shared
 * INSTANCE holds a fixed message, getLabel gives null, and simplify returns the same object.
 */
package app.core;

public final class PcdataOnlyModel extends GlyphTable2
{
    public static final PcdataOnlyModel INSTANCE;
    public final String message;
    
    static {
        INSTANCE = new PcdataOnlyModel("No elements allowed in pure #PCDATA content model");
    }
    
    public PcdataOnlyModel(final String message) {
        this.message = message;
    }
    
    @Override
    public final String describe(final Payload payload) {
        return this.message;
    }
    
    @Override
    public final String getLabel() {
        return null;
    }
    
    @Override
    public final GlyphTable2 simplify() {
        return this;
    }
}
