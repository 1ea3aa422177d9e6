package app.render;

/** Characters with a fixed meaning in the text of a binary Word document. */
public final class SymbolChars {
    /**
     * The text of a symbol run: the character itself and its font travel in the run's symbol
     * property, and the text holds this character in its place.
     */
    public static final String PLACEHOLDER = "(";
}
