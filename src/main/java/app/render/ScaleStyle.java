package app.render;

import doc.util.Strings;
import app.core.AbstractRenderer;
import app.core.ImageElement;

public final class ScaleStyle extends AbstractRenderer
{
    /**
     * Keeps the first packed float and replaces the second with the measured height.
     */
    @Override
    public final void update(final ImageElement s) {
        final float height = s.heightSource.measure();
        s.packedSize = Strings.packFloats(Float.intBitsToFloat((int)s.packedSize), height);
    }
}
