/*
 * Abstract Shape subtype that adds nothing; TableShape and PlaceholderShape extend it.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;

public abstract class SimpleShape extends Shape {
    public SimpleShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);
    }
}
