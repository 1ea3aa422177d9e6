/*
 * Supplies GlyphSubstitution with one static IntHashMap of four code pairs, filled once in the
 * static initializer; every instance shares that same map.
 */
package app.core;

public final class SymbolCharMap extends GlyphSubstitution
{
    public static IntHashMap charMap;
    
    public SymbolCharMap() {
        super(SymbolCharMap.charMap);
    }
    
    static {
        (SymbolCharMap.charMap = new IntHashMap()).putInternal(61623, 8226, true);
        SymbolCharMap.charMap.putInternal(0, 32, true);
        SymbolCharMap.charMap.putInternal(8899, 8746, true);
        SymbolCharMap.charMap.putInternal(8901, 8729, true);
    }
}
