package app.render;

import app.core.ByteBuffer2;

/**
 * A resource whose bytes are made when asked for, by rendering an image with the given save
 * options. name holds the MIME type and tag the output path, as for BinaryResource.
 */
public final class RenderedImageResource extends AbstractNamedRef
{
    public Placement image;
    public SaveOptions options;

    public RenderedImageResource(final String name, final String path, final Placement image, final SaveOptions options) {
        super(null, name, path);
        this.image = image;
        this.options = options;
    }

    @Override
    public final ByteBuffer2 createValue() {
        ByteBuffer2 buffer = new ByteBuffer2(0);
        this.image.render(buffer, this.options);
        return buffer;
    }
}
