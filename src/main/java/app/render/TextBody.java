package app.render;

/**
 * The text of a DrawingML shape: its paragraphs with their body properties, the transform of the
 * text frame (txXfrm) where it differs from the shape, and the shape's text settings.
 */
public final class TextBody {
    public RunList body;
    /** The text frame; null when the text fills the shape. */
    public Matrix2 transform;
    public Scope properties = new Scope();

    /** The paragraphs and body properties, created on first use. */
    public final RunList getBody() {
        if (this.body == null) {
            this.body = new RunList();
        }
        return this.body;
    }

    public final Matrix2 getTransform() {
        return this.transform;
    }

    /** The rectangle of the text frame; an empty one at the origin when no transform is set. */
    public final FrameSettings getFrame() {
        FrameSettings frame = new FrameSettings((byte) 0);
        if (this.transform != null) {
            frame.offsetX = (float) this.transform.x;
            frame.offsetY = (float) this.transform.y;
            frame.width = (float) this.transform.width;
            frame.height = (float) this.transform.height;
        }
        return frame;
    }
}
