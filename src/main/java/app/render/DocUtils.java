package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.core.BigEndianWriter;
import app.core.Rect2;
import app.document.convert.AttributeParsers;
import app.draw.shape.BitmapShape;
import app.draw.shape.PatternLayer;
import app.draw.shape.ScaleSource;
import app.draw.shape.ShapeView;
import app.draw.shape.SolidLayer;
import app.draw.shape.TableRenderer;
import app.drawingml.parser.Color2;
import app.drawingml.parser.HslColor;
import app.drawingml.parser.PresetColor;
import app.drawingml.parser.SRgbColor;
import app.drawingml.parser.ScRgbColor;
import app.drawingml.parser.SchemeColor;
import app.drawingml.parser.SolidColorFillProperties;
import app.drawingml.parser.StyleMatrixReference;
import app.drawingml.parser.SystemColor;
import app.drawingml.parser.TableStyleTextStyleHandler;
import app.emf.reader.BinaryReader;
import app.office.docs.editor.draw.Style;
import app.slide.Page;
import app.slides.io.StubMarker;
import app.style.AngleValue;
import app.style.AttrRefValue;
import app.style.CharValue;
import app.style.ColorValue;
import app.style.ColorValue2;
import app.style.PropertyValue;
import app.style.SchemeColorValue;
import app.style.SysColorValue;
import app.text.measure.UnitConverter;
import app.text.style.DiagramShape;
import app.text.style.GroupShape;
import app.text.style.PictureShape;
import app.text.style.PlaceholderShape;
import app.text.style.Shape;
import app.text.style.TableShape;
import app.text.style.TextShape;
import app.util.Helpers;
import d.f.b.e.o.tableprops.ParagraphPropertiesGetter;
import document.enums.AutoNumberScheme;
import text.layout.tree.ListLevels;

/**
 * Shared helpers of the engine: number formats of workbook cells, colours of DrawingML parts,
 * list labels of slide text, device-independent bitmaps, warnings, and the creation and
 * bookkeeping of Word fields.
 */
public final class DocUtils {
    public static final String TAG = "DocUtils";

    /**
     * Shared caches of the document engine; the extractor drops them on reset.
     */
    public static HashMap documentCache = new HashMap();
    public static HashMap styleCache = new HashMap();
    public static HashMap imageCache = new HashMap();

    // ---------------------------------------------------------------- 3-D shapes

    /**
     * The 3-D state of a legacy shape, read from its extrusion properties (640 to 767; unset ones
     * take the shape type's defaults). Lengths are in EMU and become points; angles, intensities
     * and light directions are 16.16 fixed point. The scene turns about the rotation centre and is
     * seen from the origin, both fractions of the shape's size from its centre.
     */
    public static ShapeState2 createShapeState(PictureShape2 shape) {
        ShapeState2 state = new ShapeState2();
        Rect2 bounds = shape.getBounds();
        float width = bounds != null ? bounds.width : 0.0F;
        float height = bounds != null ? bounds.height : 0.0F;
        state.posX = emuToPoints(shape, 644);
        state.posY = emuToPoints(shape, 645);
        // A parallel projection (fc3DParallel) skews the depth by the skew angle; a perspective one
        // looks from the viewpoint.
        state.positionType = isSet(shape, 765) ? 0 : 1;
        state.posZ = fixed(shape, 720);
        state.skewX = doc.util.Strings.toInt(shape.getPropertyValue(721)) / 100.0F;
        state.fillStyle = new app.core.Vector3(emuToPoints(shape, 715), emuToPoints(shape, 716), emuToPoints(shape, 717));
        state.scaleX = -fixed(shape, 705);
        state.scaleY = -fixed(shape, 704);
        state.scaleZ = -fixed(shape, 709);
        state.duration = doc.util.Strings.packFloats(width * (0.5F + fixed(shape, 710)), height * (0.5F + fixed(shape, 711)));
        state.timestamp = doc.util.Strings.packFloats(width * (0.5F + fixed(shape, 718)), height * (0.5F + fixed(shape, 719)));
        state.startX = fixed(shape, 723);
        state.startY = fixed(shape, 724);
        state.startZ = fixed(shape, 725);
        state.lightIntensity = fixed(shape, 726);
        state.endX = fixed(shape, 727);
        state.endY = fixed(shape, 728);
        state.endZ = fixed(shape, 729);
        state.secondLightIntensity = fixed(shape, 730);
        state.secondLightEnabled = state.secondLightIntensity != 0.0F;
        state.fillMode = isSet(shape, 766) ? 1 : 0;
        state.line = isSet(shape, 767) ? 1 : 0;
        state.ambient = fixed(shape, 722);
        state.shininess = doc.util.Strings.toInt(shape.getPropertyValue(642));
        state.falloff = fixed(shape, 641);
        state.multiplyHighlight = isSet(shape, 701);
        state.independentFill = isSet(shape, 703);
        // The extrusion colour counts only with fc3DUseExtrusionColor; then the sides take it alone.
        if (isSet(shape, 702)) {
            state.mode = 1;
            Object color = shape.getPropertyValue(647);
            if (color instanceof app.core.DrColor) {
                state.textStyle = (app.core.DrColor) color;
            }
        }
        return state;
    }

    private static float fixed(PictureShape2 shape, int key) {
        return doc.util.Strings.toInt(shape.getPropertyValue(key)) / 65536.0F;
    }

    private static float emuToPoints(PictureShape2 shape, int key) {
        return doc.util.Strings.toInt(shape.getPropertyValue(key)) / 12700.0F;
    }

    private static boolean isSet(PictureShape2 shape, int key) {
        return Boolean.TRUE.equals(shape.getPropertyValue(key));
    }

    // ---------------------------------------------------------------- number formats

    /**
     * True when a cell number format shows its value as text: the empty string and "General"
     * (the format string a workbook gives for the General format) and every format with a text
     * section ('@' outside quotes and escapes). Number, date and time formats give false.
     */
    public static boolean isTextFormat(String format) {
        if (format == null) {
            return true;
        }
        String trimmed = format.trim();
        if (trimmed.length() == 0 || "general".equalsIgnoreCase(trimmed)) {
            return true;
        }
        boolean quoted = false;
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '\\' || c == '_' || c == '*')) {
                // The next character is a literal, a padding width or a fill character.
                i++;
            } else if (!quoted && c == '@') {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- arrays

    /**
     * Searches the first length entries of the ascending array. Returns the index of key when it
     * is there, otherwise the index at which it would be inserted: {0, 3, 7} gives 1 for 3 and 2
     * for 4.
     */
    public static int binarySearch(int[] array, int key, int length) {
        int index = Arrays.binarySearch(array, 0, length, key);
        return index >= 0 ? index : ~index;
    }

    // ---------------------------------------------------------------- bitmaps

    /**
     * Decodes a device-independent bitmap (a BITMAPINFO header and its pixels, as a metafile
     * record stores it) by giving it the 14-byte file header of a .bmp file. Returns null when
     * the data is not a bitmap that the platform decodes.
     */
    public static Bitmap decodeBitmap(byte[] dib) {
        if (dib == null || dib.length < 16) {
            return null;
        }
        return toBitmap(toBitmapFile(dib, 0, dib.length, dibHeaderLength(dib, 0, dib.length)));
    }

    /**
     * Decodes the bytes of a bitmap file; null when they are missing or can't be decoded.
     */
    public static Bitmap toBitmap(byte[] file) {
        if (file == null || file.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    /**
     * Reads the header and the pixels of a device-independent bitmap that a record keeps at the
     * given offsets, and returns them as the bytes of a .bmp file. The offsets count from the
     * start of the record, of which read bytes have already been read. Returns null when the
     * record holds no bitmap.
     */
    public static byte[] readDib(BinaryReader reader, int headerOffset, int headerSize, int bitsOffset, int bitsSize, int read) throws IOException {
        if (headerSize <= 0 || bitsSize <= 0) {
            return null;
        }
        byte[] header;
        byte[] bits;
        if (headerOffset <= bitsOffset) {
            reader.readBytes(headerOffset - read);
            header = reader.readBytes(headerSize);
            reader.readBytes(bitsOffset - headerOffset - headerSize);
            bits = reader.readBytes(bitsSize);
        } else {
            reader.readBytes(bitsOffset - read);
            bits = reader.readBytes(bitsSize);
            reader.readBytes(headerOffset - bitsOffset - bitsSize);
            header = reader.readBytes(headerSize);
        }
        byte[] dib = new byte[header.length + bits.length];
        System.arraycopy(header, 0, dib, 0, header.length);
        System.arraycopy(bits, 0, dib, header.length, bits.length);
        return toBitmapFile(dib, 0, dib.length, header.length);
    }

    /**
     * Size of the header with its colour table: the info header, three masks for a 16 or 32-bit
     * BITMAPINFOHEADER with BI_BITFIELDS, and one 4-byte entry per palette colour (a 12-byte core
     * header has 3-byte entries).
     */
    public static int dibHeaderLength(byte[] dib, int offset, int length) {
        int size = readInt(dib, offset);
        if (size == 12) {
            int bitCount = (dib[offset + 10] & 0xFF) | ((dib[offset + 11] & 0xFF) << 8);
            return 12 + (bitCount <= 8 ? 3 * (1 << bitCount) : 0);
        }
        int bitCount = (dib[offset + 14] & 0xFF) | ((dib[offset + 15] & 0xFF) << 8);
        int compression = length >= offset + 20 ? readInt(dib, offset + 16) : 0;
        int used = length >= offset + 36 ? readInt(dib, offset + 32) : 0;
        int colors = used != 0 ? used : (bitCount <= 8 ? 1 << bitCount : 0);
        int masks = size == 40 && compression == 3 ? 12 : 0;
        return size + masks + 4 * colors;
    }

    public static byte[] toBitmapFile(byte[] dib, int offset, int length, int headerLength) {
        byte[] file = new byte[14 + length];
        file[0] = 'B';
        file[1] = 'M';
        writeInt(file, 2, file.length);
        writeInt(file, 10, 14 + headerLength);
        System.arraycopy(dib, offset, file, 14, length);
        return file;
    }

    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8)
            | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24);
    }

    public static void writeInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    /**
     * The extension of the file's name with its dot, such as ".png"; a name without a dot is
     * returned whole.
     */
    public static String fileHash(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(dot);
    }

    // ---------------------------------------------------------------- warnings

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Hands a reading note to the warning callback, when there is one.
     */
    public static void logInfo(ElementHandler callback, String message) {
        if (callback != null) {
            Helpers.enqueueRequest(0x1000000, 11, message, callback);
        }
    }

    public static void logFormatted(ElementHandler callback, int source, int type, String message) {
        if (callback != null) {
            Helpers.warn(source, type, message, callback);
        }
    }

    /**
     * Writes a date as the 32-bit DTTM of a binary document: minutes in bits 0-5, hours 6-10,
     * day of month 11-15, month 16-19, years since 1900 20-28 and weekday 29-31. A missing date
     * is written as 0.
     */
    public static void writeDateTime(Date date, BigEndianWriter writer) {
        int dttm = 0;
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            dttm = c.get(Calendar.MINUTE)
                | c.get(Calendar.HOUR_OF_DAY) << 6
                | c.get(Calendar.DAY_OF_MONTH) << 11
                | (c.get(Calendar.MONTH) + 1) << 16
                | (c.get(Calendar.YEAR) - 1900) << 20
                | (c.get(Calendar.DAY_OF_WEEK) - 1) << 29;
        }
        writer.writeInt(dttm);
    }

    // ---------------------------------------------------------------- DrawingML colours

    /**
     * Colour of one of the six DrawingML colour kinds, tried in the order scRgb, srgb, hsl, sys,
     * scheme, preset; null when none is given.
     */
    public static ColorValue colorOf(ScRgbColor scRgb, SRgbColor sRgb, HslColor hsl, SystemColor sys, SchemeColor scheme, PresetColor preset) {
        if (scRgb != null) {
            return ColorValue.fromRgbPercent(scRgb.red, scRgb.green, scRgb.blue);
        }
        if (sRgb != null) {
            return ColorValue.fromRgb(Integer.valueOf(new String(sRgb.value), 16));
        }
        if (hsl != null) {
            return ColorValue.fromHsl(hsl.hue, hsl.sat, hsl.lum);
        }
        if (sys != null) {
            // A system colour without its last computed value is kept as a system colour.
            if (sys.lastColor == null || sys.lastColor.length == 0) {
                return new SysColorValue(StubMarker.Stub);
            }
            return ColorValue.fromRgb(Integer.valueOf(new String(sys.lastColor), 16));
        }
        if (scheme != null) {
            return new ColorValue2(AttributeParsers.parseThemeColorSlot(scheme.value));
        }
        if (preset != null) {
            return new AttrRefValue(AttributeParsers.parseNamedColor(preset.value));
        }
        return null;
    }

    public static ColorValue getTextColor(TableStyleTextStyleHandler style) {
        return colorOf(style.scRgbColor, style.srgbColor, style.hslColor, style.sysColor, style.schemeColor, style.prstColor);
    }

    public static ColorValue toStyleColor(StyleMatrixReference ref) {
        return colorOf(ref.scRgbColor, ref.srgbColor, ref.hslColor, ref.sysColor, ref.schemeColor, ref.presetColor);
    }

    public static ColorValue getColor(StyleMatrixReference ref) {
        return toStyleColor(ref);
    }

    public static ColorValue toSolidColor(SolidColorFillProperties fill) {
        return colorOf(fill.scRgbColor, fill.srgbColor, fill.hslColor, fill.sysColor, fill.schemeColor, fill.presetColor);
    }

    public static ColorValue solidFillColor(SolidColorFillProperties fill) {
        return toSolidColor(fill);
    }

    /**
     * A missing colour element gives null.
     */
    public static ColorValue toColor(Color2 color) {
        if (color == null) {
            return null;
        }
        return colorOf(color.scrgbColor, color.srgbColor, color.hslColor, color.systemColor, color.schemeColor, color.presetColor);
    }

    public static ColorValue toColorValue(Color2 color) {
        return toColor(color);
    }

    // ---------------------------------------------------------------- slide shapes

    /**
     * The view that draws a slide shape, by the kind of its model; null for a kind without one.
     */
    public static ShapeView createShape(UnitConverter host, Page page, Shape shape, ScaleSource scale) {
        if (shape instanceof GroupShape) {
            return new app.draw.shape.GroupShape(host, page, (GroupShape) shape, scale);
        }
        if (shape instanceof DiagramShape) {
            return new Style(host, page, (DiagramShape) shape, scale);
        }
        if (shape instanceof PictureShape) {
            return new BitmapShape(host, page, (PictureShape) shape, scale);
        }
        if (shape instanceof TextShape) {
            return new PatternLayer(host, page, (TextShape) shape, scale);
        }
        if (shape instanceof TableShape) {
            return new TableRenderer(host, page, (TableShape) shape, scale);
        }
        if (shape instanceof PlaceholderShape) {
            return new SolidLayer(host, page, (PlaceholderShape) shape, scale);
        }
        return null;
    }

    // ---------------------------------------------------------------- list labels

    /**
     * The label of a list paragraph: its bullet character, or its number in the paragraph's
     * auto-number scheme at its indent level. Null for a paragraph without a bullet.
     */
    public static String getListText(ListLevels list, ParagraphPropertiesGetter props) {
        PropertyValue bullet = props.getProperty(218);
        if (bullet instanceof CharValue) {
            return String.valueOf(((CharValue) bullet).value);
        }
        if (bullet instanceof SchemeColorValue) {
            SchemeColorValue autoNumber = (SchemeColorValue) bullet;
            AngleValue indent = (AngleValue) props.getProperty(203);
            int level = indent == null ? 0 : indent.angle;
            int number = autoNumber.index;
            if (list != null && list.levels != null && level >= 0 && level < list.levels.length) {
                number = list.levels[level];
            }
            return formatNumber(autoNumber.scheme, number);
        }
        return null;
    }

    /**
     * Width of the list label with the measurer's current font; 0 without a label.
     */
    public static float measureListText(ListLevels list, UnitConverter painter, ParagraphPropertiesGetter props) {
        String text = getListText(list, props);
        if (text == null) {
            return 0.0F;
        }
        return painter.measurer.measureWidth(text);
    }

    public static float measureListLabel(ListLevels list, UnitConverter measurer, ParagraphPropertiesGetter props) {
        return measureListText(list, measurer, props);
    }

    /**
     * Writes the number in the scheme: letters (a..z, aa..), Roman numerals or digits, with the
     * scheme's punctuation: "(1)", "1)", "1.", "1" or "1-". Schemes of other scripts are written
     * with digits.
     */
    public static String formatNumber(AutoNumberScheme scheme, int number) {
        String name = scheme == null ? "ArabicPeriod" : scheme.name();
        String text;
        if (name.startsWith("Alpha")) {
            text = toLetters(number);
        } else if (name.startsWith("Roman")) {
            text = toRoman(number);
        } else {
            text = String.valueOf(number);
        }
        text = name.contains("UpperCase") ? text.toUpperCase(Locale.ROOT) : text;
        if (name.endsWith("ParenBoth")) {
            return "(" + text + ")";
        }
        if (name.endsWith("ParenR") || name.endsWith("ParenRight")) {
            return text + ")";
        }
        if (name.endsWith("Period")) {
            return text + ".";
        }
        if (name.endsWith("Minus")) {
            return text + "-";
        }
        return text;
    }

    /**
     * 1 gives "a", 26 "z", 27 "aa" and 28 "bb"; numbers below 1 are written with digits.
     */
    public static String toLetters(int number) {
        if (number < 1) {
            return String.valueOf(number);
        }
        char letter = (char) ('a' + (number - 1) % 26);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= (number - 1) / 26; i++) {
            sb.append(letter);
        }
        return sb.toString();
    }

    /**
     * Lower-case Roman numerals; numbers outside 1 to 3999 are written with digits.
     */
    public static String toRoman(int number) {
        if (number < 1 || number > 3999) {
            return String.valueOf(number);
        }
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                sb.append(digits[i]);
                number -= values[i];
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- lists

    /**
     * Adds a new list of nine levels to the document's list table. With a template the levels are
     * copies of the template's; otherwise each level starts as a decimal number ("1.", kind 0) or
     * a bullet (kind 1).
     */
    public static StyleNode2 createList(Document2 document, StyleRecord3 template, int kind) {
        DictionaryMap table = document.resources;
        if (template == null) {
            StyleNode2 list = table.addList(2);
            for (int level = 0; level < 9; level++) {
                setLevel(list, level, kind == 1 ? 23 : 0, "", true);
            }
            return list;
        }
        StyleRecord3 definition = template.copyFor(document, table.nextOverrideId());
        table.listOverrides.add(definition);
        StyleNode2 list = new StyleNode2(document, table.nextListId());
        list.nodeIndex = definition.index;
        table.registerList(list);
        return list;
    }

    /**
     * Sets one level of the list: its number format (0 decimal, 2 lower Roman, 4 lower letter,
     * 23 bullet ...) and its text. An empty text gives the level's number followed by a period,
     * or a bullet for the bullet format. With indents the level is indented by half an inch per
     * level and hangs by a quarter inch, with a tab at its indent.
     */
    public static void setLevel(StyleNode2 list, int level, int format, String text, boolean indents) {
        ComputedStyle style = list.resolveNode().attributes.get(level);
        style.setType(format);
        if (text == null || text.length() == 0) {
            text = format == 23 ? "\u2022" : (char) level + ".";
        }
        style.trySetName(text);
        style.trySetSize(1);
        style.setLineHeight(0);
        if (indents) {
            style.getBox().setValue(1160, 720 * (level + 1));
            style.getBox().setValue(1170, -360);
            style.setFirstNumber(720 * (level + 1));
        }
    }

    // ---------------------------------------------------------------- ranges

    /**
     * A range of its own over the same content, so that splitting it leaves the given range as it
     * was; EMPTY for a missing or empty range.
     */
    public static ElementRange rangeOf(ElementRange range) {
        if (range == null || range == ElementRange.EMPTY || range.isBoundary()) {
            return ElementRange.EMPTY;
        }
        ElementRange copy = new ElementRange(range.start.copy(), range.end.copy(), null);
        copy.anchor = range.anchor;
        copy.startOffset = range.startOffset;
        copy.endOffset = range.endOffset;
        return copy;
    }

    // ---------------------------------------------------------------- fields

    /**
     * Field codes by field type, the types being those of the binary document format.
     */
    public static final String[] FIELD_NAMES = {
        "REF", "3", "XE", "4", "FTNREF", "5", "SET", "6", "IF", "7", "INDEX", "8", "TC", "9",
        "STYLEREF", "10", "RD", "11", "SEQ", "12", "TOC", "13", "INFO", "14", "TITLE", "15",
        "SUBJECT", "16", "AUTHOR", "17", "KEYWORDS", "18", "COMMENTS", "19", "LASTSAVEDBY", "20",
        "CREATEDATE", "21", "SAVEDATE", "22", "PRINTDATE", "23", "REVNUM", "24", "EDITTIME", "25",
        "NUMPAGES", "26", "NUMWORDS", "27", "NUMCHARS", "28", "FILENAME", "29", "TEMPLATE", "30",
        "DATE", "31", "TIME", "32", "PAGE", "33", "=", "34", "QUOTE", "35", "INCLUDE", "36",
        "PAGEREF", "37", "ASK", "38", "FILLIN", "39", "DATA", "40", "NEXT", "41", "NEXTIF", "42",
        "SKIPIF", "43", "MERGEREC", "44", "DDE", "45", "DDEAUTO", "46", "GLOSSARY", "47",
        "PRINT", "48", "EQ", "49", "GOTOBUTTON", "50", "MACROBUTTON", "51", "AUTONUMOUT", "52",
        "AUTONUMLGL", "53", "AUTONUM", "54", "IMPORT", "55", "LINK", "56", "SYMBOL", "57",
        "EMBED", "58", "MERGEFIELD", "59", "USERNAME", "60", "USERINITIALS", "61",
        "USERADDRESS", "62", "BARCODE", "63", "DOCVARIABLE", "64", "SECTION", "65",
        "SECTIONPAGES", "66", "INCLUDEPICTURE", "67", "INCLUDETEXT", "68", "FILESIZE", "69",
        "FORMTEXT", "70", "FORMCHECKBOX", "71", "NOTEREF", "72", "TOA", "73", "TA", "74",
        "MERGESEQ", "75", "PRIVATE", "77", "DATABASE", "78", "AUTOTEXT", "79", "COMPARE", "80",
        "ADDIN", "81", "FORMDROPDOWN", "83", "ADVANCE", "84", "DOCPROPERTY", "85", "CONTROL", "87",
        "HYPERLINK", "88", "AUTOTEXTLIST", "89", "LISTNUM", "90", "HTMLCONTROL", "91",
        "BIDIOUTLINE", "92", "ADDRESSBLOCK", "93", "GREETINGLINE", "94", "SHAPE", "95"};

    /**
     * The field type of a field code, read from its first word without regard to case; 1 when
     * the word names no field.
     */
    public static int getFieldType(String code) {
        String trimmed = code == null ? "" : code.trim();
        int end = 0;
        while (end < trimmed.length() && !Character.isWhitespace(trimmed.charAt(end)) && trimmed.charAt(end) != '\\') {
            end++;
        }
        String name = trimmed.startsWith("=") ? "=" : trimmed.substring(0, end);
        for (int i = 0; i < FIELD_NAMES.length; i += 2) {
            if (FIELD_NAMES[i].equalsIgnoreCase(name)) {
                return Integer.parseInt(FIELD_NAMES[i + 1]);
            }
        }
        return 1;
    }

    /**
     * A new field object of the class that computes fields of the type; types without a class of
     * their own get the base field, which evaluates its code as a formula.
     */
    public static FieldBase newField(int fieldType) {
        switch (fieldType) {
            case 3: return new PageReferenceField();
            case 4: return new EscapeSequenceHandler2();
            case 8: return new IndexFieldRenderer();
            case 9: return new LineBreakField();
            case 10: return new ReferenceField2();
            case 12: return new BookmarkRefTag();
            case 15: return new TitleField();
            case 16: return new SubjectField();
            case 17: return new AuthorHandler();
            case 18: return new KeywordsField();
            case 31: return new EscapeSequenceRule();
            case 32: return new InfoField();
            case 20: return new PageField();
            case 37: return new BookmarkReference();
            case 41: return new NextRecordNode();
            case 42: return new NextRecordIf();
            case 43: return new SkipRecordIf();
            case 44: return new MergeRecordField();
            case 49: return new FormulaConverter();
            case 53: return new WhitespaceSpec();
            case 54: return new WhitespaceProcessor();
            case 57: return new TextFormatField();
            case 59: return new ImageTag();
            case 63: return new ElementBridge();
            case 64: return new DocVariableField();
            case 67: return new ImageBox();
            case 68: return new IncludeField();
            case 69: return new FileSizeField();
            case 72: return new BookmarkField();
            case 73: return new EscapeSequenceNode();
            case 75: return new MergeSequenceNode();
            case 84: return new EscapeTable();
            case 88: return new Hyperlink();
            case 90: return new NumericTokenField();
            case 93: return new AddressBlockField();
            case 94: return new GreetingLine();
            default: return new FieldBase();
        }
    }

    /**
     * The field object of the field that the start, separator and end nodes delimit; the field
     * type is the one its start node carries.
     */
    public static FieldBase createField(FormFieldNode start, StyledNode separator, FlaggedNode end) {
        FieldBase field = newField(start.level);
        field.init(start, separator, end);
        return field;
    }

    public static FieldBase parseField(FormFieldNode start, StyledNode separator, FlaggedNode end) {
        return createField(start, separator, end);
    }

    public static FieldBase findFieldBetween(FormFieldNode start, StyledNode separator, FlaggedNode end) {
        return createField(start, separator, end);
    }

    public static FieldBase getFieldResult(FormFieldNode start, StyledNode separator, FlaggedNode end) {
        return createField(start, separator, end);
    }

    /**
     * Inserts the node at a builder position: at the end of the paragraph when the position is
     * the paragraph itself, otherwise before the position node (after it when before is false).
     * A given reference node takes the place of the position.
     */
    public static void attach(Node2 node, Node2 position, StyledBox paragraph, Node2 reference, boolean before) {
        Node2 at = reference != null ? reference : position;
        if (at == null || at == paragraph) {
            paragraph.insertChild(node, paragraph.lastChild, true);
        } else {
            at.getParentNode().insertChild(node, at, !before);
        }
    }

    /**
     * Inserts the end node of a field of the type at the position and returns it.
     */
    public static FlaggedNode createField(int fieldType, boolean hasSeparator, AttributeContainer attrs, Node2 position, StyledBox paragraph, Node2 reference) {
        FlaggedNode node = new FlaggedNode(paragraph.getDocument(), (CssStyle) attrs.cloneAttributes(), fieldType, hasSeparator);
        attach(node, position, paragraph, reference, true);
        return node;
    }

    /**
     * Inserts a whole field at the position: start, the code, separator, the shown text when
     * there is one, and end. The type is read from the code. Returns the field object.
     */
    public static FieldBase createFieldFromCode(String code, String shownText, AttributeContainer attrs, Node2 position, StyledBox paragraph, Node2 reference, boolean before) {
        int fieldType = getFieldType(code);
        FormFieldNode start = new FormFieldNode(paragraph.getDocument(), (CssStyle) attrs.cloneAttributes(), fieldType);
        attach(start, position, paragraph, reference, before);
        Node2 last = start;
        TextSpan codeRun = new TextSpan(paragraph.getDocument(), code, (CssStyle) attrs.cloneAttributes());
        last.getParentNode().insertChild(codeRun, last, true);
        last = codeRun;
        StyledNode separator = new StyledNode(paragraph.getDocument(), (CssStyle) attrs.cloneAttributes(), fieldType);
        last.getParentNode().insertChild(separator, last, true);
        last = separator;
        if (shownText != null && shownText.length() != 0) {
            TextSpan result = new TextSpan(paragraph.getDocument(), shownText, (CssStyle) attrs.cloneAttributes());
            last.getParentNode().insertChild(result, last, true);
            last = result;
        }
        FlaggedNode end = new FlaggedNode(paragraph.getDocument(), (CssStyle) attrs.cloneAttributes(), fieldType, true);
        last.getParentNode().insertChild(end, last, true);
        return createField(start, separator, end);
    }

    /**
     * Removes the whole field, from its start to its end node.
     */
    public static void removeField(FieldBase field) {
        FieldRange range = field.context;
        RangeRemover.createRange(range.startMarker, true, range.endMarker, true, 0);
    }

    /**
     * Drops a field that keeps no result: its nodes go and it leaves its parent.
     */
    public static void resetField(FieldBase field) {
        if (!field.isDetached()) {
            removeField(field);
        }
        field.release();
    }

    /**
     * Marks the field's node with the state bits before its markers are removed.
     */
    public static void applyState(FieldBase field, int state) {
        if (field.isAttached()) {
            field.parent.addFlags(state);
        }
    }

    /**
     * Ends the state change: the field loses its parsed arguments, and with release also its
     * parent.
     */
    public static void commitState(FieldBase field, boolean release) {
        field.cursor = null;
        if (release) {
            field.release();
        }
    }

    /**
     * Removes the old result of the field; with keep, an empty result node is made in its place.
     */
    public static void clearResult(FieldBase field, boolean keep) {
        field.applyPart(1);
        if (keep) {
            field.createResult(true);
        }
    }

    /**
     * Prepares a reference field for a new result: its old result goes. With hideFormatting the
     * result node goes too, so the new text takes no formatting from the old one.
     */
    public static void prepareBookmarkContext(FieldBase field, boolean hideFormatting) {
        clearResult(field, !hideFormatting);
    }

    /**
     * "above" when the bookmark starts before the field, otherwise "below".
     */
    public static String buildBookmarkText(FieldBase field, BookmarkRange bookmark) {
        return precedes(bookmark.start, field.context.startMarker) ? "above" : "below";
    }

    public static String formatPageRef(FieldBase field, BookmarkRange bookmark) {
        return buildBookmarkText(field, bookmark);
    }

    /**
     * The result of a reference: a copy of the bookmarked content.
     */
    public static DocumentTask buildReferenceResult(FieldBase field, BookmarkRange bookmark, StyledBox container) {
        return new TextLineBuilder(field, new SourceProvider(bookmark.getRange()));
    }

    public static DocumentTask buildDefaultResult(FieldBase field, BookmarkRange bookmark, StyledBox container) {
        return buildReferenceResult(field, bookmark, container);
    }

    /**
     * Result type of a reference: the highest result type among the fields inside the bookmark,
     * and at least 1 when the reference shows a paragraph number; 0 for a missing bookmark.
     */
    public static int getReferenceType(FieldBase field, String name, boolean numbered) {
        BookmarkRange bookmark = ReferenceLookup2.lookup(field, name);
        if (bookmark == null) {
            return 0;
        }
        int type = numbered ? 1 : 0;
        ArrayList starts = new FilteredNodeCollector(bookmark.getRange(), new int[] {22}).collectMatching();
        for (Object node : starts) {
            FormFieldNode start = (FormFieldNode) node;
            if (ReferenceLookup2.hasResultType(start.level)) {
                type = Math.max(type, 3);
            }
        }
        return type;
    }

    public static int computeBookmarkLength(FieldBase field, String name, boolean numbered) {
        return getReferenceType(field, name, numbered);
    }

    /**
     * True when node a comes before node b in the document.
     */
    public static boolean precedes(Node2 a, Node2 b) {
        ArrayList pathA = pathOf(a);
        ArrayList pathB = pathOf(b);
        int i = 0;
        while (i < pathA.size() && i < pathB.size() && pathA.get(i) == pathB.get(i)) {
            i++;
        }
        if (i == pathA.size() || i == pathB.size()) {
            // One holds the other; the container comes first.
            return pathA.size() < pathB.size();
        }
        for (Node2 n = (Node2) pathA.get(i); n != null; n = n.getNextSibling()) {
            if (n == pathB.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shape's box grown by its insets, with the origin at minus the left and top insets; the
     * layout of a relatively sized shape starts at that origin.
     */
    public static Rect2 toRect(PictureShape2 shape) {
        return shape.getOuterBounds();
    }

    public static ArrayList pathOf(Node2 node) {
        ArrayList path = new ArrayList();
        for (Node2 n = node; n != null; n = n.getParentNode()) {
            path.add(0, n);
        }
        return path;
    }
}
