package app.render;

/**
 * An @namespace rule of a style sheet: an optional prefix token and the namespace URI token.
 */
public final class NamespaceRule extends ColumnSpec {
    public Attribute2 prefix;
    public Attribute2 uri;

    /**
     * Rule kind 6, after the kinds 1 to 5 of the style, media, page and other rules.
     */
    public NamespaceRule() {
        super(6);
    }
}
