/*
 * Applies a collection of Visitor objects in order, as one renderer: to a glyph run's start and
 * end points, to a container node, and to a layer's image bytes. Elements are cast to Visitor, so
 * any other type throws ClassCastException in the first two cases.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;

public final class ChainedOperation extends AbstractRenderer {

    public Collection operations;

    public ChainedOperation(Collection operations) {
        this.operations = operations;
    }

    /**
     * Wraps and hands the collection to applicator only when it holds at least one entry, so a
     * null or empty collection adds nothing.
     */
    public static void addIfNotEmpty(CopyableOperation applicator, Collection operations) {
        if (operations != null && operations.size() != 0) {
            applicator.applyTo(new ChainedOperation(operations));
        }
    }

    @Override
    public final void transformState(GlyphRun2 run) {
        Iterator iter = operations.iterator();
        Visitor visitor;
        while (iter.hasNext()) {
            visitor = (Visitor) iter.next();
            // Each visitor sees the points already changed by the ones before it, so order in the
            // collection matters.
            run.startPoint = visitor.transform(run.startPoint);
            run.endPoint = visitor.transform(run.endPoint);
        }
    }

    @Override
    public final void visit(ContainerNode2 path2) {
        Iterator iter = operations.iterator();
        while (iter.hasNext()) {
            ((Visitor) iter.next()).visit(path2);
        }
    }

    @Override
    public final void execute(LayerNode element) {
        try {
            ImageProcessor processor = new ImageProcessor(element.data);
            try {
                Iterator iter = operations.iterator();
                while (iter.hasNext()) {
                    ((Visitor) iter.next()).process(processor);
                }
                // Pending work is flushed before the bytes are read back, and the processor is
                // disposed whether or not processing succeeds.
                processor.flushPending();
                element.data = processor.toBytes();
            }finally {
                processor.dispose();
            }
        } catch (Exception e) {
            // On any failure the image becomes the no-image placeholder and its transform is
            // cleared.
            element.data = ImageFormats.loadNoImage();
            element.transform = null;
        }
    }
}
