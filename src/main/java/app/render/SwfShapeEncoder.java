/*
 * Serializes one ChartSeriesProperties element into tagged binary records, each a 16-bit code
 * followed by its payload, on the inherited writer. wrapNode has to run first. It stores the
 * inherit flag, the viewport and the original element, and points tagWriter.output at the same
 * writer, so records from this class and from tagWriter interleave in one stream. writeContent
 * then follows one of two fixed record orders chosen by inheritStyle. Several write helpers emit
 * their record only when the source holds a value for their key. collectChildren and linkNodes
 * build, from a node list, the list a target keeps under key 0x13EC.
 */
package app.render;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Writes the properties of a {@link ChartSeriesProperties} element as tagged binary records.
 */
public final class SwfShapeEncoder extends BaseShapeWriter implements DrawListener {
    /**
     * Ordering used for the 0xD62F grouping in writeContent.
     */
    public static Comparator depthComparator = new EntryOrderComparator();
    public static Comparator indexComparator = new LayerComparator();
    // The table properties a table style record leaves out where its own value equals them.
    public static ChartSeriesProperties SHAPE_DEFAULTS = ChartSeriesProperties.defaultInstance;

    /**
     * Set by wrapNode; selects which of the two record orders writeContent writes.
     */
    public boolean inheritStyle;
    /**
     * The node as passed to wrapNode, even when source holds its table-style form.
     */
    public ChartSeriesProperties element;
    /**
     * Gives firstOffset and lastOffset for row positions, and wrapAllowed, which wrapNode checks.
     */
    public LineBreakContext viewport;
    /**
     * Has no output until wrapNode assigns the writer. Its rows are replaced at the start of each
     * writeContent.
     */
    public TagWriter tagWriter;
    /**
     * One instance per encoder; linkNodes adds this same object for every node without a layer
     * link.
     */
    public DocumentSettings emptyState;

    public SwfShapeEncoder(DocumentContext ctx) {
        super(ctx);
        this.emptyState = new DocumentSettings();
        this.tagWriter = new TagWriter();
    }

    /**
     * Sets a fresh list under 0x13EC on target with one entry per node, in iteration order. With
     * inherit, each entry is the store's withTableStyle() form instead of the store itself.
     */
    public static void collectChildren(RtfItemList nodes, ChartSeriesProperties target, boolean inherit) {
        ArrayList container = new ItemList();
        target.setOwn(0x13EC, container);
        NodeIterator iterator = new NodeIterator<>(nodes);
        while (iterator.hasNext()) {
            CellRef node = (CellRef) iterator.next();
            Object props = inherit ? node.propertyStore.withTableStyle() : node.propertyStore;
            container.add(props);
            container.size();
        }
    }

    @Override
    public final void writeContent() {
        if (inheritStyle) {
            // Assigned before anything else, because the merge and adjust loops below read the
            // rows through tagWriter.rows.
            tagWriter.rows = ((ChartSeriesProperties) source).getSelection();
            int mode = ((ChartSeriesProperties) source).getChartType();
            // Integer division: stacking mode 3 and chart type 2 give 2.
            int categoryIndex = (((ChartSeriesProperties) source).getStackingMode() + mode) / 2;
            int baseId = viewport.firstOffset + categoryIndex;
            // The stored category index is offset by baseId; with firstOffset 100, categoryIndex 2
            // and a category index of 5, the value is 107.
            writer.writeShortPair(0x9601, ((ChartSeriesProperties) source).getCategoryIndex() + baseId);
            // Inside a sub block the row-count record is left out.
            if (!inSubBlock) {
                // Row count is stored above the low byte
                tagWriter.output.writeShortInt(0x7621, (tagWriter.rows.size() << 8) + 23592960);
            }
            // Widths are written once here before any merging, and again with true after the
            // vertical adjustments.
            tagWriter.writeTableWidths(false);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3010, 0x7623, tagWriter);
            if (!inSubBlock & true) {
                writer.writeShortPair(0x563A, ((ChartSeriesProperties) source).getRoundedCorners());
            }
            // Here 0x9602 is written only for a non-zero index; the other branch writes it
            // whenever key 4020 is present, even when the index is zero.
            if (!inSubBlock && categoryIndex != 0) {
                writer.writeShortPair(0x9602, categoryIndex);
            }
            writeSmoothFlag();
            writeBoolAt(0x3404, 4040);
            writeRotation();
            // These shading calls read the selection of element, which keeps the original node
            // even when source holds its inherited set.
            tagWriter.writeShadingFor(element.getSelection(), 0xD609);
            writeShortRefAt(0x560B, 4380);
            writeFlags();
            writeAlignment(0x360D, 4150, 4160);
            writeRangeValue(0x940E, 4170, 4180, true);
            writeOffsetValue(0x940F, 4190, 4200, true);
            writeShortRefAt(0x9410, 4210);
            writeShortRefAt(0x9411, 4220);
            tagWriter.writeShadingFor(element.getSelection(), 0xD60C);
            tagWriter.writeShadingFor(element.getSelection(), 0xD612);
            // Merge each run of rows that starts at a row of kind 1
            int groupStart = -1;
            // Rows of kind 2 or other kinds extend a run, and the next row of kind 0 or 1 ends it.
            // Kinds [1, 2, 2, 0, 1, 2] merge rows 0 to 3 here and 4 to 6 below. Two adjacent
            // kind-1 rows each form their own run.
            for (int row = 0; row < tagWriter.rows.size(); row++) {
                int kind = tagWriter.rows.getItem(row).getHorizontalMerge();
                if (kind == 1 || kind == 0) {
                    if (groupStart >= 0) {
                        tagWriter.mergeRows(groupStart, row);
                    }
                    if (kind == 1) {
                        groupStart = row;
                    } else {
                        groupStart = -1;
                    }
                }
            }
            // Closes a run that reaches the last row, using the row count as its end.
            if (groupStart >= 0) {
                tagWriter.mergeRows(groupStart, tagWriter.rows.size());
            }
            writeGradients(true);
            writeTransparency();
            writeBoolAt(0x3615, 4240);
            tagWriter.writeShadingFor(element.getSelection(), 0xD616);
            writeOptionalInt(0xF617, 4250);
            writeOptionalInt(0xF618, 4260);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3050, 0x7629, tagWriter);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3060, 0xD62C, tagWriter);
            writeShortRefAt(0x941E, 4270);
            writeShortRefAt(0x941F, 4280);
            // Vertical merge 1 adjusts the row by 3 and merge 2 by 1; other values leave the row
            // alone.
            for (int row = 0; row < tagWriter.rows.size(); row++) {
                if (tagWriter.rows.getItem(row).getVerticalMerge() == 1) {
                    tagWriter.adjustRow(row, 3);
                } else if (tagWriter.rows.getItem(row).getVerticalMerge() == 2) {
                    tagWriter.adjustRow(row, 1);
                }
            }
            tagWriter.writeTableWidths(true);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3190, 0xF636, tagWriter);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3180, 0xD639, tagWriter);
            DictionaryEntries.groupByKey(((ChartSeriesProperties) source).getSelection(), 0xD62F, tagWriter, depthComparator);
            DictionaryEntries.emitGrouped(((ChartSeriesProperties) source).getSelection(), 3220, 0xD642, tagWriter);
            tagWriter.writeCellBorders();
            writeBoolFlagAt(0x3465, 4350);
            DictionaryEntries.groupByKey(((ChartSeriesProperties) source).getSelection(), 0xD632, tagWriter, DictionaryEntries.comparator);
            tagWriter.writeSprm(0xD633, 0x0F, ((ChartSeriesProperties) source).getOwn(4290));
            writeLinkedAt(0xD660, 4330);
            // Passes this encoder as the DrawListener.
            DictionaryEntries.emitEntries((ChartSeriesProperties) source, this, DictionaryEntries.comparator);
            writeBoolFlagAt(0x3466, 4360);
            tagWriter.writeCellShading(0xD670);
            tagWriter.writeCellShading(0xD671);
            tagWriter.writeCellShading(0xD672);
            writeOptionalInt(0xF661, 4340);
            writeTextAt(0x7479, 4400);
            writeOpacity(true);
        } else {
            tagWriter.rows = ((ChartSeriesProperties) source).getSelection();
            // The plain branch writes opacity first under code 0x5400, with the mode normalized
            // for smooth sources.
            writeOpacity(false);
            if (((ChartSeriesProperties) source).hasAttribute(4020) && !inSubBlock) {
                writer.writeShortPair(0x9602, (((ChartSeriesProperties) source).getStackingMode() + ((ChartSeriesProperties) source).getChartType()) / 2);
            }
            writeSmoothFlag();
            writeBoolAt(0x3404, 4040);
            writeGradients(false);
            // Gradients appear twice in this branch: here with the 0xD605 header and later with
            // 0xD613.
            writeRotation();
            // Row table: header, running row positions, then one record per row
            int baseOffset = viewport.firstOffset;
            int nestedOffset = viewport.lastOffset;
            int categoryIndex = ((ChartSeriesProperties) source).getCategoryIndex();
            tagWriter.output.writeShort((short) 0xD608);
            // Counts one byte for the row count plus n+1 shorts of positions. With 3 rows that is
            // 9, and blockLength is 60 + 9 + 1 = 70, at 20 bytes per row record.
            int headerLength = (tagWriter.rows.size() + 1) * 2 + 1;
            int blockLength = tagWriter.rows.size() * 20 + headerLength + 1;
            tagWriter.output.writeShort((short) blockLength);
            tagWriter.output.writeByte((byte) tagWriter.rows.size());
            // Inside a sub block, positions start from lastOffset instead of firstOffset. Each
            // following short is a running sum of widths, so n rows give n+1 positions: base 100,
            // category 2 and widths 50 and 30 give 102, 152 and 182.
            int position = (inSubBlock ? nestedOffset : baseOffset) + categoryIndex;
            tagWriter.output.writeShort((short) position);
            for (int row = 0; row < tagWriter.rows.size(); row++) {
                position += tagWriter.rows.getItem(row).getWidth();
                tagWriter.output.writeShort((short) position);
            }
            for (int row = 0; row < tagWriter.rows.size(); row++) {
                DocumentSettings item = tagWriter.rows.getItem(row);
                // Bit 0 and bit 1 mark horizontal merge 1 and 2. Row count starts at bit 2; bit 5
                // marks any vertical merge and bit 6 vertical merge 1. Vertical alignment starts
                // at bit 7 and unit type at bit 9. Bit 12 is set when 3190 is true, and bit 13
                // when 3180 is false. Horizontal 1, row count 1, vertical 2, alignment 1, unit 3
                // and 3180 true give 1 | 4 | 32 | 128 | 1536 = 1701.
                int flags = (item.getHorizontalMerge() == 1 ? 1 : 0)
                        | (item.getHorizontalMerge() == 2 ? 2 : 0)
                        | item.getRowCount() << 2
                        | (item.getVerticalMerge() != 0 ? 32 : 0)
                        | (item.getVerticalMerge() == 1 ? 64 : 0)
                        | item.getVerticalAlignment() << 7
                        | item.getPreferredWidth().unitType << 9
                        | (((Boolean) item.getOrDefault(3190)).booleanValue() ? 4096 : 0)
                        | (((Boolean) item.getOrDefault(3180)).booleanValue() ? 0 : 8192);
                tagWriter.output.writeShort((short) flags);
                tagWriter.output.writeShort((short) item.getPreferredWidth().amount);
                tagWriter.writeItemValue(item, 3110);
                tagWriter.writeItemValue(item, 3120);
                tagWriter.writeItemValue(item, 3130);
                tagWriter.writeItemValue(item, 3140);
            }
            // This branch writes cell shading from tagWriter's own rows, where the inherited
            // branch reads element's selection.
            tagWriter.writeCellShading(0xD609);
            writeFlags();
            writeShortRefAt(0x560B, 4380);
            writeAlignment(0x360D, 4150, 4160);
            writeRangeValue(0x940E, 4170, 4180, true);
            writeOffsetValue(0x940F, 4190, 4200, true);
            writeShortRefAt(0x9410, 4210);
            writeShortRefAt(0x9411, 4220);
            tagWriter.writeCellShading(0xD60C);
            tagWriter.writeCellShading(0xD612);
            writeGradients(true);
            writeTransparency();
            writeBoolAt(0x3615, 4240);
            tagWriter.writeCellShading(0xD616);
            writeOptionalInt(0xF617, 4250);
            writeOptionalInt(0xF618, 4260);
            // One record per key, for the same four keys each row record carries.
            tagWriter.writeKeyedValues(0xD61A, 3110);
            tagWriter.writeKeyedValues(0xD61B, 3120);
            tagWriter.writeKeyedValues(0xD61C, 3130);
            tagWriter.writeKeyedValues(0xD61D, 3140);
            writeShortRefAt(0x941E, 4270);
            writeShortRefAt(0x941F, 4280);
            DictionaryEntries.groupByKey(((ChartSeriesProperties) source).getSelection(), 0xD632, tagWriter, DictionaryEntries.comparator);
            tagWriter.writeSprm(0xD633, 0x0F, ((ChartSeriesProperties) source).getOwn(4290));
            // Here dictionary entries are skipped inside a sub block; the inherited branch always
            // writes them.
            if (!inSubBlock) {
                DictionaryEntries.emitEntries((ChartSeriesProperties) source, this, DictionaryEntries.comparator);
            }
            tagWriter.writeCellBorders();
            writeLinkedAt(0xD660, 4330);
            writeOptionalInt(0xF661, 4340);
            writeBoolFlagAt(0x3465, 4350);
            writeBoolFlagAt(0x3466, 4360);
            tagWriter.writeCellShading(0xD670);
            tagWriter.writeCellShading(0xD671);
            tagWriter.writeCellShading(0xD672);
            writeTextAt(0x7479, 4400);
            // Same code and key that writeOpacity(true) uses in the inherited branch.
            writeShortRefAt(0x548A, 4010);
        }
        // Both branches end with these two records.
        writeTextAt(0x7469, 5015);
        writeSubBlock(0xD667, 0x3668);
    }

    /**
     * Writes nothing unless at least one of keys 4050 to 4100 is set. The length byte covers six
     * entries of 8 or 4 bytes (48 or 24), and all six borders are then passed to renderOrDefault
     * in this fixed order.
     */
    public final void writeGradients(boolean selfGroup) {
        ChartSeriesProperties s = (ChartSeriesProperties) source;
        boolean hasAny = s.hasAttribute(4050) || s.hasAttribute(4060) || s.hasAttribute(4070) || s.hasAttribute(4080) || s.hasAttribute(4090) || s.hasAttribute(4100);
        if (hasAny) {
            writer.writeShort((short) (selfGroup ? 0xD613 : 0xD605));
            writer.writeByte((byte) ((selfGroup ? 8 : 4) * 6));
            ChartWriter.renderOrDefault((BorderFormat) ((ChartSeriesProperties) source).getOwn(4050), writer, selfGroup);
            ChartWriter.renderOrDefault(((ChartSeriesProperties) source).getSecondaryMarker(), writer, selfGroup);
            ChartWriter.renderOrDefault((BorderFormat) ((ChartSeriesProperties) source).getOwn(4070), writer, selfGroup);
            ChartWriter.renderOrDefault(((ChartSeriesProperties) source).getPrimaryOutline(), writer, selfGroup);
            ChartWriter.renderOrDefault(((ChartSeriesProperties) source).getAuxiliaryOutline(), writer, selfGroup);
            ChartWriter.renderOrDefault(((ChartSeriesProperties) source).getSecondaryOutline(), writer, selfGroup);
        }
    }

    /**
     * Writes nothing when the key is absent. Otherwise it writes the code, a length byte of 3 and
     * the value, which must be an Integer and is cut to 16 bits.
     */
    public final void writeOptionalInt(int code, int key) {
        Object value = ((ChartSeriesProperties) source).getOwn(key);
        if (value != null) {
            writer.writeShort((short) code);
            writer.writeByte((byte) 3);
            writer.writeShort((short) ((int) value));
        }
    }

    /**
     * With an inherited style and no wrapping allowed, the table-style form is serialized while
     * element keeps the original node for the shading records.
     */
    public final ChecksumBlob wrapNode(ChartSeriesProperties element, boolean inheritedStyle, LineBreakContext viewport) {
        this.inheritStyle = inheritedStyle;
        this.viewport = viewport;
        tagWriter.output = writer;
        this.element = element;
        return new ChecksumBlob(super.serialize(inheritedStyle && !viewport.wrapAllowed ? (ChartSeriesProperties) element.withTableStyle() : element));
    }

    /**
     * Returns early when neither target nor any node has content. Without a link of its own,
     * target gets a new one with empty properties, copying author and date from the first node
     * that has a link. The 0x13EC list then holds each node's revision properties, or emptyState.
     */
    public final void linkNodes(RtfItemList nodes, ChartSeriesProperties target) {
        boolean hasContent = target.hasContent();
        if (!hasContent) {
            NodeIterator iterator = new NodeIterator<>(nodes);
            while (iterator.hasNext()) {
                if (((CellRef) iterator.next()).propertyStore.hasContent()) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                return;
            }
        }
        RevisionEntry nodeInfo = target.getLayerLink();
        if (nodeInfo == null) {
            NodeIterator iterator = new NodeIterator<>(nodes);
            while (iterator.hasNext()) {
                CellRef n = (CellRef) iterator.next();
                if (n.propertyStore.getLayerLink() != null) {
                    TextStyleSpec i = n.propertyStore.getLayerLink();
                    nodeInfo = new RevisionEntry(new ChartSeriesProperties(), i.author, i.date);
                    target.setOwn(0x271A, nodeInfo);
                    break;
                }
            }
        }
        AttributeContainer wrapper = (ChartSeriesProperties) nodeInfo.revisionProperties;
        ArrayList container = new ItemList();
        wrapper.setOwn(0x13EC, container);
        NodeIterator iterator = new NodeIterator<>(nodes);
        while (iterator.hasNext()) {
            RevisionEntry info = ((CellRef) iterator.next()).propertyStore.getLayerLink();
            container.add(info != null ? info.revisionProperties : emptyState);
            container.size();
        }
    }

    public final void writeTransparency() {
        Object value = ((ChartSeriesProperties) source).getOwn(4230);
        if (value != null) {
            writer.writeShort((short) 0xF614);
            CssWidth w = (CssWidth) value;
            writer.writeByte((byte) w.unitType);
            // Unit type 1 always stores an amount of 0.
            writer.writeShort((short) (w.unitType == 1 ? 0 : w.amount));
        }
    }

    public final void writeFlags() {
        if (inSubBlock) {
            return;
        }
        // Angle 1536 is the one value that writes nothing; other angles are stored XOR 0x0600, so
        // 1537 is written as 1.
        if (((ChartSeriesProperties) source).getAngle() != 1536) {
            writer.writeShort((short) 0x7416);
            writer.writeShort((short) 0);
            writer.writeShort((short) (0x0600 ^ ((ChartSeriesProperties) source).getAngle()));
        }
    }

    public final void writeRotation() {
        ModeValue value = (ModeValue) ((ChartSeriesProperties) source).getRaw(4120);
        if (value != null) {
            // Kind 1 negates the value: an effective value of 90 is written as -90.
            int v = value.kind == 1 ? -value.effectiveValue() : value.effectiveValue();
            writer.writeShortPair(0x9407, v);
        }
    }

    public final void writeOpacity(boolean selfGroup) {
        Object value = ((ChartSeriesProperties) source).getOwn(4010);
        if (value != null) {
            // Only the plain branch (selfGroup false) normalizes the mode, and only for smooth
            // sources.
            if (((ChartSeriesProperties) source).isSmooth() && !selfGroup) {
                value = ChartSeriesProperties.normalizeMode((Integer) value);
            }
            writer.writeShortPair(selfGroup ? 0x548A : 0x5400, (Integer) value);
        }
    }

    /**
     * Any row with a horizontal or vertical merge forces a true flag. Otherwise key 4360 decides,
     * the same key the 0x3466 record writes.
     */
    public final void writeSmoothFlag() {
        boolean smooth = false;
        for (int i = 0; i < ((ChartSeriesProperties) source).getSelection().size(); i++) {
            if (((ChartSeriesProperties) source).getSelection().getItem(i).getHorizontalMerge() != 0 || ((ChartSeriesProperties) source).getSelection().getItem(i).getVerticalMerge() != 0) {
                smooth = true;
                break;
            }
        }
        if (smooth) {
            writer.writeShortFlag(0x3403, true);
            return;
        }
        writeBoolFlagAt(0x3403, 4360);
    }

    @Override
    public final int compare(int dir, int sign) {
        // Only the single values 1, 2, 4 and 8 map to keys; combined bits or anything else give 0.
        // The dir argument is not used.
        switch (sign) {
            case 1:
                return 4300;
            case 2:
                return 4020;
            case 4:
                return 4310;
            case 8:
                return 4320;
            default:
                return 0;
        }
    }

    @Override
    public final void emit(int tagCode, int sign, int childKey, int localSign, Object value) {
        // Ignores the tag code, sign and child key; only localSign and value go into the 0xD634
        // record.
        tagWriter.writeSprm(0xD634, localSign, value);
    }

    @Override
    public final void writeEntry(int i) {
        // Throws for every index.
        throw new UnsupportedOperationException();
    }
}
