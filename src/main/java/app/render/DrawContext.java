/*
 * Holds the state for one drawing pass: the owning host, bounds, zoom, parent layer and visibility
 * flag. The accessors for index, source, root and metrics all read through the owner, which they
 * cast to DocumentContext4, so an owner of any other type throws ClassCastException.
 */
package app.render;

import app.core.Rect2;

public final class DrawContext {
    public DocumentHost owner;
    public Rect2 bounds;
    public int zoom;
    public ShapeState2 parentLayer;
    public boolean visible;

    public final int getIndex() {
        return ((DocumentContext4)owner).getOptions().count;
    }

    public final Document3 getSource() {
        return ((DocumentContext4)owner).source;
    }

    public DrawContext(DocumentHost _owner, Rect2 _bounds, int _viewId, ShapeState2 _parent, boolean _visible) {
        owner = _owner;
        bounds = _bounds;
        zoom = _viewId;
        parentLayer = _parent;
        visible = _visible;
    }

    /**
     * Float division, so a zoom of 4 gives 0.25, and a zoom of 0 gives infinity rather than
     * throwing.
     */
    public final float getInverseZoom() {
        return 1.0F / (float)zoom;
    }

    /**
     * Pixels per point of the images rendered for this context: 96 dpi, scaled by the inverse
     * zoom as the renderers scale to pixels.
     */
    public final float getScale() {
        return (float) app.core.DateParseHelper.pointsToPixels(getInverseZoom());
    }

    public final Tagged3 getRoot() {
        return ((DocumentContext4)owner).getDocument();
    }

    public final FontResolver getMetrics() {
        return ((DocumentContext4)owner).source.createLayout();
    }
}
