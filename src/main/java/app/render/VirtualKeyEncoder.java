package app.render;

import app.core.BigEndianWriter;
import app.core.DrColor;
import app.core.MessageFormatter;

public final class VirtualKeyEncoder extends BaseShapeWriter {
    //~ Static fields/initializers ...............................................................................................

    public static int[] virtualKeys = {16, 202, 402};

    //~ Instance fields ..........................................................................................................

    public CharRunProps options;
    public boolean      useShortcut;
    public FontTable    keyMap;
    public TextStyleSet      stringSource;

    //~ Constructors .............................................................................................................

/**
 * Creates a new VirtualKeyEncoder object.
 *
 * @param docContext  the context to attach.
 */
    public VirtualKeyEncoder(DocumentContext docContext) {
        super(docContext);
        keyMap       = docContext.document;
        stringSource = docContext.fontTable;
    }

    //~ Methods ..................................................................................................................

    public final LengthPrefixedBytes prepareEncoding(CssStyle aTable, CharRunProps anOptions, boolean aShortcut) {
        options     = anOptions;
        useShortcut = aShortcut;

        return new LengthPrefixedBytes(serialize(aTable));
    }

    @Override
    public final void writeContent() {
        this.setIndexes(virtualKeys);

        if (useShortcut) {
            writeBoolValue(2050, Boolean.TRUE);
        }

        for (int i = 0; i < source.attributeCount(); i++) {
            int    reference = source.getKey(i);
            Object value     = source.getValue(i);
            this.advanceTo(reference);

            BigEndianWriter s;
            int             color;

            switch (reference) {
            case 10 :
                color = 2072;
                this.writeByteValue(color, value);

                break;

            case 12 :
                this.emitFrame(false, ((CssStyle)source).getFillStyle());

                break;

            case 13 :
                this.emitFrame(false, ((CssStyle)source).getSecondaryRef());

                break;

            case 14 :
                this.emitFrame(true, ((CssStyle)source).getLineStyle());

                break;

            case 15 :
                this.emitFrame(true, ((CssStyle)source).getPrimaryRef());

                break;

            case 20 :
                if (value != null) {
                    s     = this.writer;
                    color = ColorPalette.nearestPaletteIndex((DrColor)value);
                    s.writeShort((short)10764);
                    s.writeByte((byte)color);
                }

                break;

            case 30 :
                this.writeTextValue(26645, value);

                break;

            case 40 :
                this.writeTextValue(26646, value);

                break;

            case 45 :
                color = 10361;
                this.writeByteValue(color, value);

                break;

            case 50 :
                this.writeShortValue(18992, value);

                break;

            case 60 :
                color = 2101;
                this.writeByteValue(color, value);

                break;

            case 70 :
                color = 2102;
                this.writeByteValue(color, value);

                break;

            case 80 :
                color = 2103;
                this.writeByteValue(color, value);

                break;

            case 90 :
                color = 2104;
                this.writeByteValue(color, value);

                break;

            case 100 :
                color = 2105;
                this.writeByteValue(color, value);

                break;

            case 110 :
                color = 2106;
                this.writeByteValue(color, value);

                break;

            case 120 :
                color = 2107;
                this.writeByteValue(color, value);

                break;

            case 130 :
                color = 2108;
                this.writeByteValue(color, value);

                break;

            case 140 :
                color = 10814;
                this.writeByteValue(color, value);

                break;

            case 150 :
                this.writeShortValue(34880, value);

                break;

            case 160 :
                if (value != null) {
                    s     = this.writer;
                    color = ColorPalette.nearestPaletteIndex((DrColor)value);
                    s.writeShort((short)10818);
                    s.writeByte((byte)color);
                }

                break;

            case 170 :
                color = 2136;
                this.writeByteValue(color, value);

                break;

            case 180 :
                color = 2132;
                this.writeByteValue(color, value);

                break;

            case 190 :
                this.writeShortValue(19011, value);

                break;

            case 200 :
                this.writeShortValue(18501, value);

                break;

            case 210 :
                color = 10824;
                this.writeByteValue(color, value);

                break;

            case 220 :
                this.writeShortValue(18507, value);

                break;

            case 230 :
                emitStringProperty(19023, value);

                break;

            case 235 :
                emitStringProperty(19024, value);

                break;

            case 240 :
                emitStringProperty(19025, value);

                break;

            case 250 :
                color = 2140;
                this.writeByteValue(color, value);

                break;

            case 260 :
                color = 2141;
                this.writeByteValue(color, value);

                break;

            case 265 :
                color = 2138;
                this.writeByteValue(color, value);

                break;

            case 268 :
                color = 2178;
                this.writeByteValue(color, value);

                break;

            case 270 :
                emitStringProperty(19038, value);

                break;

            case 290 :
                this.writeShortValue(18514, value);

                break;

            case 300 :
                color = 10835;
                this.writeByteValue(color, value);

                break;

            case 310 :
                color = 10329;
                this.writeByteValue(color, value);

                break;

            case 330 :
                color = 2152;
                this.writeByteValue(color, value);

                break;

            case 340 :
                this.writeShortValue(18527, value);

                break;

            case 350 :
                this.writeShortValue(19041, value);

                break;

            case 360 :
                this.writeHandleRef(26725, value);

                break;

            case 370 :
                this.writeNodeRef(18534, value);

                break;

            case 380 : {
                boolean allRotated = ((BoolExpression)((CssStyle)source).getOrDefault(440)).resolve((CssStyle)source,  440).booleanValue();

                if (allRotated) {
                    this.writeShortValue(18541, 1024);
                    this.writeShortValue(18542, 1024);
                }
                else {
                    this.writeShortValue(18541, (Integer)value);

                    if (((CssStyle)source).getLeftMargin() != ((CssStyle)source).getBottomMargin()) {
                        this.writeShortValue(18542, ((CssStyle)source).getOwn(390));
                    }
                }

                break;
            }

            case 400 :
                this.writeByteValue(10351, value);

                break;

            case 440 :
                color = 2165;
                this.writeByteValue(color, value);

                break;

            case 450 :
                if (value != null) {
                    s = this.writer;

                    int colorValue  = ColorPalette.toArgbInt((DrColor)value);
                    s.writeShort((short)26743);
                    s.writeInt(colorValue);
                }

                break;

            case 460 :
                if (source.hasAttribute(460)) {
                    s     = this.writer;
                    s.   writeShort((short)18510);
                    color = (Integer)source.getOrDefault(460);
                    s.   writeByte((byte)color);
                    color = (Integer)source.getOrDefault(470);
                    s.   writeByte((byte)color);
                }

                break;

            case 480 :
                this.writeTextValue(26759, value);

                break;

            case 490 :
                this.writeShortValue(18568, value);

                break;

            case 770 :
                int frameOffset = ((Integer)value).intValue();

                if (frameOffset != 0) {
                    this.writeByteValue(10804, (byte)frameOffset);
                }
                break;

            case 780: {
                ShapeInfo nextBox = (ShapeInfo)value;
                int compBoxID = nextBox.vertical ? 1 : 0;
                int other = compBoxID | (nextBox.combine ? 2 : 0) | (nextBox.combineBrackets << 8) | (nextBox.verticalCompress ? 4096 : 0);
                
                s     = this.writer;
                s.writeShort((short)51832);
                s.writeByte((byte)6);
                s.writeShort((short)other);
                s.writeInt(nextBox.id);
                }
                break;
            
            case 880: {
                GridPoint points = (GridPoint)value;
                
                s     = this.writer;
                s.writeShort((short)51830);
                s.writeByte((byte)8);
                s.writeInt(points.row);
                s.writeInt(points.column);
                }
            }
        }

        this.advanceTo(Integer.MAX_VALUE);
        this.writeSubBlock(51849, 10883);
    }

    @Override
    public final void writeEntry(int aLevel) {
        switch (aLevel) {
        default :
            throw new IllegalStateException(MessageFormatter.format("Invalid virtual key {0}.", (Object)aLevel));

        case 16 :
            if (options != null) {
                BigEndianWriter s;

                if (options.symbolChar != '\u0000') {
                    int chunkList = keyMap.getOrAddIndex(options.symbolFont);
                    s = this.writer;
                    int color = options.symbolChar;
                    color = color << 16;
                    color |= chunkList;
                    s.writeIntEntry(27145, color);
                }

                if (options.location != -1) {
                    this.writer.writeIntEntry(27139, options.location);
                }

                if (options.ole) {
                    this.writer.writeShortByte(2058, 1);
                }

                if (options.hasData) {
                    this.writer.writeShortByte(2054, 1);
                }
            }

            break;

        case 202 :
            if (options != null) {
                if (options.special) {
                    this.writer.writeShortByte(2133, 1);
                }

                if (options.embedded) {
                    this.writer.writeShortByte(2134, 1);
                }
            }

            break;

        case 402 :
            Object rhsFieldKey = source.getOwn(160);

            if (rhsFieldKey != null) {
                int colorValue  = ColorPalette.toArgbInt((DrColor)rhsFieldKey);
                BigEndianWriter  writer  = this.writer;
                writer.writeShort((short)26736);
                writer.writeInt(colorValue);
            }

            this.writeLinkedAt(51825, 370);
            this.writeHandleAt(51826, 360);
            this.writeShortValue(18547, ((CssStyle)source).getOwn(380));
            this.writeShortValue(18548, ((CssStyle)source).getOwn(390));

            break;
        }
    }

    public final void emitStringProperty(int aCode, Object aValue) {
        if (aValue != null) {
            String value = ThemeFont.resolveName(aValue, stringSource);
            int index = dirty ? FontMapper.fontNames.lookup(value,  0) : keyMap.getOrAddIndex(value);
            this.writer.writeShort((short)aCode);
            this.writer.writeShort((short)index);
        }
    }

    public final void emitFrame(boolean aNarrow, TextStyleSpec anElement) {
        if (anElement != null) {
            this.writer.writeShortByte(aNarrow ? 2049 : 2048, 129);

            int frameRef        = context.indexOrAdd(anElement.author);
            int frameRefCode    = aNarrow ? 18436 : 18531;
            int frameSizeCode   = aNarrow ? 26629 : 26724;
            this.writer.writeShortPair(frameRefCode, frameRef);
            this.writer.writeShort((short)frameSizeCode);

            DocUtils.writeDateTime(anElement.date.toDate(), this.writer);
        }
    }
}
