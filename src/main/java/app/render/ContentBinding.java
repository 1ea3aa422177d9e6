/*
 * Exposes the bytes and name stored in a drawing element's geometry path through the NamedBytes
 * interface. findPart reaches the geometry through the element's parent: first as a
 * ShapeElement2's shape data, then as a MeasuredBox whose style is a ShapeGeometry. getData and
 * getName return null, and setName does nothing, when neither route finds a geometry. setData
 * instead creates the geometry on whichever parent type is present. It stores the raw bytes there
 * and, for a real parent shape, also stores normalized bytes in that shape's properties.
 */
package app.render;

public final class ContentBinding implements NamedBytes {
    public DrawingElement document;

    public final ShapeGeometry findPart() {
        // A ShapeElement2 parent takes precedence; the MeasuredBox route is tried only when the
        // parent is not one.
        Object parent = this.document.parentElement;
        ShapeElement2 element = parent instanceof ShapeElement2 ? (ShapeElement2) parent : null;
        if (element != null) {
            return element.shapeData;
        }

        Object otherParent = this.document.parentElement;
        MeasuredBox box = otherParent instanceof MeasuredBox ? (MeasuredBox) otherParent : null;
        ShapeGeometry geometry = null;
        if (box != null) {
            Object style = box.getStyle();
            if (style instanceof ShapeGeometry) {
                geometry = (ShapeGeometry) style;
            }
        }
        return geometry;
    }

    @Override
    public final byte[] getData() {
        ShapeGeometry geometry = this.findPart();
        if (geometry == null) {
            return null;
        }
        return geometry.getPath().getBytes();
    }

    @Override
    public final void setData(byte[] data) {
        ShapeGeometry geometry = this.findPart();
        // When no geometry exists yet, one is attached to the parent, and findPart then runs
        // again. The bytes go wherever it now resolves, and they are not stored in any geometry if
        // it still finds nothing.
        if (geometry == null) {
            Object parent = this.document.parentElement;
            ShapeElement2 element = parent instanceof ShapeElement2 ? (ShapeElement2) parent : null;
            if (element != null) {
                element.shapeData = new ShapeGeometry();
            }

            Object otherParent = this.document.parentElement;
            MeasuredBox box = otherParent instanceof MeasuredBox ? (MeasuredBox) otherParent : null;
            if (box != null) {
                box.metrics = new ShapeGeometry();
            }

            geometry = this.findPart();
        }

        if (geometry != null) {
            geometry.getPath().rawBytes = data;
        }

        // The shape property is written only when a parent shape exists and isNotPlaceholder is
        // true. It receives ImageLoader.normalizeImage output, while the geometry path keeps the
        // raw data.
        if (this.document.getParentShape() != null && this.document.getParentShape().isNotPlaceholder()) {
            DrawingElement shape = this.document.getParentShape();
            byte[] normalized = ImageLoader.normalizeImage(data);
            // property 4102 holds the image bytes of the shape
            shape.properties.setOwn(4102, normalized);
        }
    }

    @Override
    public final String getName() {
        ShapeGeometry geometry = this.findPart();
        if (geometry == null) {
            return null;
        }
        return geometry.getPath().name;
    }

    @Override
    public final void setName(String name) {
        // Unlike setData, setName creates nothing, so a name set before any geometry exists is not
        // stored.
        ShapeGeometry geometry = this.findPart();
        if (geometry == null) {
            return;
        }
        geometry.getPath().name = name;
    }

    public ContentBinding(DrawingElement document) {
        this.document = document;
    }

}
