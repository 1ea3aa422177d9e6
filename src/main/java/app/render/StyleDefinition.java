package app.render;

/**
 * Plain holder. Attributes start as an empty StyleBorders rather than null.
 */
public final class StyleDefinition {

    public String styleId;
    public String styleName;
    public String linkedStyle;
    public RevisionEntry properties;
    public StyleBorders attributes = new StyleBorders();
}
