/*
 * Holds a font style node with its source and family strings.
 */
package app.render;

public class ParagraphInfo extends XmlNamePair {
    public StyleNode font;
    public String source;
    public String family;
}
