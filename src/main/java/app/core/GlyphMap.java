package app.core;

/**
 * The mapping state that a saved metafile state restores: the map mode, window and viewport
 * origins and extents as packed points, and the world transform.
 */
public final class GlyphMap {
    public int mapMode;
    public long windowOrigin;
    public long windowExtent;
    public long viewportOrigin;
    public long viewportExtent;
    public AffineTransform worldTransform;

    public GlyphMap(int mapMode, long windowOrigin, long windowExtent, long viewportOrigin, long viewportExtent, AffineTransform worldTransform) {
        this.mapMode = mapMode;
        this.windowOrigin = windowOrigin;
        this.windowExtent = windowExtent;
        this.viewportOrigin = viewportOrigin;
        this.viewportExtent = viewportExtent;
        this.worldTransform = worldTransform;
    }
}
