/*
 * Plain data holder for a font style. It stores family, style name, size, weight, bold and italic
 * flags, two OrderedCollection points and the FontSource it belongs to.
 */
package app.core;

public class TextStyle2 {
    public boolean bold;
    public String style;
    public OrderedCollection startPoint;
    public OrderedCollection endPoint;
    public boolean italic;
    public String family;
    public int weight;
    public int size;
    public FontSource parent;

    /**
     * The final String parameter is accepted but not stored.
     */
    public TextStyle2(FontSource parent, String family, String style, OrderedCollection startPoint, OrderedCollection endPoint, int size, boolean bold, boolean italic, int weight, String unused) {
        this.parent = parent;
        this.family = family;
        this.style = style;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.weight = weight;
    }
}
