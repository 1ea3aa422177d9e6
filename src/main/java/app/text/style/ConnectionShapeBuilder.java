/*
 * Builder for connection shapes: createShape makes a TextShape, and buildConnection runs
 * PropertiedShapeBuilder.buildShape and casts the result to TextShape. Both createPlaceholder and
 * setTextBody throw IllegalStateException, so this builder cannot set a text body.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.PropertyContainer;

public final class ConnectionShapeBuilder extends PropertiedShapeBuilder {
    public ConnectionSite site;

    public static ConnectionShapeBuilder createPlaceholder() {
        throw new IllegalStateException("ConnetionShape is a placeholder?");
    }

    @Override
    public final ShapeBuilder setTextBody(PropertyContainer value) {
        throw new IllegalStateException("ConnetionShape is a placeholder?");
    }

    public ConnectionShapeBuilder(SequenceId id, String name) {
        super(id, name);
    }

    @Override
    public final Shape createShape(Document2 document, SequenceId id, String name) {
        return new TextShape(document, id, name);
    }

    public final TextShape buildConnection(Document2 document) {
        return (TextShape) super.buildShape(document);
    }

    /**
     * Each call replaces the previous site; buildShape does not read site, so it stays on the
     * builder.
     */
    public final ConnectionShapeBuilder withSite(SequenceId id, int angle) {
        site = new ConnectionSite(id, angle);
        return this;
    }
}
