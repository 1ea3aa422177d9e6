/*
 * Parses a metafile byte stream into a CloneableDictionary of drawing elements. readMetafile
 * rewinds the stream, reads the header into origin, scale and frame, then reads each action record
 * as a type, a version and a byte length, handing it to readAction. readAction turns shapes into
 * ContainerNode2 paths and text into ImageElement items, styled by the colour and font fields,
 * which set-colour, font, push and pop actions change between shapes. readPoint applies origin and
 * scale to every coordinate and packs it into a long, with x's float bits in the low half and y's
 * in the high half.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a StarView metafile (SVM, "VCLMTF"), the picture format of OpenDocument objects, into a
 * drawing. The header gives the map mode and the preferred size; frame is that size in points,
 * and the drawing is in points too. Lines, rectangles, ellipses, arcs, pies, chords, polygons and
 * text are drawn in the line, fill and text colours and the font in force, with push and pop of
 * that state; other actions are skipped and reported once each.
 */
public final class PackageReader {
    public final OutputSink stream;
    /**
     * May be null; unsupported actions are then still recorded in reported but nothing is sent.
     */
    public final GlyphRequest warnings;
    public final FontFactory fonts;
    /**
     * Stays empty until readMetafile has read the header.
     */
    public Rect2 frame = Rect2.EMPTY;
    /**
     * scaleX and scaleY turn map units into points; originX and originY are added to raw
     * coordinates before scaling.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float originX;
    public float originY;
    /**
     * A null line or fill colour means no stroke or no fill; newPath then leaves that attribute
     * off.
     */
    public DrColor lineColor = DrColor.black;
    public DrColor fillColor = DrColor.white;
    public DrColor textColor = DrColor.black;
    public String fontName = "Times New Roman";
    public float fontSize = 12.0F;
    /**
     * Bit 1 is bold and bit 2 italic, as the font action builds it.
     */
    public int fontStyle;
    /**
     * Each entry holds six values in a fixed order: line, fill and text colour, font name, boxed
     * size and boxed style; pop casts them back in that order.
     */
    public ArrayList<Object[]> saved = new ArrayList<Object[]>();
    /**
     * Action types already warned about, so that each is reported once.
     */
    public ArrayList<Integer> reported = new ArrayList<Integer>();

    public PackageReader(ByteBuffer2 data, GlyphRequest warnings, FontFactory fonts) {
        this.stream = data;
        this.warnings = warnings;
        this.fonts = fonts;
    }

    /**
     * Loops because read may return fewer bytes than asked for; a zero or negative return throws.
     * A count of 0 returns an empty array without reading.
     */
    public final byte[] readBytes(int count) {
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) {
            int n = this.stream.read(bytes, read, count - read);
            if (n <= 0) {
                throw new IllegalStateException("The metafile ends unexpectedly.");
            }
            read += n;
        }
        return bytes;
    }

    private int readUInt16() {
        byte[] b = this.readBytes(2);
        // Little-endian unsigned: bytes 0x34, 0x12 give 0x1234, which is 4660.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8;
    }

    private int readInt32() {
        byte[] b = this.readBytes(4);
        // Little-endian and signed, since the top byte lands in the sign bit: four 0xFF bytes give
        // -1.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    private long readPoint() {
        float x = this.readInt32();
        float y = this.readInt32();
        // The origin is added before scaling: x 100, originX -50, scaleX 0.5 gives (100 - 50) *
        // 0.5 = 25.
        return DateParseHelper.packFloats((x + this.originX) * this.scaleX, (y + this.originY) * this.scaleY);
    }

    private Rect2 readRectangle() {
        long topLeft = this.readPoint();
        long bottomRight = this.readPoint();
        float left = Float.intBitsToFloat((int) topLeft);
        float top = DateParseHelper.highFloat(topLeft);
        // Width and height are differences of the two corners, so they come out negative when the
        // second corner lies left of or above the first.
        return new Rect2(left, top, Float.intBitsToFloat((int) bottomRight) - left, DateParseHelper.highFloat(bottomRight) - top);
    }

    private long[] readPolygon() {
        // The count is unsigned 16-bit, so a polygon holds at most 65535 points.
        int count = this.readUInt16();
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            points[i] = this.readPoint();
        }
        return points;
    }

    /**
     * A colour stored as transparency, red, green and blue in one little-endian int.
     */
    private DrColor readColor() {
        int value = this.readInt32();
        // Alpha is 255 minus the stored transparency: 0x00FF0000 gives opaque red (255, 255, 0,
        // 0).
        return new DrColor(255 - (value >>> 24), value >> 16 & 0xFF, value >> 8 & 0xFF, value & 0xFF);
    }

    private String readByteString() {
        return new String(this.readBytes(this.readUInt16()), StandardCharsets.ISO_8859_1);
    }

    private String readUnicodeString() {
        // The length counts UTF-16 units, two bytes each.
        return new String(this.readBytes(this.readUInt16() * 2), StandardCharsets.UTF_16LE);
    }

    /**
     * The scale from the map unit to points: 0 to 2 are hundredths, tenths and whole
     * millimetres, 3 centimetres, 4 to 7 thousandths to whole inches, 8 points, 9 twips; pixels
     * and the rest are taken at 96 a inch.
     */
    private static float pointsPerUnit(int unit) {
        switch (unit) {
            // 2540 hundredths of a millimetre make one inch, which is 72 points.
            case 0: return 72.0F / 2540.0F;
            case 1: return 72.0F / 254.0F;
            case 2: return 72.0F / 25.4F;
            case 3: return 72.0F / 2.54F;
            case 4: return 72.0F / 1000.0F;
            case 5: return 72.0F / 100.0F;
            case 6: return 72.0F / 10.0F;
            case 7: return 72.0F;
            case 8: return 1.0F;
            case 9: return 1.0F / 20.0F;
            default: return 72.0F / 96.0F;
        }
    }

    /**
     * Reads the header and the actions from the start of the stream.
     */
    public final CloneableDictionary readMetafile() {
        // Rewinds first, so the header is always read from the start, whatever was read before.
        this.stream.setPosition(0L);
        String magic = new String(this.readBytes(6), StandardCharsets.ISO_8859_1);
        if (!"VCLMTF".equals(magic)) {
            throw new IllegalStateException("The data is not a StarView metafile.");
        }
        this.readUInt16();
        this.readInt32();
        this.readInt32(); // compression mode
        this.readUInt16();
        this.readInt32();
        // Only the unit is used from here; the fields read before it are skipped.
        float unit = pointsPerUnit(this.readUInt16());
        this.originX = this.readInt32();
        this.originY = this.readInt32();
        int numeratorX = this.readInt32();
        int denominatorX = this.readInt32();
        int numeratorY = this.readInt32();
        int denominatorY = this.readInt32();
        this.readBytes(1);
        // A zero denominator is taken as a factor of 1. With unit 0 and 1/1, 1000 units become
        // about 28.35 points.
        this.scaleX = unit * (denominatorX == 0 ? 1.0F : (float) numeratorX / denominatorX);
        this.scaleY = unit * (denominatorY == 0 ? 1.0F : (float) numeratorY / denominatorY);
        float width = this.readInt32() * this.scaleX;
        float height = this.readInt32() * this.scaleY;
        // The frame starts at 0,0 and the origin is not added to the preferred size.
        this.frame = new Rect2(0.0F, 0.0F, width, height);
        int count = this.readInt32();
        CloneableDictionary drawing = new CloneableDictionary();
        // Stops after count actions or at the end of the data, whichever comes first.
        for (int i = 0; i < count && this.stream.getPosition() < this.stream.getLength(); i++) {
            int type = this.readUInt16();
            int version = this.readUInt16();
            int length = this.readInt32();
            // The record's end is computed before the action is read, so setPosition(end) moves to
            // the next record whether readAction read all of the record, only part of it, or none
            // of it.
            long end = this.stream.getPosition() + length;
            this.readAction(drawing, type, version);
            this.stream.setPosition(end);
        }
        return drawing;
    }

    private void readAction(CloneableDictionary drawing, int type, int version) {
        switch (type) {
            case 102: { // line
                long start = this.readPoint();
                long end = this.readPoint();
                // Lines are never filled.
                this.add(drawing, PathBuilder.ofSegment(start, end), false);
                break;
            }
            case 103: // rectangle
                this.add(drawing, PathBuilder.fromRect(this.readRectangle()), true);
                break;
            case 104: { // rounded rectangle, drawn with square corners
                Rect2 rect = this.readRectangle();
                this.add(drawing, PathBuilder.fromRect(rect), true);
                break;
            }
            case 105: { // ellipse
                PathBuilder figure = new PathBuilder();
                figure.addArc(new ArcSegment(this.readRectangle()));
                figure.closed = true;
                this.add(drawing, figure, true);
                break;
            }
            case 106:
            case 107:
            case 108: { // arc, pie, chord: the curve runs counter-clockwise from start to end
                Rect2 rect = this.readRectangle();
                long start = this.readPoint();
                long end = this.readPoint();
                double from = angle(rect, start);
                double to = angle(rect, end);
                // Angles run clockwise on the y-down page, and a negative sweep draws back from
                // start to end. The difference is wrapped into (0, 360]: from 90 to 0 gives sweep
                // 90, and equal points give 360, a full turn.
                double sweep = from - to;
                if (sweep <= 0.0D) {
                    sweep += 360.0D;
                }
                ArcSegment arc = new ArcSegment(rect, from, -sweep);
                PathBuilder figure = new PathBuilder();
                figure.addArc(arc);
                if (type == 107) {
                    // A pie adds lines from the arc's end to the centre and back to its start,
                    // closing the wedge; a chord only sets closed, so its straight edge joins end
                    // to start.
                    figure.addLines(new long[] { arc.getEndPoint(), arc.getCenter(), arc.getStartPoint() }, false);
                }
                figure.closed = type != 106;
                // An arc (106) stays open and unfilled.
                this.add(drawing, figure, type != 106);
                break;
            }
            case 109: // polyline
                this.add(drawing, PathBuilder.ofPoints(this.readPolygon(), false, false), false);
                break;
            case 110: // polygon
                this.add(drawing, PathBuilder.ofPoints(this.readPolygon(), false, true), true);
                break;
            case 111: { // polypolygon
                int polygons = this.readUInt16();
                // All polygons go into one path, so they share one fill and one stroke.
                ContainerNode2 path = this.newPath(true);
                for (int i = 0; i < polygons; i++) {
                    path.add(PathBuilder.ofPoints(this.readPolygon(), false, true));
                }
                drawing.add(path);
                break;
            }
            case 112: { // text
                long position = this.readPoint();
                String text = this.readByteString();
                int index = this.readUInt16();
                int length = this.readUInt16();
                // From version 2 on, a UTF-16 copy of the text follows and replaces the byte
                // string.
                if (version >= 2) {
                    text = this.readUnicodeString();
                }
                this.addText(drawing, position, substring(text, index, length));
                break;
            }
            case 113: { // text with character positions, drawn with its own advances
                long position = this.readPoint();
                String text = this.readByteString();
                int index = this.readUInt16();
                int length = this.readUInt16();
                int advances = this.readInt32();
                // The advances are skipped, four bytes each, so the text is placed by its position
                // only.
                this.readBytes(advances * 4);
                if (version >= 2) {
                    text = this.readUnicodeString();
                }
                this.addText(drawing, position, substring(text, index, length));
                break;
            }
            case 114: { // stretched text
                long position = this.readPoint();
                String text = this.readByteString();
                // The stretch width is read and dropped; the text is drawn at its natural width.
                this.readInt32();
                int index = this.readUInt16();
                int length = this.readUInt16();
                if (version >= 2) {
                    text = this.readUnicodeString();
                }
                this.addText(drawing, position, substring(text, index, length));
                break;
            }
            case 128: { // line colour
                DrColor color = this.readColor();
                // The flag byte after the colour decides: 0 turns the line off.
                this.lineColor = this.readBytes(1)[0] != 0 ? color : null;
                break;
            }
            case 129: { // fill colour
                DrColor color = this.readColor();
                this.fillColor = this.readBytes(1)[0] != 0 ? color : null;
                break;
            }
            case 130: // text colour
                this.textColor = this.readColor();
                break;
            case 134: { // font
                this.readUInt16();
                this.readInt32();
                this.fontName = this.readByteString();
                this.readByteString();
                this.readInt32();
                // A zero height keeps the previous size.
                int height = Math.abs(this.readInt32());
                this.readUInt16();
                this.readUInt16();
                this.readUInt16();
                int weight = this.readUInt16();
                this.readUInt16();
                this.readUInt16();
                int italic = this.readUInt16();
                if (height != 0) {
                    // Height 423 in hundredths of a millimetre, with scaleY 72/2540, gives about
                    // 11.99 points.
                    this.fontSize = height * Math.abs(this.scaleY);
                }
                // Weights above 6 (semibold) are bold; italic 1 and 2 are oblique and italic.
                this.fontStyle = (weight > 6 ? 1 : 0) | (italic != 0 ? 2 : 0);
                break;
            }
            case 135: // push
                // Size and style are boxed here as Float and Integer, the types pop casts to.
                this.saved.add(new Object[] { this.lineColor, this.fillColor, this.textColor, this.fontName, this.fontSize, this.fontStyle });
                break;
            case 136: // pop
                // A pop with nothing pushed is ignored.
                if (!this.saved.isEmpty()) {
                    Object[] state = this.saved.remove(this.saved.size() - 1);
                    this.lineColor = (DrColor) state[0];
                    this.fillColor = (DrColor) state[1];
                    this.textColor = (DrColor) state[2];
                    this.fontName = (String) state[3];
                    this.fontSize = (Float) state[4];
                    this.fontStyle = (Integer) state[5];
                }
                break;
            default:
                // Types outside 100 to 511 are skipped without a report.
                if (type >= 100 && type < 512 && !this.reported.contains(type)) {
                    this.reported.add(type);
                    if (this.warnings != null) {
                        this.warnings.report(2, 6, "StarView metafile action " + type + " is not supported.");
                    }
                }
                break;
        }
    }

    private static String substring(String text, int index, int length) {
        // The range is clamped to the text: "abc" with index 1 and length 10 gives "bc", and index
        // 5 gives "". Both numbers are at most 65535, so start + length cannot overflow.
        int start = Math.min(index, text.length());
        return text.substring(start, Math.min(text.length(), start + length));
    }

    /**
     * The angle of the point as seen from the centre of the rectangle, in degrees clockwise from
     * the right, as ArcSegment takes it on a page whose y axis goes down.
     */
    private static double angle(Rect2 rect, long point) {
        // dx and dy are measured from the rectangle's centre. With y pointing down, atan2 yields
        // clockwise degrees, and negative results are wrapped into [0, 360).
        double dx = Float.intBitsToFloat((int) point) - (rect.x + rect.width / 2.0F);
        double dy = DateParseHelper.highFloat(point) - (rect.y + rect.height / 2.0F);
        double degrees = Math.toDegrees(Math.atan2(dy, dx));
        return degrees < 0.0D ? degrees + 360.0D : degrees;
    }

    private ContainerNode2 newPath(boolean filled) {
        ContainerNode2 path = new ContainerNode2();
        if (filled && this.fillColor != null) {
            path.attributes = new ValueObject(this.fillColor);
        }
        if (this.lineColor != null) {
            // The stroke width is one map unit in points, but never below 0.75.
            path.properties = new StrokeStyle2(this.lineColor, Math.max(Math.abs(this.scaleX), 0.75F));
        }
        return path;
    }

    private void add(CloneableDictionary drawing, PathBuilder figure, boolean filled) {
        ContainerNode2 path = this.newPath(filled);
        path.add(figure);
        drawing.add(path);
    }

    private void addText(CloneableDictionary drawing, long position, String text) {
        // Empty text adds nothing and creates no font.
        if (text.length() == 0) {
            return;
        }
        ScaledFont font = this.fonts.createFont(this.fontName, this.fontSize, this.fontStyle);
        drawing.add(new ImageElement(font, this.textColor, DrColor.transparent, position, text, 0.0F));
    }
}
