/*
 * On update, keeps the first packed float of the element's size and replaces the second with the
 * font's height.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractRenderer;
import app.core.ImageElement;

public final class ScaleStyle extends AbstractRenderer
{
    @Override
    public final void update(final ImageElement s) {
        final float height = s.font.getHeight();
        s.size = Strings.packFloats(Float.intBitsToFloat((int)s.size), height);
    }
}
