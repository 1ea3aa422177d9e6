/*
 * Mutable holder for a bounds rectangle, an InputBuffer and a ByteCodec. The fields are public,
 * and the setters overwrite them directly with no checks. Only the InputBuffer field has a getter.
 */
package app.core;

public class GraphicsState2 {
    /**
     * Bounds start as Rect2.EMPTY; pixMap and pixelData stay null until set.
     */
    public Rect2 bounds = Rect2.EMPTY;
    public InputBuffer pixMap;
    public ByteCodec pixelData;

    public GraphicsState2() {
    }

    public final InputBuffer getPixMap() {
        return this.pixMap;
    }

    public final void setPixMap(InputBuffer value) {
        this.pixMap = value;
    }

    public final void setPixData(ByteCodec value) {
        this.pixelData = value;
    }

    public final void setBounds(Rect2 value) {
        this.bounds = value;
    }
}
