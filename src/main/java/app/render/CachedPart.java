package app.render;

/**
 * Holds the fill of a bullet's color. It stays null when the bullet follows the text color.
 */
public final class CachedPart {

    public FillStyle part;
}
