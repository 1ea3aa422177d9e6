/*
 * Applies the operands of table sprms to a list of cells held in rows, which must be set before
 * handleSprm is called. handleSprm acts only on sprm type 5 and dispatches on the sprm code. Each
 * case reads its operand from the reader and sets own properties on cells chosen by index, with
 * every range clamped to the number of cells. Some cases store a property, range and value and
 * share one applyPropertyToRange call at the end. Shading sprms go through applyShadingRange,
 * which reads through the reader field stored on each call.
 */
package app.render;

import app.core.DataReader;
import app.core.DrColor;
import app.core.OutputSink;

/**
 * Specialized sprm listener which applies table sprms to the cells of a row.
 */
public final class SprmApplier implements SprmListener
{

    // Cells the sprms are applied to.
    public ItemList rows;

    // Reader of the current sprm operand.
    public DataReader reader;

    // File format version.
    public int version;


    public SprmApplier(int version)
    {
        this.version = version;
    }

    @Override
    public final boolean handleSprm(int sprm, int sprmType, int opSize, DataReader reader)
    {
        // Sprms of other types are reported as handled without reading any operand bytes.
        if (sprmType != 5) {
            return true;
        }

        // The reader is stored before the null check so the helper methods read the current
        // operand.
        this.reader = reader;

        // Without cells the sprm cannot be applied.
        if (this.rows == null)
        {
            return false;
        }

        // The index is shared by the loops in the 191, border-color and 54882 cases. The border
        // property defaults to 3140, which sprm 54813 keeps.
        int index = 0;
        int borderProperty = 3140;
        int range;
        int property;
        Object value;
        switch (sprm)
        {
            case 191:
            {
                // One format is read, and each cell receives its own format.copy() rather than the
                // shared instance.
                RangeInfo format = ChartWriter.readCellFormat(reader, null);

                for (; index < this.rows.size(); ++index)
                {
                    this.rows.getItem(index).setOwn(3170, format.copy());
                }

                // The position is moved past the rest of the operand, treating 2 bytes as already
                // read. For example, an opSize of 10 skips 8 bytes.
                if (opSize != 2) {
                    OutputSink os = reader.output;
                    os.setPosition(os.getPosition() + (opSize - 2));
                }

                return true;
            }
            case 22052:
            {
                // The first cell gets 3040 = 1 and the following cells up to the exclusive end get
                // 2. For example, first 1 and end 4 mark cell 1 with 1 and cells 2 and 3 with 2.
                // Since end is clamped, the loop never passes the last cell.
                int first = reader.readByte() & 255;
                int end = Math.min(reader.readByte() & 255, this.rows.size());
                if (first < this.rows.size())
                {
                    this.rows.getItem(first).setOwn(3040, 1);
                }

                for (int i = first + 1; i < end; ++i)
                {
                    this.rows.getItem(i).setOwn(3040, 2);
                }

                return true;
            }
            case 30243:
            {
                short cellRange = reader.readInt16();
                short width = reader.readInt16();

                // The width is stored as an int under 3010. Versions up to 193 also get it as a
                // pixel CssWidth under 3020.
                this.applyPropertyToRange(cellRange, 3010, (int) width);
                if (this.version <= 193)
                {
                    this.applyPropertyToRange(cellRange, 3020, CssWidth.ofPixels(width));
                }

                return true;
            }
            case 30249:
                range = reader.readUInt16() & 0xffff;
                value = reader.readUInt16() & 0xffff;
                property = 3050;
                break;
            case 54793:
            case 54796:
            case 54802:
            case 54806:
                // Before version 257 these shading sprms are applied; later versions report them
                // handled without reading the operand here.
                if (this.version < 257)
                {
                    this.applyShadingRange(sprm, opSize);
                }
                return true;
            case 54810:
            case 54811:
            case 54812:
            case 54813:
            {
                // Each border-color sprm selects the property to recolor, and 54813 keeps the 3140
                // default.
                switch (sprm)
                {
                    case 54810:
                        borderProperty = 3110;
                        break;
                    case 54811:
                        borderProperty = 3120;
                        break;
                    case 54812:
                        borderProperty = 3130;
                        break;
                    case 54813:
                        break;
                    default:
                        borderProperty = 0;
                        break;
                }

                // The operand holds one 4-byte color per cell, so opSize 12 gives 3 colors. Colors
                // beyond the last cell are still read so the reader moves through the whole
                // operand.
                int count = opSize / 4;

                for (; index < count; ++index) {
                    int color = reader.readInt32();
                    if (index >= this.rows.size()) {
                        continue;
                    }
                    // An existing border is detached and recolored. Without a border, a color of
                    // -1 stores BorderFormat.none(), and any other color is ignored.
                    if (this.rows.getItem(index).hasAttribute(borderProperty)) {
                        BorderFormat border = (BorderFormat) this.rows.getItem(index).getOrDefault(borderProperty);
                        DrColor drColor = ColorPalette.fromArgbInt(color);
                        border.detach();
                        border.color = drColor;
                    } else if (color == -1) {
                        this.rows.getItem(index).setOwn(borderProperty, BorderFormat.none());
                    }
                }
                return true;
            }
            case 54816:
            case 54831:
            {
                // The operand is a first cell, an exclusive last cell, a side bitmask and a border
                // record. Sprm 54831 reads the record with readStyleRecord and 54828 with
                // readSegment.
                int first = reader.readByte() & 255;
                int last = reader.readByte() & 255;
                int sides = reader.readByte() & 255;
                BorderFormat border;
                if (sprm == 54831) {
                    border = ChartWriter.readStyleRecord(reader, null);
                } else {
                    border = ChartWriter.readSegment(reader, null);
                }

                int start = Math.min(first, this.rows.size());
                int end = Math.min(last, this.rows.size());

                for (; start < end; ++start)
                {
                    AttributeContainer cell = this.rows.getItem(start);

                    // Each set bit stores its own copy of the border: 1 sets 3110, 2 sets 3120, 4
                    // sets 3130, 8 sets 3140, 16 sets 3150 and 32 sets 3160. For example, sides 5
                    // sets 3110 and 3130.
                    if ((sides & 2) != 0)
                    {
                        cell.setOwn(3120, border.copyBorder());
                    }

                    if ((sides & 1) != 0)
                    {
                        cell.setOwn(3110, border.copyBorder());
                    }

                    if ((sides & 4) != 0)
                    {
                        cell.setOwn(3130, border.copyBorder());
                    }

                    if ((sides & 8) != 0)
                    {
                        cell.setOwn(3140, border.copyBorder());
                    }

                    if ((sides & 16) != 0)
                    {
                        cell.setOwn(3150, border.copyBorder());
                    }

                    if ((sides & 32) != 0)
                    {
                        cell.setOwn(3160, border.copyBorder());
                    }
                }

                return true;
            }
            case 54827:
            {
                int cellIndex = reader.readByte() & 255;
                int flow = reader.readByte() & 255;
                // Flow 3 stores direction 1, flow 1 stores 2, and any other flow stores 0; the
                // value is stored only for a cell index in range.
                boolean isOne = flow == 1;
                int direction = 0;
                if (flow == 3)
                {
                    direction = 1;
                }
                else if (isOne)
                {
                    direction = 2;
                }

                ItemList cells = this.rows;
                if (cells != null && cellIndex < cells.size())
                {
                    cells.getItem(cellIndex).setOwn(3030, direction);
                }

                return true;
            }
            case 54828:
                range = reader.readUInt16() & 0xffff;
                // The range is 16 bits and the value is one byte; both are applied to 3060 after
                // the switch.
                value = reader.readByte() & 255;
                property = 3060;
                break;
            case 54834:
            {
                int first = reader.readByte() & 255;
                int last = reader.readByte() & 255;
                int sides = reader.readByte() & 255;
                int widthType = reader.readByte() & 255;
                short widthValue = reader.readInt16();
                CssWidth width = new CssWidth(widthType, widthValue);
                // A width other than a fixed one consumes the operand but changes no cell.
                if (width.isPixels())
                {
                    int start = Math.min(first, this.rows.size());
                    int end = Math.min(last, this.rows.size());
                    int margin = width.amount;

                    for (; start < end; ++start)
                    {
                        AttributeContainer cell = this.rows.getItem(start);
                        if ((sides & 2) != 0)
                        {
                            cell.setOwn(3090, margin);
                        }

                        if ((sides & 1) != 0)
                        {
                            cell.setOwn(3070, margin);
                        }

                        if ((sides & 4) != 0)
                        {
                            cell.setOwn(3080, margin);
                        }

                        if ((sides & 8) != 0)
                        {
                            cell.setOwn(3100, margin);
                        }
                    }
                }

                return true;
            }
            case 54837:
            {
                short cellRange = reader.readInt16();
                int widthType = reader.readByte() & 255;
                short widthValue = reader.readInt16();
                // The range is followed by a width type byte and a 16-bit value, which are stored
                // as a CssWidth under 3020.
                this.applyPropertyToRange(cellRange, 3020, new CssWidth(widthType, widthValue));
                return true;
            }
            case 54841:
                range = reader.readUInt16() & 0xffff;
                // The stored value is the negation of the boolean read.
                value = !reader.readBoolean();
                property = 3180;
                break;
            case 54850:
                range = reader.readUInt16() & 0xffff;
                value = reader.readBoolean();
                property = 3220;
                break;
            case 54882:
            {
                // Each 4-byte entry holds four style bytes for 3110, 3120, 3130 and 3140. Entries
                // beyond the last cell are read as one Int32 and dropped.
                int count = opSize / 4;

                for (; index < count; ++index)
                {
                    if (index >= this.rows.size())
                    {
                        reader.readInt32();
                        continue;
                    }
                    DocumentSettings cell = this.rows.getItem(index);
                    setBorderValue(cell, 3110, reader.readByte() & 255);
                    setBorderValue(cell, 3120, reader.readByte() & 255);
                    setBorderValue(cell, 3130, reader.readByte() & 255);
                    setBorderValue(cell, 3140, reader.readByte() & 255);
                }

                return true;
            }
            case 54896:
            case 54897:
            case 54898:
                this.applyShadingRange(sprm, opSize);
                return true;
            case 63030:
                range = reader.readUInt16() & 0xffff;
                value = reader.readBoolean();
                property = 3190;
                break;
            default:
                // Other sprms are not applied to the cells.
                return false;
        }

        // This is reached only by the cases that break out of the switch after setting range,
        // property and value.
        this.applyPropertyToRange(range, property, value);
        return true;
    }

    public final void applyCellBorder(DocumentSettings cell, int property)
    {
        // The border is read from the stored reader. A border with style 0 whose isDefault is
        // false is dropped, so the cell keeps its previous value.
        BorderFormat border = ChartWriter.readParagraphFlags(this.reader, null);
        if (border.getStyle() == 0 && !border.isDefault)
        {
            // Empty borders are not stored.
            return;
        }
        cell.setOwn(property, border);
    }

    public final void applyCellShading(DocumentSettings cell, int property)
    {
        // This works like applyCellBorder but reads the record with readSegment.
        BorderFormat border = ChartWriter.readSegment(this.reader, null);
        if (border.getStyle() == 0 && !border.isDefault)
        {
            // Empty borders are not stored.
            return;
        }
        cell.setOwn(property, border);
    }

    public final void applyShadingRange(int sprm, int len)
    {
        // For 54793 each 2-byte entry shades one cell from the first. For example, len 6 with 5
        // cells shades cells 0 to 2.
        if (sprm == 54793) {
            int shadingCount = Math.min(len / 2, this.rows.size());

            for (int i = 0; i < shadingCount; ++i) {
                applyShadingSprm(this.reader, this.rows.getItem(i), sprm);
            }
            return;
        }

        // Other shading sprms use 10-byte entries. A remainder of 4 adds 256 to len, and any other
        // nonzero remainder throws. For example, len 24 becomes 280, which gives 28 entries.
        int remainder = len % 10;
        if (remainder != 0) {
            if (remainder != 4) {
                throw new IllegalStateException("Cell shading in unknown format is encountered.");
            }

            len += 256;
        }

        // The first cell is 22 times the sprm kind. For example, kind 1 with len 40 shades cells
        // 22 to 25 when that many cells exist.
        int offset = WordStringCodec.getSprmKind(sprm) * 22;
        int end = Math.min(len / 10 + offset, this.rows.size());

        for (; offset < end; ++offset) {
            applyShadingSprm(this.reader, this.rows.getItem(offset), sprm);
        }
    }

    public static void applyShadingSprm(DataReader source, DocumentSettings cell, int sprm)
    {
        // The cell's current own 3170 value is passed to the reader as the format to fill. 54793
        // uses readCellFormat and other sprms use readRangeInfo.
        RangeInfo format = (RangeInfo) cell.getOwn(3170);
        cell.setOwn(3170, sprm == 54793 ? ChartWriter.readCellFormat(source, format) : ChartWriter.readRangeInfo(source, format));
    }

    public static void setBorderValue(DocumentSettings cell, int property, int styleIndex)
    {
        // A cell without its own border at this property is left unchanged.
        BorderFormat border = (BorderFormat) cell.getOwn(property);
        if (border == null)
            return;

        border.setStyleIndex(styleIndex);
    }

    /** Applies the value to the cells whose range is packed as first (low byte) and limit (high byte). */
    public final void applyPropertyToRange(int cellRange, int property, Object value)
    {
        // For example, cellRange 0x0502 gives start 2 and end 5, so cells 2, 3 and 4 change. A
        // negative range from a sign-extended short gives a negative limit, so no cell changes.
        int start = Math.min(cellRange & 255, this.rows.size());

        for (int end = Math.min(cellRange >> 8, this.rows.size()); start < end; ++start)
        {
            AttributeContainer cell = this.rows.getItem(start);
            cell.setOwn(property, value);
        }
    }
}
