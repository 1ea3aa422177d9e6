/*
 * Holds a symbol character, a label taken from family, and an optional flag.
 */
package app.render;

public final class SymbolEntry
{

    public SymbolEntry(char symbol, String family, boolean optional)
    {
        this.symbol = symbol;
        label = family;
        this.optional = optional;
    }

    public char symbol;
    public String label;
    public boolean optional;
}
