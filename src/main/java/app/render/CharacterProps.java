package app.render;

/**
 * Plain data holder with no behaviour. Fields start at the Java defaults: 0, null and false.
 */
public final class CharacterProps {
    public int width;
    public int height;
    public String fontName;

    // "true" or "false": text:dont-balance-text-columns of the section's columns.
    public String context;
    public RevisionEntry shading;
    public DataSeries border;
    public boolean italic;
    public boolean bold;

    public CharacterProps() {
    }
}
