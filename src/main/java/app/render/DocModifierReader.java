/*
 * Applies a block of DOC formatting modifiers to a style. applyProperties stores the target
 * attribute container and an optional CharRunProps in fields, then hands the bytes to a SprmReader
 * built with this object as its listener. That reader calls handleSprm once for each modifier.
 * handleSprm reads the operand and stores it under a numeric attribute index, into charProps for
 * run-level values, or into the container's line or fill style. Unsupported modifiers are logged
 * and still reported as handled. After the block, PropertyReader.finishRow runs on the same
 * container.
 */
package app.render;

import app.core.CalendarSource;
import app.core.DataReader;
import common.CodePages;
import common.Guard;
import common.TextCodes;

/**
 * Applies formatting modifiers from a DOC property block to an attribute container and, when one
 * is given, to a CharRunProps. It acts as the SprmReader's listener.
 */
public final class DocModifierReader extends PropertyReader implements SprmListener {
    /**
     * Passed to removeIndices by modifier 18992 just before that modifier sets index 50.
     */
    public static int[] INDEXES = {10, 12, 14, 20, 30, 40, 132, 265, 400, 10010};
    /**
     * Built once per instance and reused by every applyProperties call; it parses the byte block
     * and calls handleSprm for each modifier.
     */
    public SprmReader sprmHelper;
    /**
     * Target for run-level values such as symbol characters, object locations and the ole and
     * embedded flags; when it is null, those modifiers change nothing.
     */
    public CharRunProps charProps;

    public DocModifierReader(Context3 ctx) {
        super(ctx);
        // Passing this as listener makes sprmHelper.applySprms call back into handleSprm for
        // each modifier.
        this.sprmHelper = new SprmReader(this, null, ctx.position);
    }

    /**
     * Returns true for every id listed in the switch, whether the modifier is applied, skipped or
     * only logged. It returns false only for an id the switch does not know.
     */
    @Override
    public final boolean handleSprm(int modifierId, int paramType, int fraction, DataReader reader) {
        // Modifiers whose paramType is not 2 are accepted without reading any operand bytes.
        if (paramType != 2) {
            return true;
        }
        // Several cases below read through this.reader as well as through the parameter, so the
        // field is set first to keep both on the same stream.
        this.reader = reader;
        switch (modifierId) {
            // These ids are accepted without reading their operand.
            case 0:
            case 2050:
            case 18539:
                return true;
            // The operand is a four-byte location, read only when charProps exists; special marks
            // the run as carrying it.
            case 68:
            case 27139:
                CharRunProps cp2 = this.charProps;
                if (cp2 != null) {
                    cp2.location = reader.readInt();
                    this.charProps.special = true;
                }
                return true;
            // Reads a two-byte font-table index, then a one-byte character code. For symbol fonts
            // the code is raised by 61440 (0xF000), so byte 0x41 becomes 0xF041.
            case 74:
                CharRunProps cp3 = this.charProps;
                if (cp3 != null) {
                    String fontName2 = this.context.info.getFamilyName(reader.readUnsignedShort() & 65535);
                    this.charProps.symbolFont = fontName2;
                    this.charProps.symbolChar = (char) (this.reader.readUnsignedByte() & 255);
                    if (app.core.FontUtils.isSymbolFont(fontName2)) {
                        CharRunProps cp4 = this.charProps;
                        cp4.symbolChar = (char) (cp4.symbolChar + 61440);
                    }
                    this.charProps.special = true;
                }
                return true;
            case 79:
            case 2138:
                // Single-byte toggles go through toBoolEx, which gives false, true, a reference or
                // a negated reference for 0, 1, 128 or 129.
                this.attrs.setOwn(265, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 93:
                // One font code fills both font slots 230 and 240.
                short fontCode = reader.readShort();
                setFontAttribute(230, fontCode);
                setFontAttribute(240, fontCode);
                return true;
            case 111:
            case 2140:
                this.attrs.setOwn(250, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 113:
            case 19038:
                setFontAttribute(270, reader.readShort());
                return true;
            case 116:
            case 19041:
                this.attrs.setOwn(350, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            // A nonzero byte attaches a RevisionInfo at index 12 here, or at index 14 for 2049. A
            // zero byte leaves the index untouched and does not clear it.
            case 2048:
                if ((reader.readUnsignedByte() & 255) != 0) {
                    ((CssStyle) this.attrs).setOwn(12, new RevisionInfo(1));
                }
                return true;
            case 2049:
                if ((reader.readUnsignedByte() & 255) != 0) {
                    ((CssStyle) this.attrs).setOwn(14, new RevisionInfo(0));
                }
                return true;
            case 2054:
                CharRunProps cp5 = this.charProps;
                if (cp5 != null) {
                    cp5.hasData = reader.readUnsignedByte() == 1;
                }
                return true;
            case 2058:
                CharRunProps cp6 = this.charProps;
                if (cp6 != null) {
                    cp6.ole = reader.readUnsignedByte() == 1;
                }
                return true;
            case 2065:
                this.attrs.setOwn(132, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2072:
                this.attrs.setOwn(10, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2101:
                this.attrs.setOwn(60, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2102:
                this.attrs.setOwn(70, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2103:
                this.attrs.setOwn(80, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2104:
                this.attrs.setOwn(90, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2105:
                this.attrs.setOwn(100, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2106:
                this.attrs.setOwn(110, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2107:
                this.attrs.setOwn(120, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2108:
                this.attrs.setOwn(130, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2132:
                this.attrs.setOwn(180, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2133:
                CharRunProps cp7 = this.charProps;
                if (cp7 != null) {
                    cp7.special = reader.readUnsignedByte() == 1;
                }
                return true;
            case 2134:
                CharRunProps cp8 = this.charProps;
                if (cp8 != null) {
                    cp8.embedded = reader.readUnsignedByte() == 1;
                }
                return true;
            case 2136:
                this.attrs.setOwn(170, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2141:
                this.attrs.setOwn(260, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2152:
                this.attrs.setOwn(330, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2165:
                this.attrs.setOwn(440, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 2178:
                this.attrs.setOwn(268, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            case 10329:
                this.attrs.setOwn(310, Integer.valueOf(reader.readUnsignedByte() & 255));
                return true;
            // Only 0, 1, 2 and 255 are stored; any other byte is read and dropped, leaving index
            // 400 as it was.
            case 10351:
                int typeCode = reader.readUnsignedByte() & 255;
                if (typeCode == 0 || typeCode == 1 || typeCode == 2 || typeCode == 255) {
                    this.attrs.setOwn(400, Integer.valueOf(typeCode));
                }
                return true;
            case 10361:
                this.attrs.setOwn(45, Integer.valueOf(reader.readUnsignedByte() & 255));
                return true;
            case 10764:
                this.attrs.setOwn(20, ColorPalette.paletteColor(reader.readUnsignedByte() & 255));
                return true;
            case 10804:
                this.attrs.setOwn(770, Integer.valueOf(reader.readUnsignedByte() & 255));
                return true;
            // Underline kinds 0 to 4, 6, 7, 9 to 11, 20, 23, 25 to 27, 39, 43 and 55 pass through.
            // Any other kind is logged and stored as 0, so 5 becomes 0 while 9 stays 9.
            case 10814:
                AttributeContainer attrs2 = this.attrs;
                int initialValue = reader.readUnsignedByte();
                int styleKind = initialValue & 255;
                if (!(styleKind == 0 || styleKind == 1 || styleKind == 2 || styleKind == 3 || styleKind == 4 || styleKind == 6 || styleKind == 7 || styleKind == 20 || styleKind == 23 || styleKind == 39 || styleKind == 43 || styleKind == 55)) {
                    switch (styleKind) {
                        case 9:
                        case 10:
                        case 11:
                            break;
                        default:
                            switch (styleKind) {
                                case 25:
                                case 26:
                                case 27:
                                    break;
                                default:
                                    Object[] objArr = new Object[0];
                                    ChartWriter.logFormatted(Guard.LOG, 16777216, 11, "Invalid underline type read, used defaults.", objArr);
                                    initialValue = 0;
                                    break;
                            }
                    }
                }
                attrs2.setOwn(140, Integer.valueOf(initialValue));
                return true;
            case 10818:
                this.attrs.setOwn(160, ColorPalette.paletteColor(reader.readUnsignedByte() & 255));
                return true;
            case 10824:
                this.attrs.setOwn(210, Integer.valueOf(reader.readUnsignedByte() & 255));
                return true;
            case 10835:
                this.attrs.setOwn(300, toBoolEx(reader.readUnsignedByte() & 255));
                return true;
            // The operand byte is read and discarded so that the reader stays in step.
            case 10883:
                reader.readUnsignedByte();
                return true;
            // Unsupported ids are logged with the id as four hex digits and still return true, so
            // the rest of the block is applied.
            case 10886:
                Object[] objArr2 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr2);
                return true;
            case 10896:
            case 18439:
            case 19040:
            case 51810:
                Object[] objArr3 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr3);
                return true;
            // The name code is read before the null check, so the operand is consumed even when
            // the container has no line style. The fill-style case 18531 follows the same order.
            case 18436:
                TextStyleSpec loc = ((CssStyle) this.attrs).getLineStyle();
                short nameCode = this.reader.readShort();
                if (loc != null) {
                    loc.author = TextCodes.fromCode(nameCode);
                }
                return true;
            case 18501:
                this.attrs.setOwn(200, Integer.valueOf(reader.readShort()));
                return true;
            case 18507:
                this.attrs.setOwn(220, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            // Two consecutive bytes: the first goes to index 460, the second to 470.
            case 18510:
                this.attrs.setOwn(460, Integer.valueOf(reader.readUnsignedByte() & 255));
                this.attrs.setOwn(470, Integer.valueOf(this.reader.readUnsignedByte() & 255));
                return true;
            case 18514:
                this.attrs.setOwn(290, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            case 18527:
                this.attrs.setOwn(340, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            case 18531:
                TextStyleSpec loc2 = ((CssStyle) this.attrs).getFillStyle();
                short nameCode2 = this.reader.readShort();
                if (loc2 != null) {
                    loc2.author = TextCodes.fromCode(nameCode2);
                }
                return true;
            case 18534:
                AttributeContainer attrs3 = this.attrs;
                // The value already at 370 is passed to readCellFormat, and the object it returns
                // replaces it.
                attrs3.setOwn(370, ChartWriter.readCellFormat(this.reader, (RangeInfo) attrs3.getOwn(370)));
                return true;
            case 18535:
                Object[] objArr4 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr4);
                return true;
            // A width of exactly 1024 is not stored. Cases 18547 and 18548 write the same indices
            // 380 and 390 without this check.
            case 18541:
                int width = reader.readUnsignedShort() & 65535;
                if (width != 1024) {
                    this.attrs.setOwn(380, Integer.valueOf(width));
                }
                return true;
            case 18542:
                int width2 = reader.readUnsignedShort() & 65535;
                if (width2 != 1024) {
                    this.attrs.setOwn(390, Integer.valueOf(width2));
                }
                return true;
            case 18547:
                this.attrs.setOwn(380, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            case 18548:
                int width3 = reader.readUnsignedShort() & 65535;
                this.attrs.setOwn(390, Integer.valueOf(width3));
                return true;
            case 18568:
                this.attrs.setOwn(490, Integer.valueOf(reader.readShort()));
                return true;
            // removeIndices(INDEXES) runs before the new value at 50 is set.
            case 18992:
                this.attrs.removeIndices(INDEXES);
                this.attrs.setOwn(50, Integer.valueOf(this.reader.readShort()));
                return true;
            case 19005:
                // One font code fills all four font slots: 230, 270, 235 and 240.
                short fontCode2 = reader.readShort();
                setFontAttribute(230, fontCode2);
                setFontAttribute(270, fontCode2);
                setFontAttribute(235, fontCode2);
                setFontAttribute(240, fontCode2);
                return true;
            case 19009:
                // One width is written to indices 380, 340 and 390.
                int width4 = reader.readUnsignedShort() & 65535;
                this.attrs.setOwn(380, Integer.valueOf(width4));
                this.attrs.setOwn(340, Integer.valueOf(width4));
                this.attrs.setOwn(390, Integer.valueOf(width4));
                return true;
            case 19011:
            case 51785:
                this.attrs.setOwn(190, Integer.valueOf(reader.readUnsignedShort() & 65535));
                return true;
            case 19023:
                setFontAttribute(230, reader.readShort());
                return true;
            case 19024:
                setFontAttribute(235, reader.readShort());
                return true;
            case 19025:
                setFontAttribute(240, reader.readShort());
                return true;
            // The DOS date-time int is decoded before the null check, so the operand is consumed
            // even when no line style exists; 26724 does the same for the fill style.
            case 26629:
                TextStyleSpec loc3 = ((CssStyle) this.attrs).getLineStyle();
                CalendarSource cDate = ChartWriter.decodeDosDateTime(this.reader.readInt());
                if (loc3 != null) {
                    loc3.date = cDate;
                }
                return true;
            case 26638:
                // Unlike modifier 68, this sets location without setting the special flag.
                CharRunProps cp9 = this.charProps;
                if (cp9 != null) {
                    cp9.location = reader.readInt();
                }
                return true;
            case 26645:
                this.attrs.setOwn(30, Integer.valueOf(reader.readInt()));
                return true;
            case 26646:
                this.attrs.setOwn(40, Integer.valueOf(reader.readInt()));
                return true;
            case 26647:
                Object[] objArr5 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr5);
                return true;
            case 26724:
                TextStyleSpec loc4 = ((CssStyle) this.attrs).getFillStyle();
                CalendarSource cDate2 = ChartWriter.decodeDosDateTime(this.reader.readInt());
                if (loc4 != null) {
                    loc4.date = cDate2;
                }
                return true;
            // Reads a border into index 360; this case passes 2 and 51826 passes 3.
            case 26725:
                readBorder(360, 2);
                return true;
            // The colour comes from a four-byte ARGB value, whereas 10764 and 10818 take a
            // one-byte palette index.
            case 26736:
                this.attrs.setOwn(160, ColorPalette.fromArgbInt(reader.readInt()));
                return true;
            case 26743:
                this.attrs.setOwn(450, ColorPalette.fromArgbInt(reader.readInt()));
                return true;
            case 26759:
                this.attrs.setOwn(480, Integer.valueOf(reader.readInt()));
                return true;
            // Like 74, but the character is two bytes wide and no symbol-font offset is added.
            case 27145:
                CharRunProps cp10 = this.charProps;
                if (cp10 != null) {
                    cp10.symbolFont = this.context.info.getFamilyName(reader.readUnsignedShort() & 65535);
                    this.charProps.symbolChar = (char) (this.reader.readUnsignedShort() & 65535);
                    this.charProps.special = true;
                }
                return true;
            case 34880:
                this.attrs.setOwn(150, Integer.valueOf(reader.readShort()));
                return true;
            case 51226:
                Object[] objArr6 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr6);
                return true;
            case 51783:
            case 51788:
                Object[] objArr7 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr7);
                return true;
            case 51799:
                Object[] objArr8 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 1, 11, "Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", objArr8);
                return true;
            case 51825:
                convertProperty(370);
                return true;
            case 51826:
                readBorder(360, 3);
                return true;
            case 51830:
                // Both ints are always read, advancing eight bytes, but a GridPoint is stored only
                // when the effect code is positive.
                int effectCode = reader.readInt();
                int len = reader.readInt();
                if (effectCode > 0) {
                    this.attrs.setOwn(880, new GridPoint(effectCode, len));
                }
                return true;
            case 51832:
                ShapeInfo shapeInfo = new ShapeInfo();
                // Bit 0 sets vertical, bit 1 combine, bit 12 verticalCompress. Mask 0x500 shifted
                // by 8 gives the brackets 0, 1, 4 or 5, e.g. 0x0501 gives vertical and brackets 5.
                int eff = reader.readUnsignedShort() & 65535;
                shapeInfo.vertical = (eff & 1) != 0;
                shapeInfo.combine = (eff & 2) != 0;
                shapeInfo.combineBrackets = (eff & 1280) >> 8;
                shapeInfo.verticalCompress = (eff & 4096) != 0;
                // A four-byte id follows the flag word.
                shapeInfo.id = reader.readInt();
                this.attrs.setOwn(780, shapeInfo);
                return true;
            case 51845:
                // Passes on the fraction that handleSprm received from the SprmReader.
                readConditionalFormat(this, reader, fraction, 0);
                return true;
            case 51849:
                readDrawing(new CssStyle(), true);
                return true;
            // The only branch that returns false; the unknown id is logged first.
            default:
                Object[] objArr9 = {Integer.valueOf(modifierId)};
                ChartWriter.logFormatted(Guard.LOG, 16777216, 11, "Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", objArr9);
                return false;
        }
    }

    /**
     * Maps a BoolEx byte: 0 to FALSE_VALUE, 1 to TRUE_VALUE, 128 to REF_VALUE and 129 to
     * REF_NEGATED. Any other byte is logged and read as true, e.g. 2 gives TRUE_VALUE.
     */
    public final BoolExpression toBoolEx(int value) {
        if (value == 0) {
            return BoolExpression.FALSE_VALUE;
        }
        if (value == 1) {
            return BoolExpression.TRUE_VALUE;
        }
        if (value == 128) {
            return BoolExpression.REF_VALUE;
        }
        if (value != 129) {
            Object[] objArr = new Object[0];
            ChartWriter.logFormatted(Guard.LOG, 16777216, 11, "Invalid BoolEx value occurred, ignored.", objArr);
            return BoolExpression.TRUE_VALUE;
        }
        return BoolExpression.REF_NEGATED;
    }

    public final void setFontAttribute(int index, int charCode) {
        // Inside a conditional block the code goes through the font alias table, with "Times New
        // Roman" as its fallback. Elsewhere it is an index into the document's font table.
        String fontName = this.inConditional ? FontMapper.fontNames.getStringOrDefault(charCode, "Times New Roman") : this.context.info.getFamilyName(charCode);
        // Each call stores a new ThemeFont, so slots filled from the same code do not share one
        // instance.
        this.attrs.setOwn(index, new ThemeFont(fontName));
    }

    /**
     * Does nothing while Guard.isBlocked() is true. attrs and charProps must be assigned before
     * applySprms because handleSprm writes through them, and they stay assigned after the call.
     * Pass null for charProps2 to apply container attributes only.
     */
    public final void applyProperties(byte[] data, CssStyle attrs2, CharRunProps charProps2) {
        if (!Guard.isBlocked()) {
            this.attrs = attrs2;
            this.charProps = charProps2;
            SprmReader sprmReader = this.sprmHelper;
            sprmReader.applySprms(data);
            // Runs only after applySprms has worked through the whole data block.
            PropertyReader.finishRow(attrs2);
        }
    }
}
