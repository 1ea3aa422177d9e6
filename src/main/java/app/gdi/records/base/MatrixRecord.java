/*
 * Reads a matrix from the payload and applies it to the render context.
 */
package app.gdi.records.base;

import android.graphics.Matrix;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public abstract class MatrixRecord extends Chunk {

    public MatrixRecord(int tp) {
        super(tp);
    }

    public void readPayload(ByteSource src, int ln) {
        matrix = ((BinaryReader) src).readMatrix();
    }

    public final void apply(RenderContext rc) {
        // Without a clip path the matrix is pre-concatenated onto the canvas, so it acts on
        // coordinates before the current canvas transform; otherwise it is only stored in
        // rc.transform.
        if (rc.clipPath == null) {
            rc.updateMatrix();
            Matrix m = rc.canvas.getMatrix();
            m.preConcat(matrix);
            rc.canvas.setMatrix(m);
        } else {
            rc.transform = matrix;
        }
    }

    public Matrix matrix;
}
