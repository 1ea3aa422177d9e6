package app.render;

/**
 * Character properties of a binary Word document that are kept beside the run attributes: the
 * special-character flag, the data and OLE flags, the embedded-object flag, the location of the
 * character's picture or object data (-1 for none) and the symbol character with its font.
 */
public final class CharRunProps {
    public boolean special;
    public boolean hasData;
    public boolean ole;
    public boolean embedded;
    public int location = -1;
    public char symbolChar;
    public String symbolFont;
}
