/*
 * Builds a checkbox form field whose two appearance streams are drawn once, in the constructor.
 * writeFieldEntries emits an /AP dictionary that refers to both streams, plus /AS naming the
 * current state. writeResources emits the streams themselves, so those references resolve. The off
 * state shows only the frame; the on state adds a cross.
 */
package app.core;

public final class CheckboxAnnotation extends AnnotationBase  {
    public FormXObject offAppearance;

    public FormXObject onAppearance;

    public Rect2 bounds;

    public boolean checked = false;

    @Override
    public final Rect2 getBounds() {
        return bounds;
    }

    @Override
    public final int getFieldFlags() {
        return 0;
    }

    @Override
    public final void writeFieldEntries(ObjectWriter writer) {
        // /DV is written only for a checked box, so its value here is always /On; an unchecked box
        // leaves the default out.
        if (checked) {
            writer.writeNameValue("/DV", checked ? "/On" : "/Off");
        }

        // Normal appearance dictionary with /Off and /On keys. Both references must point at
        // objects emitted by writeResources.
        writer.writeRaw("/AP");
        writer.writeRaw("<<");
        {
            writer.writeRaw("/N");
            writer.writeRaw("<<");
            {
                writer.writeRaw("/Off");
                writer.writeRaw(" ");
                writer.writeRaw(offAppearance.getReference());

                writer.writeRaw("/On");
                writer.writeRaw(" ");
                writer.writeRaw(onAppearance.getReference());
            }
            writer.writeRaw(">>");
        }
        writer.writeRaw(">>");

        // /AS picks which /N entry is shown when the document opens: a checked box maps to /On,
        // otherwise /Off.
        writer.writeNameValue("/AS", !checked ? "/Off" : "/On");
    }

    @Override
    public final void writeResources(ObjectWriter writer) {
        onAppearance.writeTo(writer);
        offAppearance.writeTo(writer);
    }

    public CheckboxAnnotation(PageBuilder2 page, TimedEdge options) {
        super(page, options);
        checked = options.flagged;
        bounds = options.geometry;

        // Appearance streams draw in their own coordinate space, so the box keeps its width and
        // height but starts at the origin.
        Rect2 bbox = new Rect2(0, 0, bounds.width, bounds.height);

        offAppearance = new FormXObject(owner);
        {
            offAppearance.bbox = bbox;
            offAppearance.content = new ByteBuffer2(0);
            {
                PdfWriter xobjWriter = new PdfWriter(offAppearance.content);

                AnnotationBase.drawFrame(xobjWriter, bbox, this.colors, borderWidth);
            }
        }

        onAppearance = new FormXObject(owner);
        {
            onAppearance.bbox = bbox;
            onAppearance.content = new ByteBuffer2(0);
            {
                PdfWriter xobjWriter = new PdfWriter(onAppearance.content);

                AnnotationBase.drawFrame(xobjWriter, bbox, this.colors, borderWidth);
                // After the shared frame, the on state sets colours with the true flag and strokes
                // two diagonals. Each "m ... l s" sequence moves to one corner, draws a line to
                // the opposite corner and strokes it.
                AnnotationBase.applyColors(xobjWriter, this.colors, true);

                xobjWriter.writeFloat(bbox.x);
                xobjWriter.writeRaw(" ");
                xobjWriter.writeFloat(bbox.y);
                xobjWriter.writeRaw(" m ");
                xobjWriter.writeFloat(bbox.getRight());
                xobjWriter.writeRaw(" ");
                xobjWriter.writeFloat(bbox.getBottom());
                xobjWriter.writeRaw(" l s ");

                xobjWriter.writeFloat(bbox.x);
                xobjWriter.writeRaw(" ");
                xobjWriter.writeFloat(bbox.getBottom());
                xobjWriter.writeRaw(" m ");
                xobjWriter.writeFloat(bbox.getRight());
                xobjWriter.writeRaw(" ");
                xobjWriter.writeFloat(bbox.y);
                xobjWriter.writeRaw(" l s ");
            }
        }
    }
}
