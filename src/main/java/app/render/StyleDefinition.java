package app.render;

/**
 * Plain holder. Attributes start as an empty BorderSet3 rather than null.
 */
public final class StyleDefinition {

    public String styleId;
    public String styleName;
    public String linkedStyle;
    public RevisionEntry properties;
    public BorderSet3 attributes = new BorderSet3();
}
