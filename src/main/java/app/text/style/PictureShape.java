/*
 * Propertied shape that also carries the picture passed at construction;
 * PictureShapeBuilder.createShape refuses to create one without it.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.RangeValue;

public class PictureShape extends PropertiedShape {
    public RangeValue picture;

    public PictureShape(Document2 document, SequenceId id, String name, RangeValue pic) {
        super(document, id, name);
        this.picture = pic;
    }
}
