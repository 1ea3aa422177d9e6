/*
 * Propertied shape that always reports no geometry, so GroupShapeBuilder.addShape accepts it
 * without calling validateChild.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

public class TextShape extends PropertiedShape {
    public TextShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);
    }

    @Override
    public final boolean hasGeometry() {
        return false;
    }
}
