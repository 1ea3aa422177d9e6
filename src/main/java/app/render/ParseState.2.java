package app.render;

/**
 * Plain holder for the style sheet, selector and declaration list in use while parsing.
 */
public class ParseState {
    public ElementProperties styleSheet;
    public ShadowProps selector;
    public PathList2 declarations;
}
