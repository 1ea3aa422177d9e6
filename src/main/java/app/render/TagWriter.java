/*
 * Serialises table-row properties as binary sprm records into output. Each record begins with the
 * sprm code as a short, usually followed by a length byte that counts the bytes after it, then
 * first and limit cell indices as single bytes, then the operand. rows supplies the per-cell
 * attribute containers that the shading, width, color and border writers read by key. As a
 * DrawListener, emit receives cell ranges and routes each sprm code to its encoder, while compare
 * maps border and padding sides to attribute keys.
 */
package app.render;

import app.core.MessageFormatter;

public final class TagWriter implements DrawListener {
    /**
     * Written for cells whose shading is missing or inherited, so every cell still fills a
     * fixed-size slot.
     */
    public static RangeInfo NO_SHADING = new RangeInfo();
    /**
     * Used in writeKeyedValues for cells without a color border of their own.
     */
    public static BorderFormat AUTO_COLOR = new BorderFormat();

    public StreamWriter output;
    /**
     * Per-cell attribute containers indexed by cell position; writeShadingFor replaces this list
     * for the length of one call.
     */
    public ItemList rows;

    /**
     * The runtime type of value depends on sprm (Integer, BorderFormat or Boolean), and an
     * unhandled sprm throws IllegalStateException.
     */
    @Override
    public final void emit(int sprm, int firstCell, int limitCell, int sides, Object value) {
        StreamWriter stream;
        int intValue;
        switch (sprm) {
            // 30243 and 30249 carry no length byte: the sprm, two cell bytes, then the value as a
            // short; 30249 writes nothing for 0.
            case 30243:
                intValue = ((Integer) value).intValue();
                stream = this.output;
                stream.writeShort((short) sprm);
                stream.writeByte((byte) firstCell);
                stream.writeByte((byte) limitCell);
                stream.writeShort((short) intValue);
                return;
            case 30249:
                intValue = ((Integer) value).intValue();
                if (intValue != 0) {
                    stream = this.output;
                    stream.writeShort((short) 30249);
                    stream.writeByte((byte) firstCell);
                    stream.writeByte((byte) limitCell);
                    stream.writeShort((short) intValue);
                    return;
                }
                return;
            case 54828:
                int intValue2 = ((Integer) value).intValue();
                if (intValue2 != 0) {
                    stream = this.output;
                    stream.writeShort((short) sprm);
                    // The length byte 3 counts the three bytes after it: firstCell, limitCell and the value
                    // truncated to a byte.
                    stream.writeByte((byte) 3);
                    stream.writeByte((byte) firstCell);
                    stream.writeByte((byte) limitCell);
                    stream.writeByte((byte) intValue2);
                    return;
                }
                return;
            case 54831:
                writeBorder(firstCell, limitCell, (BorderFormat) value, sides, sprm);
                return;
            case 54834:
                writeRowSprm(sprm, firstCell, limitCell, sides, (Integer) value);
                return;
            case 54837:
                // firstCell is also the row index. value is ignored, and width type and width come from
                // that cell.
                writeTableCellWidth(firstCell, limitCell, this.rows.getItem(firstCell).getPreferredWidth().unitType, this.rows.getItem(firstCell).getPreferredWidth().amount);
                return;
            // A record is written only when value is false, while 54850 below writes only when it
            // is true; both use the byte 1 as operand.
            case 54841:
                if (!((Boolean) value).booleanValue()) {
                    stream = this.output;
                    stream.writeShort((short) sprm);
                    stream.writeByte((byte) 3);
                    stream.writeByte((byte) firstCell);
                    stream.writeByte((byte) limitCell);
                    stream.writeByte((byte) 1);
                    return;
                }
                return;
            case 54850:
                if (((Boolean) value).booleanValue()) {
                    stream = this.output;
                    stream.writeShort((short) sprm);
                    stream.writeByte((byte) 3);
                    stream.writeByte((byte) firstCell);
                    stream.writeByte((byte) limitCell);
                    stream.writeByte((byte) 1);
                    return;
                }
                return;
            // Same layout as 54850 but with no length byte after the code.
            case 63030:
                if (((Boolean) value).booleanValue()) {
                    stream = this.output;
                    stream.writeShort((short) sprm);
                    stream.writeByte((byte) firstCell);
                    stream.writeByte((byte) limitCell);
                    stream.writeByte((byte) 1);
                    return;
                }
                return;
            default:
                throw new IllegalStateException(MessageFormatter.format("Not implemented for {0} value.", sprm));
        }
    }

    /**
     * Length byte 5 counts the two cell bytes, the unit byte and the two-byte width, so the whole
     * record is 2 + 1 + 5 = 8 bytes.
     */
    public final void writeTableCellWidth(int i, int endCell, int widthUnit, int width) {
        this.output.writeShort((short) 54837);
        this.output.writeByte((byte) 5);
        this.output.writeByte((byte) i);
        this.output.writeByte((byte) endCell);
        this.output.writeByte((byte) widthUnit);
        this.output.writeShort((short) width);
    }

    /**
     * The cells kind*22 up to (kind+1)*22 are scanned for attribute 3170, and nothing is written
     * if none has it; for example, kind 1 with 30 rows scans cells 22 to 29.
     */
    public final void writeCellShading(int sprm) {
        // Each sprm group covers up to 22 cells.
        int kind = WordStringCodec.getSprmKind(sprm);
        int i = kind * 22;
        boolean hasShading = false;
        int iMin = Math.min(this.rows.size(), (kind + 1) * 22);
        for (; i < iMin; i++) {
            if (this.rows.getItem(i).hasAttribute(3170)) {
                hasShading = true;
                break;
            }
        }
        if (hasShading) {
            int kind2 = WordStringCodec.getSprmKind(sprm);
            // 54793 is the narrow form, which covers every row from cell 0 at 2 bytes per cell;
            // any other sprm covers only its 22-cell group at 10 bytes per cell.
            boolean wide = sprm != 54793;
            int start = 0;
            int iMin2;
            if (wide) {
                int groupStart = kind2 * 22;
                if (groupStart >= this.rows.size()) {
                    return;
                }
                start = groupStart;
                iMin2 = Math.min(this.rows.size(), (kind2 + 1) * 22);
            } else {
                iMin2 = this.rows.size();
            }
            // Worked example: a full wide group is 22 × 10 = 220 bytes, exactly the limit, and the
            // narrow form fits 110 cells (110 × 2 = 220); anything longer throws.
            int length = (iMin2 - start) * (wide ? 10 : 2);
            if (length <= 220) {
                this.output.writeShort((short) sprm);
                this.output.writeByte((byte) length);
                for (int cell = start; cell < iMin2; cell++) {
                    RangeInfo style = (RangeInfo) this.rows.getItem(cell).getOwn(3170);
                    // Missing or inherited shading is written as NO_SHADING, so each cell keeps
                    // its slot width in the record.
                    if (style == null || style.hasParent()) {
                        style = NO_SHADING;
                    }
                    StreamWriter streamWriter = this.output;
                    if (wide) {
                        ChartWriter.writeBoundingBox(style, streamWriter);
                    } else {
                        ChartWriter.writeShortPacked(style, streamWriter);
                    }
                }
                return;
            }
            throw new IllegalStateException("Cell shading sprm is too long.");
        }
    }

    /**
     * Writes one 4-byte value for the border under key i: 0 when it is absent or inherited, -1
     * when its style is 0 and it is marked default, and otherwise its flags through
     * ChartWriter.writeBinaryFlags.
     */
    public final void writeItemValue(DocumentSettings documentSettings, int i) {
        BorderFormat borderFormat = (BorderFormat) documentSettings.getOwn(i);
        if (borderFormat == null || borderFormat.hasParent()) {
            this.output.writeInt(0);
        } else {
            if (borderFormat.getStyle() != 0 || !borderFormat.isDefault) {
                StreamWriter streamWriter = this.output;
                ChartWriter.writeBinaryFlags(borderFormat, streamWriter, false);
                return;
            }
            this.output.writeInt(-1);
        }
    }

    /**
     * Length 6 counts the two cell bytes, the type byte, the fixed byte 3 and the two-byte value.
     * A null obj writes nothing, and a non-null obj must be an Integer.
     */
    public final void writeRowSprm(int i, int firstCell, int endCell, int type, Object obj) {
        if (obj != null) {
            this.output.writeShort((short) i);
            this.output.writeByte((byte) 6);
            this.output.writeByte((byte) firstCell);
            this.output.writeByte((byte) endCell);
            this.output.writeByte((byte) type);
            this.output.writeByte((byte) 3);
            this.output.writeShort((short) ((Integer) obj).intValue());
        }
    }

    /**
     * The length is the border payload (8 bytes for 54831, 4 for any other sprm) plus 3 for the
     * two cell bytes and the side byte, so 54831 gives 11; the boolean tells renderOrDefault which
     * payload size to write, and a null border writes nothing.
     */
    public final void writeBorder(int i, int endCell, BorderFormat borderFormat, int side, int sprm) {
        if (borderFormat == null) {
            return;
        }
        this.output.writeShort((short) sprm);
        this.output.writeByte((byte) (((sprm == 54831) ? 8 : 4) + 3));
        this.output.writeByte((byte) i);
        this.output.writeByte((byte) endCell);
        this.output.writeByte((byte) side);
        ChartWriter.renderOrDefault(borderFormat, this.output, sprm == 54831);
    }

    public final void adjustRow(int index, int verticalMerge) {
        // Fixed 2-byte payload: one cell index and one merge byte.
        this.output.writeShort((short) 54827);
        this.output.writeByte((byte) 2);
        this.output.writeByte((byte) index);
        this.output.writeByte((byte) verticalMerge);
    }

    public final void mergeRows(int start, int end) {
        // No length byte follows this code; the two cell bytes come directly after it.
        this.output.writeShort((short) 22052);
        this.output.writeByte((byte) start);
        this.output.writeByte((byte) end);
    }

    /**
     * Writes the color under key for every cell as a 4-byte ARGB int, preceded by a length of 4
     * bytes per cell, so 5 cells give 20; without rows, not even the sprm code is written.
     */
    public final void writeKeyedValues(int i, int key) {
        if (this.rows == null) {
            return;
        }
        this.output.writeShort((short) i);
        this.output.writeByte((byte) (this.rows.size() * 4));
        for (int cell = 0; cell < this.rows.size(); cell++) {
            BorderFormat borderFormat = (BorderFormat) this.rows.getItem(cell).getOwn(key);
            if (borderFormat == null || borderFormat.hasParent()) {
                borderFormat = AUTO_COLOR;
            }
            this.output.writeInt(ColorPalette.toArgbInt(borderFormat.getColorValue()));
        }
    }

    // Maps a border or padding sprm and its side flag to the attribute key.
    @Override
    public final int compare(int i, int side) {
        // Border sides 1, 2, 4, 8, 16 and 32 map to 3110, 3120, 3130, 3140, 3150 and 3160; any
        // other side throws.
        if (i == 54831) {
            if (side == 1) {
                return 3110;
            }
            if (side == 2) {
                return 3120;
            }
            if (side == 4) {
                return 3130;
            }
            if (side == 8) {
                return 3140;
            }
            if (side != 16) {
                if (side == 32) {
                    return 3160;
                }
                throw new IllegalStateException();
            }
            return 3150;
        } else if (i == 54834) {
            if (side == 1) {
                return 3070;
            }
            if (side == 2) {
                return 3090;
            }
            if (side == 4) {
                return 3080;
            }
            if (side != 8) {
                if (side != 16) {
                    if (side != 32) {
                        throw new IllegalStateException();
                    }
                }
                return 0;
            }
            return 3100;
        } else {
            throw new IllegalStateException(MessageFormatter.format("Not implemented for {0} value.", i));
        }
    }

    public final void writeSprm(int value, int type, Object arg) {
        // Same record as writeRowSprm, fixed to the cell range 0 to 1.
        writeRowSprm(value, 0, 1, type, arg);
    }

    public final void writeShadingFor(ItemList itemList, int sprm) {
        ItemList oldRows = this.rows;
        this.rows = itemList;
        writeCellShading(sprm);
        // Restoring the previous list keeps later writers on the original rows.
        this.rows = oldRows;
    }

    /**
     * With doProcessing, emitGrouped receives key 3020, sprm 54837 and this listener, and emit
     * takes each width from the first cell of a range. Otherwise each cell holding 3020 gets its
     * own one-cell record with unit 3 and getWidth.
     */
    public final void writeTableWidths(boolean doProcessing) {
        if (doProcessing) {
            DictionaryEntries.emitGrouped(this.rows, 3020, 54837, this);
            return;
        }
        for (int i = 0; i < this.rows.size(); i++) {
            if (this.rows.getItem(i).contains(3020)) {
                writeTableCellWidth(i, i + 1, 3, this.rows.getItem(i).getWidth());
            }
        }
    }

    /**
     * For each cell, the borders under keys 3150 (side 16) and 3160 (side 32) are each written
     * twice, as sprm 54816 with a 4-byte payload and as 54831 with an 8-byte payload; null entries
     * are skipped inside writeBorder.
     */
    public final void writeCellBorders() {
        if (this.rows == null) {
            return;
        }
        int i = 0;
        while (i < this.rows.size()) {
            AttributeContainer itemList = this.rows.getItem(i);
            int next = i + 1;
            writeBorder(i, next, (BorderFormat) itemList.getRaw(3150), 16, 54816);
            writeBorder(i, next, (BorderFormat) itemList.getRaw(3150), 16, 54831);
            writeBorder(i, next, (BorderFormat) itemList.getRaw(3160), 32, 54816);
            writeBorder(i, next, (BorderFormat) itemList.getRaw(3160), 32, 54831);
            i = next;
        }
    }
}
