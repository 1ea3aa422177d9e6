/*
 * Adds nothing to StreamLoader beyond a constructor that passes the element sink to it.
 */
package app.render;

import app.core.ElementSink;

public final class ShapeGroup2 extends StreamLoader {
    public ShapeGroup2(ElementSink sink) {
        super(sink);
    }

}
