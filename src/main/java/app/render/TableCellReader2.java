/*
 * Reads the children of a table cell property element into DocumentSettings keys, dispatching each
 * child by its index in cellPropertyNames. When the builder's context is skipped, only horizontal
 * merge children are read and all others are cleared. A "tcPrChange" child goes to
 * RevisionHandler.processTableCellChange, which calls readTableCellProperties again to read the
 * older properties, so the two classes recurse. readCellMargin and readHMerge are small helpers
 * shared by the dispatch.
 */
package app.render;

import app.core.AttributeSet2;

public final class TableCellReader2 {

    public static void readTableCellProperties(TreeBuilder builder, DocumentSettings settings) {
        ElementReader reader = builder.getFontTable();
        reader.advance();
        if (builder.context.isSkipped()) {
            String name2 = reader.getName();
            // In this mode only "hmerge" or "hMerge" are read; every other child gets
            // clearWarning, and the method returns before the full dispatch.
            while(reader.seekElement(name2)) {
                if ("hmerge".equals(reader.getName()) || "hMerge".equals(reader.getName())) TableCellReader2.readHMerge(reader, settings);
                else reader.clearWarning();
            }
            return;
        }
        String name = reader.getName();
        while(reader.seekElement(name)) {
            // Names missing from cellPropertyNames give -1 and fall to the default skip.
            int idx = TableCellReader2.cellPropertyNames.indexOf(reader.getName());
            int dataFlags = 0;
            switch (idx) {
                default: reader.skipElement(); break;
                case 19: RevisionHandler.writeCellMerge(builder, settings, 1); break;
                case 18: RevisionHandler.writeCellMerge(builder, settings, 0); break;
                case 16: RevisionHandler.processTableCellChange(builder, settings); break;
                case 17: WordmlAnnotations.readRunContent(settings, builder); break;
                // "textDirection" and "textFlow" both write key 3050, so whichever appears later
                // wins.
                case 13: int n = TextDirectionParser.parse(reader.findAttribute("val", null), builder.sink);
                    settings.setOwn(3050, n); break;
                case 12: int flowDirection = TextDirectionParser.parse(reader.findAttribute("val", null), builder.sink);
                    settings.setOwn(3050, flowDirection); break;
                case 15: String alignName = reader.findAttribute("val", null);
                    int alignIdx = XmlValueMapper.ALIGNMENT_KEYWORDS.indexOf(alignName);
                    int vAlign = 1;
                    // Index 2 keeps 1, index 12 gives 2, and any other value, including a missing
                    // or unknown name (-1), gives 0.
                    if (alignIdx != 2) vAlign = alignIdx != 12 ? 0 : 2;
                    settings.setOwn(3060, vAlign); break;
                case 14: settings.setOwn(3190, reader.readOnOffValue()); break;
                case 11: NamespaceContext2 context = builder.sink;
                    while(reader.searchElement("tcMar", 0)) {
                        int idx3 = TableCellReader2.cellPropertyNames.indexOf(reader.getName());
                        switch (idx3) {
                            case 20: readCellMargin(reader, settings, 3070, context); break;
                            case 21: readCellMargin(reader, settings, 3080, context); break;
                            // "start" and "end" call ensureMinimum and then fall through, writing
                            // the same keys as "left" and "right", so a later one overwrites the
                            // earlier.
                            case 28: context.ensureMinimum();
                            case 22: readCellMargin(reader, settings, 3090, context); break;
                            case 29: context.ensureMinimum();
                            case 23: readCellMargin(reader, settings, 3100, context); break;
                            default: reader.skipElement(); break;
                        }
                    }
                    break;
                case 8: settings.setOwn(3170, reader.readShading()); break;
                // The on/off value is inverted before it is stored under 3180.
                case 9: settings.setOwn(3180, !reader.readOnOffValue()); break;
                case 10: settings.setOwn(3220, reader.readOnOffValue()); break;
                case 7: NamespaceContext2 context2 = builder.sink;
                    ElementReader tcBorders = builder.getFontTable();
                    while(tcBorders.searchElement("tcBorders", 0)) {
                        int idx4 = TableCellReader2.cellPropertyNames.indexOf(tcBorders.getName());
                        switch (idx4) {
                            // The eight side and diagonal names share one setOwn below;
                            // "start"/"end" do too, after ensureMinimum. Unknown names hit
                            // continue, so setOwn is never reached for them.
                            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27: break;
                            case 28: case 29: context2.ensureMinimum(); break;
                            default: tcBorders.skipElement(); continue;
                        }
                        // The property key comes from the border element's own name.
                        settings.setOwn(OfficeValueUtil.borderIndex(tcBorders.getName()), tcBorders.readShadingFormat());
                    }
                    break;
                case 5: case 6: String str = reader.findAttribute("val", null);
                    // A missing val is treated as "continue"; readHMerge applies the same default
                    // for key 3040.
                    if (str == null) str = "continue";
                    dataFlags = XmlValueMapper.parseVerticalAlign(str);
                    settings.setOwn(3030, dataFlags); break;
                case 3: case 4: readHMerge(reader, settings); break;
                case 2: dataFlags = reader.readValInt();
                    settings.setOwn(3900, dataFlags); break;
                case 1: CssWidth length = reader.readLengthValue(builder.sink);
                    settings.setWidth(length); break;
                // "cnfStyle" is cleared without reading any value.
                case 0: reader.clearWarning(); break;
            }
        }

    }

    public static void readCellMargin(ElementReader reader, DocumentSettings properties, int property, NamespaceContext2 flags) {
        CssWidth length = reader.readLengthValue(flags);
        // A length with unitType 0 leaves the property unset.
        if (length.unitType != 0) properties.setOwn(property, length.amount);
    }

    /**
     * Used by both the skipped-context branch and the normal dispatch, and parses with the same
     * function as vertical merges.
     */
    public static void readHMerge(ElementReader reader, DocumentSettings properties) {
        String str = reader.findAttribute("val", null);
        if (str == null) str = "continue";
        int n = XmlValueMapper.parseVerticalAlign(str);
        properties.setOwn(3040, n);
    }

    /**
     * Positions are the case labels in every switch here; 20-29 are side names that only the
     * "tcMar" and "tcBorders" loops use.
     */
    public static final AttributeSet2 cellPropertyNames = new AttributeSet2(
            "cnfStyle", "tcW", "gridSpan", "hmerge", "hMerge", "vmerge", "vMerge",
            "tcBorders", "shd", "noWrap", "hideMark", "tcMar", "textFlow", "textDirection",
            "tcFitText", "vAlign", "tcPrChange", "annotation", "cellIns", "cellDel",
            "top", "bottom", "left", "right", "tl2br", "tr2bl",
            "insideH", "insideV", "start", "end");

}
