/*
 * Holds the current PDF drawing parameters: line style, text render mode, transform, colour
 * spaces, colours and alphas. copy duplicates them for save and restore.
 */
package app.core;

public final class GraphicsState implements Cloneable {
    public PdfFont clipPath;
    public float lineWidth;
    public int lineCap;
    public int lineJoin;
    public int dashPhase;
    /** The text render mode set with Tr: 0 fills, 1 strokes, 2 fills and strokes. */
    public int renderMode;
    public AffineTransform ctm = new AffineTransform();
    public ColorType fillColorSpace;
    public ColorType strokeColorSpace = this.fillColorSpace = ColorType.DEFAULT;
    public DrColor fillColor;
    public DrColor strokeColor = this.fillColor = DrColor.black;
    public float fillAlpha = 1.0f;
    public float strokeAlpha = 1.0f;
    public float flatness = 1.0f;
    public float miterLimit = 10.0f;

    public final GraphicsState copy() {
        try {
            GraphicsState clone = (GraphicsState) super.clone();
            // super.clone is shallow. Only ctm is replaced by a copy, so clipPath and the colour
            // objects stay shared with the original.
            clone.ctm = this.ctm.copy();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
