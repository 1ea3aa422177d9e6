/*
 * Builds and writes the drawing records of a document. write creates a container holding a group
 * record and a list record, then adds one record group per drawing type through addDrawing: type 0
 * always, type 1 only when stubs is set. It next writes any blip data not yet stored to the data
 * stream and assigns each chunk a block of shape ids in steps of 1024. Finally it writes the
 * container, then each chunk behind a byte giving its type. The background and both drawing maps
 * must be filled before write, and document and chunks are rebuilt on each call.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ObjectIntMap;
import app.core.HashIndex;
import app.core.IntHashMap2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DrawingWriter {
    public Document2 output;
    public PictureShape2 background;
    public EscherContainer document;
    public RunList chunks;
    public IntHashMap2 primaryDrawings = new IntHashMap2(0);
    public IntHashMap2 secondaryDrawings = new IntHashMap2(0);
    public HashIndex counters = new HashIndex();
    public ElementHandler context;

    public DrawingWriter(Document2 output, ElementHandler context) {
        this.output = output;
        this.context = context;
    }

    public final int write(BigEndianWriter os, BigEndianWriter dataStream, boolean stubs) {
        // With no background and no drawing of either type, nothing is written and the size is 0.
        if (this.background != null || this.primaryDrawings.size() > 0 || this.secondaryDrawings.size() > 0) {
            this.document = new EscherContainer();
            Strings.addItem(this.document.children, new DrawingGroupRecord());
            Strings.addItem(this.document.children, new ItemList14());
            this.chunks = new RunList();
            ObjectIntMap shapes = new ObjectIntMap();
            // One blip map is passed to both addDrawing calls, so both converters share it.
            this.addDrawing(0, shapes);
            if (stubs) {
                this.addDrawing(1, shapes);
            }

            EscherContainer container = this.document;
            // Only blips without hasBlipData are written to dataStream here. fileOffset records
            // where their bytes start, and refCount receives the value that write returns.
            if (container.getShapeRecord() != null) {
                Iterator blipIterator = container.getShapeRecord().children.iterator();

                while (blipIterator.hasNext()) {
                    BlipRecord graphic = (BlipRecord) blipIterator.next();
                    if (!graphic.hasBlipData) {
                        graphic.fileOffset = dataStream.stream.getPosition();
                        graphic.refCount = graphic.blipData.write(dataStream);
                    }
                }
            }

            EscherContainer emptyCheck = this.document;
            // A shape record left without children is removed, so an empty one is never written.
            if (emptyCheck.getShapeRecord() != null && emptyCheck.getShapeRecord().childCount() == 0) {
                emptyCheck.children.remove(emptyCheck.getShapeRecord());
            }

            DrawingGroupRecord groupRecord = (DrawingGroupRecord) this.document.findChild(DrawingGroupRecord.class);
            // The clusters are cleared so they are rebuilt from the chunks in order on every
            // write.
            groupRecord.clusters.clear();
            int total = 0;
            Iterator chunkIterator = this.chunks.iterator();

            while (chunkIterator.hasNext()) {
                NodeStats chunk = (NodeStats) chunkIterator.next();
                // Each chunk's first id is one block past the clusters so far. The first chunk
                // starts at 1024; if it ends at spidLast 2523 it needs 1500 ids, which adds
                // clusters of 1024 and 476, so the next chunk starts at 3072.
                chunk.getReferenceHolder().getDictionary().shapeId = (groupRecord.clusters.size() + 1) * 1024;
                NodeStats.collectStats(chunk, chunk.getCanvas());
                // spidLast is read only after collectStats has run for this chunk.
                int remainingSize = chunk.getCanvas().spidLast - chunk.getReferenceHolder().getDictionary().shapeId + 1;

                while (remainingSize > 0) {
                    int count = Math.min(remainingSize, 1024);
                    Strings.addItem(groupRecord.clusters, new FidclInfo(chunk.getCanvas().headerInfo.instance, count));
                    remainingSize -= count;
                }

                total += chunk.getCanvas().shapeCount;
                ++groupRecord.drawingCount;
            }

            groupRecord.shapeCount = total;
            // The maximum id is one block past the last cluster plus 2; two clusters give 3074.
            groupRecord.maxShapeId = (groupRecord.clusters.size() + 1) * 1024 + 2;
            // The returned size counts only the bytes written to os from here on; blip bytes in
            // dataStream are not included.
            int start = (int) os.stream.getPosition();
            this.document.write(os);
            Iterator outputIterator = this.chunks.iterator();

            while (outputIterator.hasNext()) {
                NodeStats chunk1 = (NodeStats) outputIterator.next();
                // One type byte, 0 or 1, precedes each chunk so that a reader can tell the two
                // drawing types apart.
                os.writeByte((byte) chunk1.drawingType);
                chunk1.write(os);
            }

            return (int) os.stream.getPosition() - start;
        } else {
            return 0;
        }
    }

    /**
     * Builds the record group for one drawing type and appends it to the chunks.
     */
    public final void addDrawing(int userID, ObjectIntMap blips) {
        NodeStats group = new NodeStats();
        group.drawingType = userID;
        ShapeCountRecord gActive = new ShapeCountRecord();
        Strings.addItem(group.children, gActive);
        // The header instance is userID + 1, that is 1 for primary and 2 for secondary drawings.
        gActive.headerInfo.instance = userID + 1;
        ElementGroup outerGroup = new ReferenceHolder();
        Strings.addItem(group.children, outerGroup);
        ElementGroup shapeGroup = new DrawingGroupContainer();
        Strings.addItem(outerGroup.children, shapeGroup);
        BorderBoxProperty boxProperty = new BorderBoxProperty();
        Strings.addItem(shapeGroup.children, boxProperty);
        // A fixed shape with id 0, instance 0 and flag bits 1 and 4 set comes before all converted
        // shapes.
        ShapeRecord3 s = new ShapeRecord3();
        s.shapeId = 0;
        s.headerInfo.instance = 0;
        s.flags = Strings.setFlag(s.flags, 1, true);
        s.flags = Strings.setFlag(s.flags, 4, true);
        Strings.addItem(shapeGroup.children, s);
        SizedRecord ss = new SizedRecord();
        // ss collects extra records produced during conversion; it joins the group only if it ends
        // up with children.
        DocContext docContext = new DocContext(this.output, this.document.getShapeRecord(), ss, blips, this.context);
        EscherConverter converter = new EscherConverter(docContext);
        IntHashMap2 shapes = this.getDrawings(userID);
        ArrayList simpleShapes = new ArrayList(shapes.size());
        // The map's values are the drawing elements. The size call inside the loop has no effect.
        Iterator keyIterator = ((IntHashMap2.KeySet) shapes.values()).iterator();

        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            simpleShapes.add((DrawingElement) key);
            simpleShapes.size();
        }

        // The comparator is given a copy of the list in its unsorted collection order, taken
        // before the sort.
        Collections.sort(simpleShapes, new ListOrderComparator((ArrayList) simpleShapes.clone()));
        ElementGroup groupElements = group.getReferenceHolder();

        for (int i = 0; i < simpleShapes.size(); ++i) {
            Strings.addItem(groupElements.children, converter.convertGroup((DrawingElement) simpleShapes.get(i), 1));
        }

        // Only the primary drawing type carries the background, which is converted with level 0,
        // while other shapes use 1.
        if (userID == 0 && this.background != null) {
            ElementGroup backgroundShape = converter.convertGroup(this.background, 0);
            Strings.addItem(group.children, backgroundShape);
        }

        if (ss.childCount() > 0) {
            Strings.addItem(group.children, ss);
        }

        Strings.addItem(this.chunks, group);
    }

    public final void setBackground(PictureShape2 background) {
        this.background = background;
    }

    /**
     * Type 0 maps to primaryDrawings and 1 to secondaryDrawings. Any other type throws
     * IllegalStateException.
     */
    public final IntHashMap2 getDrawings(int type) {
        switch (type) {
            case 0:
                return this.primaryDrawings;
            case 1:
                return this.secondaryDrawings;
            default:
                throw new IllegalStateException("Unexpected drawing type.");
        }
    }
}
