/*
 * Supplies a new IndexedNode built with 0 on each get call.
 */
package app.render;

import app.core.Drawable;
import app.core.IndexedNode;

public final class StyleFactory implements TaskSource {

    @Override
    public final Drawable get() {
        return new IndexedNode(0);
    }
}
