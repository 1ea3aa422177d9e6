/*
 * Record that reads an object-table index followed by a Brush and, on playback, stores that brush
 * in the render context under the index.
 */
package d.f.a.d.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.object.Brush;
import app.gdi.core.RenderContext;

public class SelectObject extends Chunk {
    public SelectObject(int tp) {
        super(tp);
    }

    public SelectObject() {
        // 39 is the record type used when the caller gives none.
        this(39);
    }

    public Brush payload;
    public int idx_0;

    /**
     * Reads the object table index followed by the brush definition.
     *
     * @param src
     * @param ln
     */
    @Override
    public void readPayload(ByteSource src, int ln) {
        BinaryReader br = (BinaryReader) src;
        idx_0 = br.readIntNarrow();
        payload = new Brush();
        payload.read(br);
    }

    @Override
    public void play(RenderContext rc) {
        rc.putObject(idx_0, payload);
    }

    @Override
    public String toString() {
        // payload must be non-null, so readPayload must run first.
        return super.toString() + " index " + idx_0 + "; " + payload.toString();
    }
}
