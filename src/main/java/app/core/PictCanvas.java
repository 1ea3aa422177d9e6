package app.core;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The QuickDraw state a PICT picture is drawn with, and the drawing it builds: PictReader hands
 * it the picture's operations, and each shape, text and bitmap becomes a node of the current
 * group. The shape operations take a verb: 0 frames the outline with the pen, 1 paints it with
 * the pen pattern, 2 erases it with the background colour, 3 inverts it and 4 fills it with the
 * fill pattern. An empty rectangle stands for the last one drawn with the same operation.
 */
public final class PictCanvas {
    public FontFactory fontFactory;
    public CloneableDictionary root;
    public ArrayList<CloneableDictionary> groups = new ArrayList<CloneableDictionary>();
    public ArrayList<String> warnings = new ArrayList<String>();
    public Rect2 frame = Rect2.EMPTY;
    public long penLocation;
    public float penSize;
    public byte[] penPattern;
    public byte[] fillPattern;
    public DrColor foreColor;
    public DrColor backColor;
    public long ovalSize;
    public HashMap<Integer, String> fontNames = new HashMap<Integer, String>();
    public int textFont;
    public int textFace;
    public float textSize;
    public long textRatio;
    public Rect2 lastRect = Rect2.EMPTY;
    public Rect2 lastRoundRect = Rect2.EMPTY;
    public Rect2 lastOval = Rect2.EMPTY;
    public Rect2 lastArcRect = Rect2.EMPTY;

    public PictCanvas(FontFactory fontFactory) {
        this.fontFactory = fontFactory;
        this.reset();
    }

    /**
     * Starts a new, empty drawing with QuickDraw's initial state: a one-point black pen at the
     * origin, black on white, 12-point text in the application font.
     */
    public final void reset() {
        this.root = new CloneableDictionary();
        this.groups.clear();
        this.groups.add(this.root);
        this.warnings.clear();
        this.frame = Rect2.EMPTY;
        this.penLocation = 0L;
        this.penSize = 1.0F;
        this.penPattern = solidPattern();
        this.fillPattern = solidPattern();
        this.foreColor = DrColor.black;
        this.backColor = new DrColor(0xFFFFFFFF);
        this.ovalSize = 0L;
        this.fontNames.clear();
        this.textFont = 1;
        this.textFace = 0;
        this.textSize = 12.0F;
        this.textRatio = DateParseHelper.packFloats(1.0F, 1.0F);
        this.lastRect = this.lastRoundRect = this.lastOval = this.lastArcRect = Rect2.EMPTY;
    }

    private static byte[] solidPattern() {
        return new byte[] { -1, -1, -1, -1, -1, -1, -1, -1 };
    }

    /**
     * Keeps a message about an operation that is drawn only in part or not at all; level 0 means
     * the picture cannot be read.
     */
    public final void report(int level, String message) {
        this.warnings.add(level + ": " + message);
    }

    public final void setFrame(Rect2 frame) {
        this.frame = frame;
    }

    /**
     * The frame of the picture.
     */
    public final Rect2 getBounds() {
        return this.frame;
    }

    public final CloneableDictionary getGroup() {
        return this.groups.get(this.groups.size() - 1);
    }

    /**
     * Adds the group to the current one and draws into it from now on.
     */
    public final void beginGroup(CloneableDictionary group) {
        this.getGroup().add(group);
        this.groups.add(group);
    }

    /**
     * Goes back to drawing into the group around the current one; the drawing itself stays open.
     */
    public final void closeGroup() {
        if (this.groups.size() > 1) {
            this.groups.remove(this.groups.size() - 1);
        }
    }

    public final void setTextFont(int fontId) {
        this.textFont = fontId;
    }

    /**
     * The style the text is drawn in: 0 plain, 1 bold, 2 italic, 3 bold italic.
     */
    public final void setTextFace(int face) {
        this.textFace = face;
    }

    public final void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * The horizontal and vertical scale of the text, packed as two floats.
     */
    public final void setTextRatio(long ratio) {
        this.textRatio = ratio;
    }

    public final void defineFont(int fontId, String name) {
        this.fontNames.put(fontId, name);
    }

    public final void setPenSize(float size) {
        this.penSize = size;
    }

    public final void setPenPattern(byte[] pattern) {
        this.penPattern = pattern;
    }

    public final void setFillPattern(byte[] pattern) {
        this.fillPattern = pattern;
    }

    /**
     * The width and height of the corner ovals of a rounded rectangle.
     */
    public final void setOvalSize(long size) {
        this.ovalSize = size;
    }

    public final void setForeColor(DrColor color) {
        this.foreColor = color;
    }

    public final void setBackColor(DrColor color) {
        this.backColor = color;
    }

    public final long getPenLocation() {
        return this.penLocation;
    }

    public final void drawLine(long from, long to) {
        this.addLine(from, to);
    }

    public final void drawLineFrom(long to) {
        this.addLine(this.penLocation, to);
    }

    public final void drawShortLine(long from, short dh, short dv) {
        this.addLine(from, offset(from, dh, dv));
    }

    public final void drawShortLineFrom(short dh, short dv) {
        this.addLine(this.penLocation, offset(this.penLocation, dh, dv));
    }

    private static long offset(long point, float dh, float dv) {
        return DateParseHelper.packFloats(Float.intBitsToFloat((int) point) + dh, DateParseHelper.highFloat(point) + dv);
    }

    private void addLine(long from, long to) {
        ContainerNode2 line = ContainerNode2.ofRange(from, to);
        line.properties = new StrokeStyle2(patternColor(this.penPattern), this.penSize);
        this.getGroup().add(line);
        this.penLocation = to;
    }

    /**
     * Draws the text with its baseline starting at the point, and moves the pen past it.
     */
    public final void drawText(long position, String text) {
        String name = this.fontNames.get(this.textFont);
        if (name == null) {
            name = "Times New Roman";
        }
        float size = this.textSize * DateParseHelper.highFloat(this.textRatio);
        ScaledFont scaled = this.fontFactory.createFont(name, size, this.textFace);
        ImageElement run = new ImageElement(scaled, this.foreColor, DrColor.transparent, position, text, 0.0F);
        this.getGroup().add(run);
        this.penLocation = offset(position, Float.intBitsToFloat((int) run.size), 0.0F);
    }

    public final void drawRect(Rect2 rect, int verb) {
        rect = rect.isEmpty() ? this.lastRect : rect;
        this.lastRect = rect;
        this.addShape(PathBuilder.fromRect(rect), verb);
    }

    public final void drawRoundRect(Rect2 rect, int verb) {
        rect = rect.isEmpty() ? this.lastRoundRect : rect;
        this.lastRoundRect = rect;
        float rx = Math.min(Float.intBitsToFloat((int) this.ovalSize), rect.width);
        float ry = Math.min(DateParseHelper.highFloat(this.ovalSize), rect.height);
        if (rx <= 0.0F || ry <= 0.0F) {
            this.addShape(PathBuilder.fromRect(rect), verb);
            return;
        }
        // Each corner is a quarter of an oval of the oval size, joined by the straight sides.
        PathBuilder figure = new PathBuilder();
        float right = rect.x + rect.width;
        float bottom = rect.y + rect.height;
        figure.addArc(new ArcSegment(new Rect2(right - rx, rect.y, rx, ry), 270.0D, 90.0D));
        figure.addArc(new ArcSegment(new Rect2(right - rx, bottom - ry, rx, ry), 0.0D, 90.0D));
        figure.addArc(new ArcSegment(new Rect2(rect.x, bottom - ry, rx, ry), 90.0D, 90.0D));
        figure.addArc(new ArcSegment(new Rect2(rect.x, rect.y, rx, ry), 180.0D, 90.0D));
        figure.closed = true;
        this.addShape(figure, verb);
    }

    public final void drawOval(Rect2 rect, int verb) {
        rect = rect.isEmpty() ? this.lastOval : rect;
        this.lastOval = rect;
        PathBuilder figure = new PathBuilder();
        figure.addArc(new ArcSegment(rect));
        figure.closed = true;
        this.addShape(figure, verb);
    }

    /**
     * QuickDraw measures the angles clockwise from 12 o'clock. A framed arc is the curve alone;
     * the other verbs draw the wedge from the centre.
     */
    public final void drawArc(Rect2 rect, short startAngle, short arcAngle, int verb) {
        rect = rect.isEmpty() ? this.lastArcRect : rect;
        this.lastArcRect = rect;
        ArcSegment arc = new ArcSegment(rect, startAngle - 90.0D, arcAngle);
        PathBuilder figure = new PathBuilder();
        figure.addArc(arc);
        if (verb != 0) {
            figure.addLines(new long[] { arc.getEndPoint(), arc.getCenter(), arc.getStartPoint() }, false);
            figure.closed = true;
        }
        this.addShape(figure, verb);
    }

    /**
     * A framed polygon is closed only when its last point is its first; the other verbs always
     * close it.
     */
    public final void drawPolygon(long[] points, int verb) {
        if (points.length == 0) {
            return;
        }
        boolean closed = verb != 0 || points[0] == points[points.length - 1];
        this.addShape(PathBuilder.ofPoints(points, false, closed), verb);
    }

    private void addShape(PathBuilder figure, int verb) {
        ContainerNode2 path = new ContainerNode2();
        path.add(figure);
        switch (verb) {
            case 0:
                path.properties = new StrokeStyle2(patternColor(this.penPattern), this.penSize);
                break;
            case 1:
                path.attributes = new ValueObject(patternColor(this.penPattern));
                break;
            case 2:
                path.attributes = new ValueObject(this.backColor);
                break;
            case 3:
                this.report(2, "Inverting is not supported.");
                return;
            default:
                path.attributes = new ValueObject(patternColor(this.fillPattern));
                break;
        }
        this.getGroup().add(path);
    }

    /**
     * The colour a pattern shows from afar: the foreground colour mixed with the background in
     * the share of the pattern's bits that are set.
     */
    public final DrColor patternColor(byte[] pattern) {
        int set = 0;
        for (byte row : pattern) {
            set += Integer.bitCount(row & 0xFF);
        }
        float share = set / 64.0F;
        return new DrColor(mix(this.foreColor.alpha(), this.backColor.alpha(), share),
                mix(this.foreColor.red(), this.backColor.red(), share),
                mix(this.foreColor.green(), this.backColor.green(), share),
                mix(this.foreColor.blue(), this.backColor.blue(), share));
    }

    private static int mix(int fore, int back, float share) {
        return Math.round(back + (fore - back) * share);
    }

    /**
     * Draws a bitmap of direct colour (16 or 32 bits a pixel) or of one bit a pixel, set bits in
     * the foreground colour, into its bounds. Other pixel maps are reported and left out.
     */
    public final void drawBitmap(GraphicsState2 bitmap) {
        InputBuffer pixMap = bitmap.pixMap;
        byte[] data = bitmap.pixelData == null ? null : bitmap.pixelData.buffer;
        if (pixMap == null || data == null) {
            this.report(2, "A bitmap without pixel data is left out.");
            return;
        }
        int width = (int) pixMap.bounds.width;
        int height = (int) pixMap.bounds.height;
        int rowBytes = pixMap.rowBytes & 0x3FFF;
        int[] colors = new int[width * height];
        boolean packed = pixMap.componentCount >= 3 && pixMap.pixelSize != 16;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb;
                if (pixMap.pixelSize == 32 || packed) {
                    int i = (y * width + x) * 4;
                    if (i + 3 >= data.length) {
                        break;
                    }
                    argb = 0xFF000000 | (data[i + 1] & 0xFF) << 16 | (data[i + 2] & 0xFF) << 8 | data[i + 3] & 0xFF;
                } else if (pixMap.pixelSize == 16) {
                    int i = (y * width + x) * 2;
                    if (i + 1 >= data.length) {
                        break;
                    }
                    int value = (data[i] & 0xFF) << 8 | data[i + 1] & 0xFF;
                    argb = 0xFF000000 | (ByteCodec.scaleToByte(value >> 10 & 31) & 0xFF) << 16
                            | (ByteCodec.scaleToByte(value >> 5 & 31) & 0xFF) << 8 | ByteCodec.scaleToByte(value & 31) & 0xFF;
                } else if (pixMap.pixelSize <= 1) {
                    int i = y * rowBytes + x / 8;
                    if (i >= data.length) {
                        break;
                    }
                    boolean set = (data[i] >> (7 - x % 8) & 1) != 0;
                    argb = (set ? this.foreColor : this.backColor).toAndroidColor();
                } else {
                    this.report(2, "Indexed colour bitmaps are not supported.");
                    return;
                }
                colors[y * width + x] = argb;
            }
        }
        Bitmap image = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        image.recycle();
        Rect2 bounds = bitmap.bounds;
        this.getGroup().add(new LayerNode(bounds.getLocation(), bounds.getSize(), png.toByteArray()));
    }
}
