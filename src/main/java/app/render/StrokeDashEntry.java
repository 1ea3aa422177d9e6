package app.render;

/**
 * A named stroke dash style of the OpenDocument styles part: dots1 dots of dots1Length, then dots2
 * dots of dots2Length, separated by distance; style is rect or round. Lengths are in points.
 */
public final class StrokeDashEntry extends XmlNamePair {
    public String name;
    public String displayName;
    public String style;
    public String dots1;
    public double dots1Length;
    public String dots2;
    public double dots2Length;
    public double distance;
}
