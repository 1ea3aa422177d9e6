/*
 * Base of all shapes: holds the id, name, property chain and text body that ShapeBuilder.build
 * assigns after creation. hasGeometry is true exactly when a text body is set, unless a subclass
 * overrides it, as TextShape and GroupShape do. createRenderable wraps the text body in a
 * PlaceholderPropertiesGetter.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.PropertyContainer;
import app.style.ChainedContentBody;
import d.f.b.e.o.tableprops.PlaceholderPropertiesGetter;

public abstract class Shape {
    public ChainedContentBody properties;
    public SequenceId shapeId;
    public String name;
    public PropertyContainer textBody;

    public boolean hasGeometry() {
        return this.textBody != null;
    }

    public Shape(Document2 document, SequenceId id, String name) {
        this.shapeId = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // For a shape named Title this yields "Shape [ID=" followed by the id, then ",
        // name=Title]".
        StringBuilder builder = (new StringBuilder("Shape [ID=")).append(this.shapeId).append(", name=").append(this.name);
        return builder.append("]").toString();
    }

    public final PlaceholderPropertiesGetter createRenderable() {
        PropertyContainer body = this.textBody;
        doc.util.Strings.assertNotNull(body);
        return new PlaceholderPropertiesGetter(body);
    }
}
