/*
 * Shape base with styling fields (text body, caption, style, outline, alignment, image) that
 * PropertiedShapeBuilder.buildShape assigns after creation.
 */
package app.text.style;

import app.slides.io.Document2;
import app.drawing.PathSource;
import app.keygen.SequenceId;
import app.style.EmptyElement;
import app.style.StyleRegistry;
import app.style.ValueBase;
import app.style.ValueFactory2;
import app.text.style.color.ColorMode;

public abstract class PropertiedShape extends Shape {
    public ValueFactory2 textBody2;
    public ValueFactory2 caption;
    public StyleRegistry style;
    public ValueBase outline;
    public ColorMode alignment;
    public PathSource image;

    public PropertiedShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);
        // buildShape overwrites this EmptyElement default with the builder's outline, which is
        // null unless setOutline was called.
        this.outline = EmptyElement.INSTANCE;
    }
}
