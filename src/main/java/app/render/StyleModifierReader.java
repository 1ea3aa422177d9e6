/*
 * Decodes table-level formatting modifiers from a DOC stream into attribute keys. The constructor
 * builds a SprmReader over the context's stream and position, passing itself, and handleSprm
 * receives each modifier: it filters by data length and restriction, lets tableInfo try first,
 * then switches on the id, reading the operand and storing results in attrs, in tableInfo.rows as
 * per-cell DocumentSettings, or in styles.cellProps. State carries across calls: reader is
 * replaced on each decoded call, attrs can be redirected to a parent set, and row lists built by
 * one modifier are extended by later ones. Only id 0 and unknown ids return false.
 */
package app.render;

import app.core.DataReader;
import app.core.MessageFormatter;

public final class StyleModifierReader
extends PropertyReader
implements SprmListener {
    public SprmReader listReader;
    /**
     * Gets first refusal on each modifier; the cases that build rows (54792, 30241, 13928) use it
     * without a null check, so it must be set before those ids arrive.
     */
    public SprmApplier tableInfo;
    public ChartSeriesProperties paragraphTable;
    public int tableDepth;

    public StyleModifierReader(Context3 readState) {
        super(readState);
        this.listReader = new SprmReader(this, readState.stream, readState.position);
    }

    /**
     * Returns true once a modifier has been consumed or deliberately skipped.
     */
    @Override
    public final boolean handleSprm(int sprm, int dataLength, int structureSize, DataReader dataReader) {
        AttributeContainer container;
        int n3;
        int n4;
        // Only data length 5 is decoded; any other length is reported as handled without reading
        // the operand.
        if (dataLength != 5) {
            return true;
        }
        // Set before the switch because the helpers (readOperand, readBorder,
        // applyShortOperand) read from this.reader, not from the parameter.
        this.reader = dataReader;
        // In a restricted context only ids accepted by PropertyReader.isSpecialId go on; the rest
        // are skipped as handled.
        if (this.context.isRestricted() && !PropertyReader.isSpecialId(sprm)) {
            return true;
        }
        // When tableInfo consumes the modifier nothing below runs, so its ids take precedence over
        // this switch.
        if (this.tableInfo != null && this.tableInfo.handleSprm(sprm, dataLength, structureSize, dataReader)) {
            return true;
        }
        switch (sprm) {
            case 21642: {
                // When attrs is not a ChartSeriesProperties the operand short is not read at all.
                if (this.attrs instanceof ChartSeriesProperties) {
                    ((ChartSeriesProperties)this.attrs).setSeriesCount(dataReader.readShort());
                }
                return true;
            }
            // The three border variants differ only in the level passed on: 3, 2 and 1.
            case 54803: {
                this.applyBorderLevels(3);
                return true;
            }
            case 54789: {
                this.applyBorderLevels(2);
                return true;
            }
            case 197: {
                this.applyBorderLevels(1);
                return true;
            }
            // Rebuilds the cell list: a fresh list replaces attribute 5100 and tableInfo.rows, so
            // earlier cells are dropped. The operand is a cell count, count+1 boundary shorts,
            // then optional per-cell descriptors, all read through tableInfo's reader.
            case 54792: {
                int version;
                int n5;
                int n7;
                DocumentSettings para3;
                ItemList itemList = new ItemList();
                ((ChartSeriesProperties)this.attrs).setOwn(5100, itemList);
                SprmApplier sprmApplier = this.tableInfo;
                sprmApplier.rows = itemList;
                int operandStart = (int)sprmApplier.reader.stream.getPosition();
                // The count is unsigned, 0 to 255; a count of 0 still reads one boundary and adds
                // no cells.
                int cellCount = sprmApplier.reader.readByte() & 0xFF;
                int[] nArray = new int[cellCount + 1];
                for (n7 = 0; n7 < nArray.length; ++n7) {
                    nArray[n7] = sprmApplier.reader.readShort();
                }
                n7 = nArray[0];
                for (int cell = 0; cell < cellCount; ++cell) {
                    para3 = new DocumentSettings();
                    // Bytes consumed since the operand began; descriptors are read only while this
                    // stays below structureSize, so trailing cells get a width but no flags.
                    n5 = (int)sprmApplier.reader.stream.getPosition() - operandStart;
                    if (n5 < structureSize) {
                        boolean bl;
                        int value;
                        if (Fib.isOldFormat(sprmApplier.version)) {
                            n5 = sprmApplier.reader.readShort();
                            bl = (n5 & 2) != 0;
                            // Bit 0 gives 1, otherwise bit 1 gives 2, otherwise nothing is stored.
                            value = (n5 & 1) != 0 ? 1 : (bl ? 2 : 0);
                            if (value != 0) {
                                para3.setOwn(3040, value);
                            }
                            // The old format follows the flags with four cell borders, keys 3110
                            // to 3140, in that order.
                            sprmApplier.applyCellBorder(para3, 3110);
                            sprmApplier.applyCellBorder(para3, 3120);
                            sprmApplier.applyCellBorder(para3, 3130);
                            sprmApplier.applyCellBorder(para3, 3140);
                        } else {
                            n5 = sprmApplier.reader.readShort();
                            bl = (n5 & 2) != 0;
                            value = (n5 & 1) != 0 ? 1 : (bl ? 2 : 0);
                            if (value != 0) {
                                para3.setOwn(3040, value);
                            }
                            // Decoding example for flags 0x0245: bit 0 sets 3040 to 1, bits 2 to 4
                            // give 1 for 3050, bit 6 sets 3030 to 1, bits 7 and 8 are clear so
                            // 3060 is skipped, and bits 9 to 11 give unit 1 for 3020.
                            if ((value = (n5 & 0x1C) >> 2) != 0) {
                                para3.setOwn(3050, value);
                            }
                            bl = (n5 & 0x20) != 0;
                            value = (n5 & 0x40) != 0 ? 1 : (bl ? 2 : 0);
                            if (value != 0) {
                                para3.setOwn(3030, value);
                            }
                            if ((value = (n5 & 0x180) >> 7) != 0) {
                                para3.setOwn(3060, value);
                            }
                            int widthUnit = (n5 & 0xE00) >> 9;
                            // The amount short is read even when the unit is 0, which keeps the
                            // stream in step with the next descriptor.
                            short widthAmount = sprmApplier.reader.readShort();
                            if (widthUnit != 0) {
                                para3.setOwn(3020, new CssWidth(widthUnit, widthAmount));
                            }
                            if ((n5 & 0x1000) != 0) {
                                para3.setOwn(3190, Boolean.TRUE);
                            }
                            if ((n5 & 0x2000) != 0) {
                                para3.setOwn(3180, Boolean.FALSE);
                            }
                            sprmApplier.applyCellShading(para3, 3110);
                            sprmApplier.applyCellShading(para3, 3120);
                            sprmApplier.applyCellShading(para3, 3130);
                            sprmApplier.applyCellShading(para3, 3140);
                        }
                    }
                    // Cell width is the gap between adjacent boundaries, e.g. boundaries 100, 1540
                    // and 3000 give widths 1440 and 1460, and the first boundary 100 is stored
                    // under 5102.
                    n5 = nArray[cell + 1] - nArray[cell];
                    para3.setWidth(n5);
                    version = sprmApplier.version;
                    // At version 193 or lower the boundary width always overrides 3020; up to 217
                    // it fills 3020 only when the descriptor set none; later versions keep what
                    // was read.
                    if (version <= 193 || version <= 217 && !para3.contains(3020)) {
                        para3.setOwn(3020, CssWidth.ofPixels(n5));
                    }
                    doc.util.Strings.addItem(sprmApplier.rows, para3);
                }
                ((ChartSeriesProperties)this.attrs).setOwn(5102, n7);
                // When neither 4020 nor 4320 is present, chart type and stacking mode are both set
                // to 0.
                if (!(((ChartSeriesProperties)this.attrs).contains(4020) || ((ChartSeriesProperties)this.attrs).contains(4320))) {
                    ((ChartSeriesProperties)this.attrs).setChartType(0);
                    ((ChartSeriesProperties)this.attrs).setStackingModeValue(0);
                }
                return true;
            }
            case 13436: {
                this.attrs.setOwn(3060, (dataReader.readByte() & 0xFF));
                return true;
            }
            case 54835: {
                // The two leading bytes are skipped; the third selects which values the width
                // applies to.
                dataReader.readByte();
                dataReader.readByte();
                n3 = dataReader.readByte() & 0xFF;
                CssWidth cssWidth = this.readOperand();
                // The operand is consumed either way, but only selector 15 with a pixel width
                // stores 4290.
                if (n3 != 15 || !cssWidth.isPixels()) {
                    return true;
                }
                this.attrs.setOwn(4290, cssWidth.amount);
                return true;
            }
            case 54836: {
                dataReader.readByte();
                dataReader.readByte();
                n3 = dataReader.readByte() & 0xFF;
                CssWidth cssWidth = this.readOperand();
                if (cssWidth.isPixels()) {
                    n4 = cssWidth.amount;
                } else {
                    Object[] objectArray = new Object[]{};
                    ChartWriter.logFormatted(this.context.owner, 16777216, (byte)11, "Invalid table padding spacing read, replaced with defaults.", objectArray);
                    n4 = 0;
                    // A non-pixel width is logged and replaced by 0, and the mask keeps only bits
                    // 1 and 3; e.g. selector 0x0F becomes 0x0A, so only 4020 and 4320 (3090 and
                    // 3100 inside a conditional) are set to 0.
                    n3 &= 0xA;
                }
                if ((n3 & 2) != 0) {
                    // Each selector bit writes one side; inside a conditional block the 3070 to
                    // 3100 keys are used instead of the 4020 to 4320 keys.
                    this.attrs.setOwn(this.inConditional ? 3090 : 4020, n4);
                }
                if ((n3 & 1) != 0) {
                    this.attrs.setOwn(this.inConditional ? 3070 : 4300, n4);
                }
                if ((n3 & 4) != 0) {
                    this.attrs.setOwn(this.inConditional ? 3080 : 4310, n4);
                }
                if ((n3 & 8) != 0) {
                    this.attrs.setOwn(this.inConditional ? 3100 : 4320, n4);
                }
                return true;
            }
            case 54399: 
            case 54912: 
            case 54913: 
            case 54914: 
            case 54915: 
            case 54916: 
            case 54917: 
            case 54918: {
                int borderKey;
                // A wrong structure size is logged and skipped without reading the border.
                if (structureSize != 8) {
                    Object[] objectArray = new Object[]{sprm};
                    ChartWriter.logFormatted(this.context.owner, 16777216, (byte)11, "Invalid table formatting modifier 0x{0:x4}, ignored.", objectArray);
                    return true;
                }
                switch (sprm) {
                    case 54399: {
                        borderKey = 3110;
                        break;
                    }
                    case 54917: {
                        borderKey = 3150;
                        break;
                    }
                    case 54918: {
                        borderKey = 3160;
                        break;
                    }
                    case 54913: {
                        borderKey = 3120;
                        break;
                    }
                    case 54914: {
                        borderKey = 3140;
                        break;
                    }
                    case 54912: {
                        borderKey = 3130;
                        break;
                    }
                    case 54916: {
                        borderKey = 3210;
                        break;
                    }
                    case 54915: {
                        borderKey = 3200;
                        break;
                    }
                    // Unreachable, because the enclosing cases admit only the eight ids above.
                    default: {
                        borderKey = 0;
                    }
                }
                this.readBorder(borderKey, 3);
                return true;
            }
            case 54887: {
                this.readDrawing(new ChartSeriesProperties(), false);
                return true;
            }
            case 37904: {
                n3 = dataReader.readShort();
                this.attrs.setOwn(4210, n3);
                return true;
            }
            case 37905: {
                n3 = dataReader.readShort();
                this.attrs.setOwn(4220, n3);
                return true;
            }
            case 37919: {
                n3 = dataReader.readShort();
                this.attrs.setOwn(4280, n3);
                return true;
            }
            case 37918: {
                n3 = dataReader.readShort();
                this.attrs.setOwn(4270, n3);
                return true;
            }
            case 37895: {
                n4 = dataReader.readShort();
                // The sign becomes the mode and the magnitude the amount: 0 gives mode 2 with 0, a
                // positive short mode 0, a negative one mode 1, e.g. -720 gives ModeValue(1, 720).
                n3 = n4 == 0 ? 2 : (n4 > 0 ? 0 : 1);
                this.attrs.setOwn(4120, new ModeValue(n3, Math.abs(n4)));
                return true;
            }
            case 54890: {
                this.readConditionalFormat(this, dataReader, structureSize, 2);
                return true;
            }
            case 63073: {
                this.applyShortOperand(4340);
                return true;
            }
            case 13448: {
                this.attrs.setOwn(4500, (dataReader.readByte() & 0xFF));
                return true;
            }
            case 13449: {
                this.attrs.setOwn(4510, (dataReader.readByte() & 0xFF));
                return true;
            }
            case 63000: {
                this.applyShortOperand(4260);
                return true;
            }
            case 62999: {
                // Besides 4250, a nonzero pixel amount is also copied into 4251.
                n4 = this.applyShortOperand(4250);
                if (n4 != 0) {
                    this.attrs.setOwn(4251, n4);
                }
                return true;
            }
            case 37902: {
                this.setRightBorderStyle(4170, 4180, true);
                return true;
            }
            case 37903: {
                this.setLeftBorderStyle(4190, 4200, true);
                return true;
            }
            case 13837: {
                this.setBorderStyles(4150, 4160);
                return true;
            }
            case 13315: {
                // The operand is read and inverted before the position check, so the stream
                // advances even when the value is dropped at position 257 or above.
                boolean bl = !dataReader.readBoolean();
                if (this.context.position >= 257) {
                    return true;
                }
                this.attrs.setOwn(4360, bl);
                return true;
            }
            case 13414: {
                // Same inverted flag as 13315, with no position limit.
                boolean bl = !dataReader.readBoolean();
                this.attrs.setOwn(4360, bl);
                return true;
            }
            case 30241: {
                // Creates the row list only when none exists; the cells below are appended to it,
                // not replacing earlier ones.
                if (this.tableInfo.rows == null) {
                    ItemList itemList = new ItemList();
                    ((ChartSeriesProperties)this.attrs).setOwn(5100, itemList);
                    this.tableInfo.rows = itemList;
                }
                SprmApplier applier = this.tableInfo;
                applier.reader.readByte();
                n3 = applier.reader.readByte() & 0xFF;
                short s = applier.reader.readShort();
                // Every cell gets the same width, e.g. count 3 with width 1440 appends three cells
                // of 1440.
                for (int cell = 0; cell < n3; ++cell) {
                    DocumentSettings para4 = new DocumentSettings();
                    para4.setWidth(s);
                    doc.util.Strings.addItem(applier.rows, para4);
                }
                return true;
            }
            case 29817: {
                this.attrs.setOwn(4400, dataReader.readInt());
                return true;
            }
            case 22027: {
                container = this.attrs;
                boolean bl = dataReader.readShort() != 0;
                container.setOwn(4380, bl);
                return true;
            }
            case 29801: {
                // Reads from this.reader, which was set to dataReader above, so it is the same
                // stream.
                this.attrs.setOwn(5015, this.reader.readInt());
                return true;
            }
            case 13316: {
                container = this.attrs;
                boolean bl = dataReader.readByte() == 1;
                container.setOwn(4040, bl);
                return true;
            }
            case 38401: {
                this.tableDepth = dataReader.readShort();
                this.attrs.setOwn(5108, this.tableDepth);
                return true;
            }
            case 38402: {
                int value = dataReader.readShort();
                this.attrs.setOwn(5109, value);
                // Chart type and stacking mode take the value only at context position 193 or
                // below.
                if (this.context.position > 193) return true;
                ((ChartSeriesProperties)this.attrs).setChartType(value);
                ((ChartSeriesProperties)this.attrs).setStackingModeValue(value);
                return true;
            }
            case 21504: {
                container = this.attrs;
                n3 = dataReader.readShort();
                container.setOwn(5101, n3);
                return true;
            }
            case 22074: {
                ((ChartSeriesProperties)this.attrs).setRoundedCorners(dataReader.readUShort());
                return true;
            }
            case 54919: {
                // The range is read before the branches, so the operand is consumed even when it
                // is then logged and dropped.
                Object object = ChartWriter.readRangeInfo(this.reader, null);
                if (this.inConditional) {
                    this.attrs.setOwn(3170, object);
                    return true;
                }
                // Outside a conditional the value goes to the style's cell properties; with no
                // styles it is logged and discarded.
                if (this.styles == null) {
                    Object[] objectArray = new Object[]{};
                    ChartWriter.logFormatted(this.context.owner, 16777216, (byte)11, "Unexpected shading information occurred outside table style definition while reading DOC file.", objectArray);
                    return true;
                }
                this.styles.cellProps.setOwn(3170, object);
                return true;
            }
            case 54880: {
                this.convertProperty(4330);
                return true;
            }
            case 13845: {
                container = this.attrs;
                boolean bl = dataReader.readByte() == 1;
                container.setOwn(4240, bl);
                return true;
            }
            case 13413: {
                container = this.attrs;
                // Stored inverted: a zero byte sets true.
                boolean bl = dataReader.readByte() == 0;
                container.setOwn(4350, bl);
                return true;
            }
            case 62996: {
                // Stores the whole CssWidth, unit included, unlike applyShortOperand, which keeps
                // only pixel amounts.
                this.attrs.setOwn(4230, this.readOperand());
                return true;
            }
            case 13928: {
                // When the flag is set, attrs is switched to the parent properties for the calls
                // that follow, so later modifiers write there.
                if (this.reader.readBoolean()) {
                    ChartSeriesProperties parent = (ChartSeriesProperties)((ChartSeriesProperties)this.attrs).getLayerLink().revisionProperties;
                    // A parent without rows gets one empty DocumentSettings per entry in the
                    // current selection, and tableInfo.rows follows it; a parent that already has
                    // rows keeps them and tableInfo.rows is not changed.
                    if (!parent.contains(5100)) {
                        ItemList itemList = new ItemList();
                        parent.setOwn(5100, itemList);
                        for (int cell = 0; cell < ((ChartSeriesProperties)this.attrs).getSelection().size(); ++cell) {
                            itemList.add(new DocumentSettings());
                            itemList.size();
                        }
                        this.tableInfo.rows = itemList;
                    }
                    this.attrs = parent;
                }
                return true;
            }
            case 29706: {
                dataReader.readShort();
                // The first short is skipped; the second has bits 9 and 10 flipped by the XOR
                // before it is stored in 4140.
                this.attrs.setOwn(4140, dataReader.readShort() ^ 0x600);
                return true;
            }
            case 0: {
                // Id 0 ends with false and no warning.
                return false;
            }
        }
        // Unknown ids are logged as a warning and reported as not handled.
        this.logWarning(MessageFormatter.format("Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", sprm));
        return false;
    }

    /**
     * Reads six borders in fixed key order, 4050 to 4100, each consuming its own part of the
     * operand, so the order must match the stream.
     */
    public final void applyBorderLevels(int n) {
        this.readBorder(4050, n);
        this.readBorder(4060, n);
        this.readBorder(4070, n);
        this.readBorder(4080, n);
        this.readBorder(4090, n);
        this.readBorder(4100, n);
    }

    /**
     * Stores and returns the amount only for pixel widths; otherwise it returns 0 and leaves attrs
     * untouched, though the operand is consumed either way.
     */
    public final int applyShortOperand(int n) {
        CssWidth cssWidth = this.readOperand();
        if (cssWidth.isPixels()) {
            this.attrs.setOwn(n, cssWidth.amount);
        }
        return cssWidth.isPixels() ? cssWidth.amount : 0;
    }

    /**
     * Reads an unsigned unit byte then a signed amount short; unit 19 is mapped to 3, so bytes 19
     * and 500 give CssWidth(3, 500).
     */
    public final CssWidth readOperand() {
        int n = this.reader.readByte() & 0xFF;
        if (n == 19) {
            n = 3;
        }
        short s = this.reader.readShort();
        return new CssWidth(n, s);
    }

    /**
     * Copies attribute n from page into attrs, creating attrs when it is null; when page is null
     * or lacks n, the given attrs comes back unchanged, possibly null.
     */
    public static ChartSeriesProperties ensureChild(ReferenceNode page, ChartSeriesProperties attrs, int n) {
        if (page == null) {
            return attrs;
        }
        if (!page.contains(n)) {
            return attrs;
        }
        if (attrs == null) {
            attrs = new ChartSeriesProperties();
        }
        page.copyAttribute(n, attrs, false);
        return attrs;
    }
}
