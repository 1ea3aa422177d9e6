/*
 * Reads tracked-change markup and attaches who-and-when revision data to the document being built.
 * Every handler builds a CommentInfo from the builder's current reader (getFontTable()) to get the
 * author, date and, where used, the id. Scoped handlers push a revision record onto one of
 * pendingStyles' stacks, read the children with BodyElementReader.readChildren, then pop the
 * record, so it applies only to that nested content. The property-change handlers copy the current
 * properties, read the older properties into the same object, apply the copy back with applyTo(…,
 * -1), and store a RevisionEntry holding the copy under key 10010. Child elements are matched by
 * their index in runBlockNames.
 */
package app.render;

import app.core.AttributeSet2;

public final class RevisionHandler {

    /**
     * Pushes a type-0 RevisionInfo onto rowStack only while the children are read; the pop after
     * readChildren keeps the stack balanced for the siblings that follow.
     */
    public static void processParagraphProps(TreeBuilder builder) {
        CommentInfo data = new CommentInfo(builder.getFontTable());
        app.render.ElementStyles wordmlStacks = builder.pendingStyles;
        RevisionInfo revision = new RevisionInfo(0, data.author, data.date);
        wordmlStacks.rowStack.push(revision);
        BodyElementReader.readChildren(builder);
        builder.pendingStyles.rowStack.pop();
    }

    /**
     * Same push/read/pop pattern as processParagraphProps, but uses cellStack and revision type 1.
     */
    public static void processRunProps(TreeBuilder builder) {
        CommentInfo data = new CommentInfo(builder.getFontTable());
        app.render.ElementStyles wordmlStacks = builder.pendingStyles;
        RevisionInfo revision = new RevisionInfo(1, data.author, data.date);
        wordmlStacks.cellStack.push(revision);
        BodyElementReader.readChildren(builder);
        builder.pendingStyles.cellStack.pop();
    }

    /**
     * isFront selects both the stack (stateStack for true, contextStack for false) and the mark
     * type (1 or 0); the same flag is tested again after reading, so the stack that was pushed is
     * the one popped.
     */
    public static void processBorderProps(TreeBuilder builder, boolean isFront) {
        CommentInfo data = new CommentInfo(builder.getFontTable());
        RevisionMark mark = new RevisionMark(isFront ? 1 : 0, data.author, data.date);
        app.render.ElementStyles wordmlStacks = builder.pendingStyles;
        if (isFront) wordmlStacks.stateStack.push(mark);
        else wordmlStacks.contextStack.push(mark);
        BodyElementReader.readChildren(builder);
        if (isFront) wordmlStacks.stateStack.pop();
        else wordmlStacks.contextStack.pop();
    }

    /**
     * Stores a type-1 RevisionInfo under key 12 and returns the CommentInfo so the caller can
     * reuse its author and date; writeRunEnd is the counterpart, storing type 0 under key 14.
     */
    public static CommentInfo writeRunStart(ElementReader reader, CssStyle style) {
        CommentInfo data = new CommentInfo(reader);
        style.setOwn(12, new RevisionInfo(1, data.author, data.date));
        return data;
    }

    /**
     * Unlike writeAnchorElement, this one parses data.original into the frame properties and marks
     * them active; both methods write key 1125, so whichever runs last wins.
     */
    public static void writeFrameElement(ElementReader reader, KeyWriter properties) {
        CommentInfo data = new CommentInfo(reader);
        FrameProperties framePr = new FrameProperties();
        framePr.author = data.author;
        framePr.date = data.date;
        WordmlAnnotations.parseFormatSpec(framePr, data.original);
        framePr.active = true;
        properties.setOwn(1125, framePr);
    }

    public static void setTextWrapping(TreeBuilder builder, boolean isFloating) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        // Without an id nothing is inserted; isFloating then picks SpanLayoutNode over
        // BooleanPropertyNode.
        if (!data.hasId()) return;
        LevelNode node = isFloating ? new SpanLayoutNode(builder.getStyleSheet(), data.id) : new BooleanPropertyNode(builder.getStyleSheet(), data.id);
        builder.insertOrAppend(node);
    }

    public static CommentInfo writeRunEnd(ElementReader reader, CssStyle style) {
        CommentInfo data = new CommentInfo(reader);
        style.setOwn(14, new RevisionInfo(0, data.author, data.date));
        return data;
    }

    public static void writeAnchorElement(ElementReader reader, KeyWriter properties) {
        CommentInfo data = new CommentInfo(reader);
        FrameProperties framePr = new FrameProperties();
        framePr.author = data.author;
        framePr.date = data.date;
        framePr.forced = true;
        properties.setOwn(1125, framePr);
    }

    public static void processTableCellChange(TreeBuilder builder, DocumentSettings settings) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        // Only children at runBlockNames index 4 ("tcPr") are processed; every other child is
        // skipped. Several tcPr children would each repeat the copy, clear and read cycle.
        while(reader.searchElement("tcPrChange", 0)) {
            int idx = RevisionHandler.runBlockNames.indexOf(reader.getName());
            if (idx != 4) { reader.skipElement(); continue; }
            // The current state is captured before clearAll, so it is not lost when the old cell
            // properties are read into settings.
            ReferenceNode r = settings.copy();
            settings.clearAll();
            // Calls back into the cell property reader, so the older cell properties land in
            // settings through the same dispatch used for current ones.
            TableCellReader2.readTableCellProperties(builder, settings);
            r.applyTo(settings, -1);
            settings.setOwn(10010, new RevisionEntry(r, data.author, data.date));
        }
    }

    /**
     * Type 0 writes key 14 and type 1 writes key 12; any other type sets nothing. TableCellReader2
     * passes 1 for "cellDel" and 0 for "cellIns", matching the key pairing used by writeInsDel.
     */
    public static void writeCellMerge(TreeBuilder builder, ReferenceNode node, int type) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        switch (type) {
            case 0:
                node.setOwn(14, new RevisionInfo(type, data.author, data.date));
                break;
            case 1:
                node.setOwn(12, new RevisionInfo(type, data.author, data.date));
                break;
        }
    }

    public static void processCellPart(TreeBuilder builder, ChartSeriesProperties properties, CommentInfo data, boolean style) {
        // The copy is reset when it has content, and key 10010 is removed, before the older
        // properties are read into the same object.
        ReferenceNode rev = properties.copy();
        if (rev.hasContent()) rev.reset2();
        properties.remove(10010);
        // For table-level properties, trendline type and data label position are sampled before
        // and after readTablePr. If the new value plus one equals the old one, the old value is
        // written back: for example, old 5 and new 4 gives 4+1 == 5, so key 4170 is set to 5. The
        // increment only changes the local copy.
        if (style) {
            int dataFlags2 = properties.getTrendlineType();
            int idx2 = properties.getDataLabelPosition();
            TablePropertiesReader.readTablePr(properties, builder);
            int dataFlags3 = properties.getTrendlineType();
            int idx3 = properties.getDataLabelPosition();
            if (++dataFlags3 == dataFlags2) properties.setOwn(4170, dataFlags2);
            if (++idx3 == idx2) properties.setOwn(4190, idx2);
        } else {
            TableRowPropertiesReader.readRowProperties(builder, properties);
        }
        rev.applyTo(properties, -1);
        properties.setOwn(10010, new RevisionEntry(rev, data.author, data.date));
    }

    public static void processCellChanges(TreeBuilder builder, ChartSeriesProperties properties, String name) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        // One CommentInfo, built from the change element, supplies the author and date for every
        // child read in this loop.
        while(reader.searchElement(name, 0)) {
            int idx = RevisionHandler.runBlockNames.indexOf(reader.getName());
            boolean style = false;
            switch (idx) {
                case 5:
                case 6:
                    // Index 5 ("tblPr") and 6 ("tblPrEx") set style and fall through into the case
                    // 7 ("trPr") call, so all three reach processCellPart with only trPr using the
                    // row reader.
                    style = true;
                case 7:
                    processCellPart(builder, properties, data, style);
                    break;
                default: reader.skipElement();
            }
        }
    }

    public static void processSectionChange(TreeBuilder builder, PageSettings properties) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        while(reader.searchElement("sectPrChange", 0)) {
            int idx = RevisionHandler.runBlockNames.indexOf(reader.getName());
            // Only "sectPr" (index 1) is handled; the copy is cast back to PageSettings so it can
            // later be applied to properties.
            if (idx != 1) { reader.skipElement(); continue; }
            PageSettings r = (PageSettings) properties.copy();
            properties.clearAll();
            SectionPropertiesParser.parseSectionProperties(builder, properties);
            r.applyTo(properties, -1);
            properties.setOwn(10010, new RevisionEntry(r, data.author, data.date));
        }
    }

    public static void writeInsDel(TreeBuilder builder, CssStyle style, boolean isFront) {
        // isFront reads "del" children with a type-1 record under key 12; otherwise "ins" children
        // with a type-0 record under key 14.
        String name = isFront ? "del" : "ins";
        ElementReader reader = builder.getFontTable();
        CommentInfo data;
        if (isFront) {
            data = new CommentInfo(reader);
            style.setOwn(12, new RevisionInfo(1, data.author, data.date));
        } else {
            data = new CommentInfo(reader);
            style.setOwn(14, new RevisionInfo(0, data.author, data.date));
        }
        processRevisionChildren(builder, reader, name, style, data);
        // Any key 10010 left on style after the children are read is removed before returning.
        style.remove(10010);
    }

    public static void processParagraphChange(TreeBuilder builder, KeyWriter bag, CssStyle style) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        while(reader.searchElement("pPrChange", 0)) {
            int idx = RevisionHandler.runBlockNames.indexOf(reader.getName());
            switch (idx) {
                // Only "pPr" (index 0) is handled; it is passed to writeShapeProps together with
                // the shared CommentInfo.
                case 0: ChartWriter.writeShapeProps(builder, bag, style, data); break;
                default: reader.skipElement();
            }
        }
    }

    public static void processRevisionChildren(TreeBuilder builder, ElementReader reader, String name, CssStyle style, CommentInfo data) {
        // The loop ends when no further child of the named element is found; "rPr" (index 2) and
        // "t" (index 3) are dispatched and everything else is skipped.
        while(reader.searchElement(name, 0)) {
            int idx = RevisionHandler.runBlockNames.indexOf(reader.getName());
            switch (idx) {
                case 2: ChartWriter.writeEquationProps(builder, style, data); break;
                case 3: WordXmlReader.processTextElement(builder, style); break;
                default: reader.skipElement();
            }
        }
    }

    public static void setFramePosition(TreeBuilder builder, boolean isFloating) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        if (!data.hasId()) return;
        TypedElement node = isFloating ? new ListItemRun(builder.getStyleSheet(), data.id, data.author, data.name, data.date) :
                new InlineRun(builder.getStyleSheet(), data.id, data.author, data.name, data.date);
        int start = data.colFirst;
        // A negative first or last column inserts the node with its level untouched.
        if (start < 0 || data.colLast < 0) { builder.insertOrAppend(node); return; }
        // First column goes into bits 0-6, last column + 1 into bits 8-14
        node.level = node.level & ~0x007f | start & 0x007f | 0x8000;
        // For example, colFirst 2 and colLast 4 on a zero level give 0x8502: 2 in the low bits, 5
        // in bits 8-14 and 0x8000 set. Columns above 127 wrap because of the 0x7f mask.
        node.level = node.level & ~0x7f00 | (data.colLast + 1 & 0x007f) << 8 | 0x8000;
        builder.insertOrAppend(node);
    }

    public static void processTableCellChanges(TreeBuilder builder, ChartSeriesProperties properties) {
        ElementReader reader = builder.getFontTable();
        // The current element's name bounds the loop, so reading stops at the end of this element;
        // processTableRowChanges does the same.
        String name = reader.getName();
        processCellChanges(builder, properties, name);
    }

    public static void processTableRowChanges(TreeBuilder builder, ChartSeriesProperties properties) {
        ElementReader reader = builder.getFontTable();
        String name = reader.getName();
        processCellChanges(builder, properties, name);
    }

    public static void processRunPropsChange(TreeBuilder builder, CssStyle style) {
        ElementReader reader = builder.getFontTable();
        CommentInfo data = new CommentInfo(reader);
        // Reuses the "del"/"ins" child dispatcher for "rPrChange" content.
        processRevisionChildren(builder, reader, "rPrChange", style, data);
    }

    /**
     * Positions are the case labels used throughout this class (0 "pPr" to 7 "trPr"), so
     * reordering these names changes which handler runs.
     */
    public static final AttributeSet2 runBlockNames = new AttributeSet2("pPr", "sectPr", "rPr", "t", "tcPr", "tblPr", "tblPrEx", "trPr");

}
