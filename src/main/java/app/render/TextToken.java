/*
 * Record holding a token's name, symbol, pattern and hidden flag.
 */
package app.render;

// base type: IndexedRecord
public final class TextToken extends IndexedRecord {
    public String name;
    public String symbol;
    public String pattern;
    public boolean hidden;

    public TextToken(String key, String symbol, String text, boolean focused) {
        // key is stored as name, text as pattern and focused as hidden; 2 goes to IndexedRecord.
        super(2);
        this.name = key;
        this.symbol = symbol;
        this.pattern = text;
        this.hidden = focused;
    }
}
