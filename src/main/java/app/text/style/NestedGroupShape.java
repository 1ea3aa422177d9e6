/*
 * GroupShape subtype with no added state or behaviour; NestedGroupShapeBuilder creates it.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

public class NestedGroupShape extends GroupShape {
    public NestedGroupShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);
    }
}
