/*
 * Emits nested HTML for a frameset tree through the shared DocumentBuilder2, whose current node
 * must match each tag before it is closed. writeTable opens a table, and it lays the children out
 * as one row each when endSector is 0, or as cells of a single row when it is 1. It calls itself
 * for locked children and writeFrame for the others. Each cell's size comes from the child's
 * flags, and the gap after it becomes a solid border. writeFrame turns a frame's properties into
 * iframe attributes and margin styles, asks the resolver to write the frame's own file, and logs
 * properties it cannot express.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.FilePaths;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Turns a frameset (StorageEntry) tree into HTML. Locked sets become nested tables, other frames become iframes,
 * and each opened node is closed in reverse order.
 */
public final class HtmlTableWriter {
    // Spacing after the item at idx, taken from that item or else from the next one.
    public static double spacingAfter(RowList rows, int idx) {
        // The last item has nothing after it, so its spacing is 0. For example, with rows A
        // (priority 1, entryCount 60) and B, index 0 gives 60 / 20 = 3.0. If A had priority 0 and
        // B had priority 1 and entryCount 40, the result would be 40 / 20 = 2.0.
        int count = rows.getCount();
        if (idx == count - 1) {
            return 0.0;
        }
        StorageEntry frame = (StorageEntry) rows.rows.get(idx);
        int spacing = (frame.priority != 0 && frame.entryCount > 0) ? frame.entryCount
                : (idx + 1 < rows.getCount() && rows.getRow(idx + 1).priority != 0
                        && rows.getRow(idx + 1).entryCount > 0) ? rows.getRow(idx + 1).entryCount : 0;
        return spacing / 20.0;
    }

    /**
     * Writes a frame's content to its own file and returns the path used for the iframe src.
     */
    public FrameFileWriter resolver;
    public DocumentBuilder2 writer;
    public ErrorLog log;
    /**
     * The class attribute values given to every iframe and every table this writer emits.
     */
    public String frameClass;
    public String tableClass;

    public HtmlTableWriter(DocumentBuilder2 writer, FrameFileWriter resolver, ErrorLog log, String tableClass,
            String frameClass) {
        this.writer = writer;
        this.resolver = resolver;
        this.log = log;
        this.frameClass = frameClass;
        this.tableClass = tableClass;
    }

    public final void writeFrame(StorageEntry frame) {
        writer.openNode("iframe", 0);
        writer.addAttribute("class", frameClass);
        PropertyMap styles = new PropertyMap();

        if (StringUtil.isNotEmpty("none")) {
            // Every iframe gets a border of none.
            styles.put(new NamedElement2("border", new StringProperty("none"), (byte) 0));
        }

        if (StringUtil.isNotEmpty(frame.title)) {
            writer.addAttribute("title", frame.title);
        }

        if (StringUtil.isNotEmpty(frame.getName())) {
            writer.addAttribute("name", frame.getName());
        }

        // The resolver is called only for frames with a non-empty subject, and only the file name
        // of the normalized path goes into src.
        if (StringUtil.isNotEmpty(frame.getSubject())) {
            String fileName = StyleFormatter.normalizeUrl(resolver.writeFrame(frame));
            fileName = FilePaths.fileName(fileName);
            writer.addAttribute("src", fileName);
        }

        // A single value sets both side margins, converted by DateParseHelper.pixelsToPoints.
        // Offset below sets the top and bottom margins the same way.
        if (frame.size > 0) {
            double value = DateParseHelper.pixelsToPoints(frame.size);
            styles.put(new NamedElement2("margin-left", new LengthValue(value, 4), (byte) 0));
            value = DateParseHelper.pixelsToPoints(frame.size);
            styles.put(new NamedElement2("margin-right", new LengthValue(value, 4), (byte) 0));
        }

        if (frame.offset > 0) {
            double value = DateParseHelper.pixelsToPoints(frame.offset);
            styles.put(new NamedElement2("margin-top", new LengthValue(value, 4), (byte) 0));
            value = DateParseHelper.pixelsToPoints(frame.offset);
            styles.put(new NamedElement2("margin-bottom", new LengthValue(value, 4), (byte) 0));
        }

        // This warning is logged when encrypted is false, and it changes nothing in the output.
        if (!frame.encrypted) {
            log.warn(268435456,
                    "Frame.NoResize property doesn't have a counterpart in iframe HTML element and has been ignored.");
        }

        if (frame.startSector != 0) {
            log.warn(268435456,
                    "Frame.ScrollType property doesn't have a counterpart in iframe HTML5 element and has been ignored.");
        }

        // Styles are attached only after all conditions have been checked, so every applicable
        // property ends up in one style.
        writer.addStyle(styles.snapshot());
        // Compares the open tag with the expected one before closing it.
        MessageFormatter.sameText(writer.currentNode.tagName, "iframe");
        writer.closeNode();
    }

    public final void writeTable(StorageEntry frame) {
        frame.isLocked();
        writer.openNode("table", 0);
        writer.addAttribute("class", tableClass);
        // Only endSector 0 and 1 produce rows; any other value leaves the table element empty.
        switch (frame.endSector) {
            case 0: {
                frame.isLocked();
                for (int i = 0; i < frame.locks.getCount(); i++) {
                    StorageEntry child = frame.locks.getRow(i);
                    writer.openNode("tr", 0);
                    writer.openNode("td", 0);
                    PropertyMap styles = new PropertyMap();
                    if (StringUtil.isNotEmpty("top")) {
                        styles.put(new NamedElement2("vertical-align", new StringProperty("top"), (byte) 0));
                    }

                    // Versions 0 and 1 give an absolute height in unit 6 taken from flags, and
                    // version 2 reads flags as a percentage. Any other version sets no height.
                    switch (child.version) {
                        case 0:
                        case 1: {
                            double value = child.flags;
                            styles.put(new NamedElement2("height", new LengthValue(value, 6), (byte) 0));
                            break;
                        }
                        case 2: {
                            double value = child.flags;
                            styles.put(new NamedElement2("height", new PercentValue(value), (byte) 0));
                            break;
                        }
                    }

                    // A non-zero gap is passed to the border-bottom shorthand as the values solid
                    // and a length, and its expanded properties are merged into this cell's
                    // styles.
                    double value = spacingAfter(frame.locks, i);
                    if (!MathUtil.isZero(value)) {
                        CssValue propValue = CssValue.solid;
                        LengthValue lenValue = new LengthValue(value, 4);
                        ShorthandProperty rule = new BorderBottomShorthand(PipelineFactory.getInstance().pool);
                        CssValue[] values = {propValue};
                        SelectorList root = new SelectorList();
                        Strings.addAll(root.items, values);
                        Strings.add(root.items, lenValue);
                        styles.putAll(rule.build(root, false));
                    }

                    if (styles.getCount() != 0) {
                        writer.addStyle(styles.snapshot());
                    }

                    // Locked children become nested tables inside this cell, so the recursion
                    // follows the tree's depth.
                    if (child.isLocked()) {
                        writeTable(child);
                    } else {
                        writeFrame(child);
                    }

                    // The td is closed before its tr, the reverse of the order they were opened
                    // in.
                    MessageFormatter.sameText(writer.currentNode.tagName, "td");
                    writer.closeNode();
                    MessageFormatter.sameText(writer.currentNode.tagName, "tr");
                    writer.closeNode();
                }
                break;
            }
            case 1: {
                frame.isLocked();
                // In this layout one tr holds all the children as cells; it is closed once after
                // the loop.
                writer.openNode("tr", 0);
                for (int i = 0; i < frame.locks.getCount(); i++) {
                    StorageEntry child = frame.locks.getRow(i);
                    writer.openNode("td", 0);
                    PropertyMap styles = new PropertyMap();
                    if (StringUtil.isNotEmpty("top")) {
                        styles.put(new NamedElement2("vertical-align", new StringProperty("top"), (byte) 0));
                    }

                    switch (child.version) {
                        case 0:
                        case 1: {
                            double value = child.flags;
                            // Here the child's flags give the column width instead of a row
                            // height.
                            styles.put(new NamedElement2("width", new LengthValue(value, 6), (byte) 0));
                            break;
                        }
                        case 2: {
                            double value = child.flags;
                            styles.put(new NamedElement2("width", new PercentValue(value), (byte) 0));
                            break;
                        }
                    }

                    double value = spacingAfter(frame.locks, i);
                    if (!MathUtil.isZero(value)) {
                        CssValue propValue = CssValue.solid;
                        LengthValue lenValue = new LengthValue(value, 4);
                        // Gaps between columns use a right border, where gaps between rows use a
                        // bottom border.
                        ShorthandProperty rule = new BorderRightEdge(PipelineFactory.getInstance().pool);
                        CssValue[] values = {propValue};
                        SelectorList root = new SelectorList();
                        Strings.addAll(root.items, values);
                        Strings.add(root.items, lenValue);
                        styles.putAll(rule.build(root, false));
                    }

                    if (styles.getCount() != 0) {
                        writer.addStyle(styles.snapshot());
                    }

                    if (child.isLocked()) {
                        writeTable(child);
                    } else {
                        writeFrame(child);
                    }

                    MessageFormatter.sameText(writer.currentNode.tagName, "td");
                    writer.closeNode();
                }

                MessageFormatter.sameText(writer.currentNode.tagName, "tr");
                writer.closeNode();
                break;
            }
        }

        // The table is closed only after every nested row, cell and child element has been closed.
        MessageFormatter.sameText(writer.currentNode.tagName, "table");
        writer.closeNode();
    }
}
