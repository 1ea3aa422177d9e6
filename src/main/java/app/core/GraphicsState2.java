package app.core;

public class GraphicsState2 {
    /**
     * Bounds start as Rect2.EMPTY; paint and stroke stay null until set.
     */
    public Rect2 bounds = Rect2.EMPTY;
    public InputBuffer paint;
    public ByteCodec stroke;

    public GraphicsState2() {
    }

    public final InputBuffer getPaint() {
        return this.paint;
    }

    public final void setPaint(InputBuffer value) {
        this.paint = value;
    }

    public final void setStroke(ByteCodec value) {
        this.stroke = value;
    }

    public final void setBounds(Rect2 value) {
        this.bounds = value;
    }
}
