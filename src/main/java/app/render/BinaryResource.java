/*
 * Wraps a raw byte array as a named reference and returns it as a ByteBuffer2 when its value is
 * created.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CodePageEncoding;

public final class BinaryResource extends AbstractNamedRef
{
    public byte[] data;
    
    public BinaryResource(final CodePageEncoding encoding, final String name, final String parent, final byte[] data) {
        super(encoding, name, parent);
        this.data = data;
    }
    
    /**
     * The encoding is optional; this constructor passes null to the base in its place.
     */
    public BinaryResource(final String name, final String parent, final byte[] data) {
        super(null, name, parent);
        this.data = data;
    }
    
    @Override
    public final ByteBuffer2 createValue() {
        return new ByteBuffer2(this.data);
    }
}
