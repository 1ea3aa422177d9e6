/*
 * A FieldBase whose default part is built by ShapeLayoutFactory.createShape from this element.
 */
package app.render;

public class DocumentElement extends FieldBase {
    public DocumentElement() {
    }

    @Override
    public final ElementRange getDefaultPart() {
        return ShapeLayoutFactory.createShape(this);
    }

}
