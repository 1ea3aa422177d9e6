/*
 * Renderer that appends the text of every visited image element to one buffer, skipping elements
 * whose text is null.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.ImageElement;

public final class TextAccumulator extends AbstractRenderer {

    public StringBuilder buffer = new StringBuilder();

    @Override
    public final void visitText(ImageElement element) {
        StringBuilder builder = buffer;
        String text = element.text;
        if (text != null) {
            builder.append(text);
        }
    }
}
