package app.core;

/**
 A low level output renderer of metafiles.
 */
public abstract class ContentProcessor
{
    /**
     * This is null after dispose.
     */
    public GraphicsContext context;

    /**
     Initializes a new instance of the
     ContentProcessor class.
     @param metafile The target metafile.
     @param boundingClip True to include clip region
     in position calculations.
     @param resources The resource provider.
     */
    public ContentProcessor(MetafileReader metafile, boolean boundingClip, ResourceProvider resources)
    {
        // Each processor creates and owns its own graphics context.
        this.context = new GraphicsContext(metafile, boundingClip, resources);
    }

    /**
     Begins a new object path with the specified start point.
     @param target The start point of the new path.
     */
    public abstract void beginPath(Rect2 target);

    /**
     Moves the object path cursor to the specified
     absolute target location.
     @param target The target location.
     */
    public abstract void moveTo(Rect2 target);

    /**
     Moves the object path cursor to the specified
     relative target location.
     @param finalSize The reference size.
     @param offsetX The x-delta value.
     @param offsetY The y-delta value.
     */
    public abstract void moveToRelative(Rect2 finalSize, long offsetX, long offsetY);

    /**
     Adds a line from the current path position to the
     specified target position.
     @param target The target location.
     */
    public abstract void lineTo(Rect2 target);

    /**
     Draws a fillable cubic bezier using the specified
     control points, and advances the current path position.
     @param controlPoints The control points.
     */
    public abstract void curveTo(Rect2 controlPoints);

    /**
     Closes the current object path and connect its endpoints
     using a straight line.
     */
    public abstract void closePath();

    /**
     Fills the current object path using the active fill object.
     */
    public abstract void fillPath();

    /**
     Strokes the current object path using the active pen object.
     */
    public abstract void strokePath();

    /**
     Sets the line dash pattern.
     @param elements The dash pattern elements. Use
     null to select a solid pattern.
     */
    public abstract void setLineDash(long[] elements);

    /**
     Sets the dash pattern.
     @param dash The dash pattern.
     */
    public abstract void setDashPattern(long[] dash);

    /**
     Sets the active background color object.
     @param color The color.
     @param brush The brush value.
     @param style The brush style.
     */
    public abstract void setFillColor(Rect2 color, long brush, long style);

    /**
     Sets the active pen object.
     @param color The pen color.
     @param pen The pen value.
     @param style The pen style.
     */
    public abstract void setStrokeColor(Rect2 color, long pen, long style);

    /**
     Applies the specified bounds with an additional value.
     @param bounds The bounds.
     @param flags The additional value.
     */
    public abstract void setBounds(Rect2 bounds, long flags);

    /**
     Sets the active line cap style.
     @param capStyle The line cap style.
     */
    public abstract void setLineCap(int capStyle);

    /**
     Sets the active font.
     @param fontId The font object identifier.
     @param textColor The text color.
     */
    public abstract void setFont(long fontId, DrColor textColor);

    /**
     Concatenates the current transformation matrix.
     @param ctm The additional transformation matrix values.
     */
    public abstract void concatMatrix(long[][] ctm);

    /**
     Sets the text transformation matrix.
     @param tm The additional transformation matrix values.
     */
    public abstract void setTextMatrix(long[][] tm);

    /**
     Sets the text rise.
     @param rise The additional text rise.
     */
    public abstract void setTextRise(long rise);

    /**
     Writes text content.
     @param fontId The font object identifier.
     @param text The text to display.
     @param widths The glyph widths.
     @param mode The text rendering mode.
     @param emRatio The relation between 1em and 1 text space unit.
     @param scaleX The text horizontal scaling.
     @param path The text path.
     */
    public abstract void drawText(long fontId, String text, LongList2 widths, int mode, float emRatio, float scaleX, ContainerNode2 path);

    /**
     Clips the specified region.
     @param region The clip region, or null to reset.
     */
    public abstract void setClipArray(long[] region);

    /**
     Draws the specified image.
     @param image The source image.
     */
    public abstract void drawImage(CloneableDictionary image);

    /**
     Draws inline image data.
     @param max The source size.
     @param min The bounding rectangle.
     @param data The source data.
     */
    public abstract void drawInlineImage(Rect2 max, Rect2 min, byte[] data);

    /**
     Draws inline image data.
     @param max The source size.
     @param min The bounding rectangle.
     @param data The source data.
     @param decodeRatio The decode ratio.
     */
    public abstract void drawImageData(Rect2 max, Rect2 min, byte[] data, int decodeRatio);

    /**
     Draws a shading.
     @param boundsFrom The bounds of the 'from' area.
     @param boundsTo The bounds of the 'to' area.
     @param matrix The transformation matrix.
     @param stream The source stream.
     */
    public abstract void drawShading(Rect2 boundsFrom, Rect2 boundsTo, AffineTransform matrix, byte[] stream);

    /**
     Draws the specified form.
     @param form The form object.
     @param outline The outline pen data.
     @param area The fill brush.
     */
    public abstract void drawForm(FormObject form, StrokeStyle2 outline, Brush area);

    /**
     Disposes all resources used by this instance.
     */
    public final void dispose()
    {
        // Teardown order is reset the canvas path, release any pending path, then cut the canvas,
        // renderer and context links. A second dispose throws NullPointerException because context
        // is already null.
        var renderer = this.context.renderer;
        ClipRegion2 renderState = renderer.canvas;
        renderState.resetPath();
        if (renderState.region != null)
        {
            ClipRegion.cleanUp();
        }
        // This is cleared whether or not a pending path existed.
        renderState.region = null;
        renderer.canvas = null;
        this.context.renderer = null;
        this.context = null;
    }
}
