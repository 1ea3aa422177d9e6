/*
 * Holds small static helpers with no shared state: string building with StringBuilder and
 * StringBuffer, trigonometry and ratio formulas for shape guides, points packed as two floats in a
 * long, field element steps, and forwarding calls to writers, handlers, maps and path command
 * lists. Many methods are aliases that pass their arguments unchanged to one body, so a change to
 * that body reaches every alias. Each method works only on its arguments, apart from the parcel
 * recycled in readBinderInterface and the loader run in wrapResult.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;

import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.EntryTable;
import app.core.FieldElement;
import app.core.MarkupWriter;
import app.core.MD4Digest;
import app.core.ObjectIdentifier;
import app.core.PathBuilder;

import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.document.extract.PresentationLoader;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.Path2;

import app.render.CssValue;
import app.render.DocUtils;
import app.render.ElementHandler;
import app.render.NamedElement2;
import app.render.PropertyMap;
import app.render.PropertySource;
import app.render.PropertyWriter;
import app.render.DocumentWriter;
import app.render.ValueWriter;
import app.render.IndexedLabel;
import app.render.XmlWriter;

import com.google.android.gms.dynamic.IObjectWrapper;

import d.d.b.a.e.a.y60;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class Helpers {
    /**
     * The sum is taken in int arithmetic, so it wraps on overflow instead of throwing.
     */
    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * capacity is only the builder's initial size; for example, (16, "id", 7) gives "id7".
     */
    public static String concatWithInt(int capacity, String prefix, int value) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String concatThree(int capacity, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Appends the view's label for error messages: the view, its adapter, layout and context.
     */
    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        // The returned string is the whole builder, including anything the caller appended before
        // this call.
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    public static String appendWithSuffix(EntityPath path, StringBuilder sb, String suffix) {
        // As in appendTwo and appendParserPosition, the result holds the builder's full contents,
        // not only the appended part.
        sb.append(path.getName());
        sb.append(suffix);
        return sb.toString();
    }

    public static double cosDegreesScaled(double degrees, double divisor, double multiplier) {
        // The degrees are divided before they are converted to radians; for example, (180, 2, 4)
        // is 4 times the cosine of 90 degrees, about 0.
        return Math.cos(Math.toRadians(degrees / divisor)) * multiplier;
    }

    public static Object getFromEnd(ArrayList list, int offsetFromEnd) {
        // An offsetFromEnd of 1 gives the last element, while 0 indexes one past the end and get
        // throws IndexOutOfBoundsException.
        return list.get(list.size() - offsetFromEnd);
    }

    public static String concatInt(String prefix, int value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String concatStrings(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The three values are summed in int arithmetic, which wraps on overflow, and
     * MD4Digest.rotateLeft then rotates that sum by bits.
     */
    public static int roundedDivCeil(int numerator, int denominator, int divisor, int bits) {
        return MD4Digest.rotateLeft(numerator + denominator + divisor, bits);
    }

    public static String joinStrings(String a, String b) {
        // String concatenation turns a null operand into "null", so ("a", null) gives "anull".
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        // Unlike joinStrings, a null a throws NullPointerException from the StringBuilder
        // constructor.
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * For example, ("p", 3, "x", 4) gives "p3x4".
     */
    public static String concatWithInts(int capacity, String prefix, int value1, String separator, int value2) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value1);
        sb.append(separator);
        sb.append(value2);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static Object getFromStart(ArrayList list, int index) {
        // The index is added to the size, so -1 picks the last element, as getFromEnd does with 1.
        return list.get(list.size() + index);
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The sum a + b + c wraps on int overflow before the rotation by d, and e is added after
     * MD4Digest.rotateLeft.
     */
    public static int roundedDiv(int a, int b, int c, int d, int e) {
        return MD4Digest.rotateLeft(a + b + c, d) + e;
    }

    public static StringBuffer newStringBuffer(String s) {
        // append with a null String adds the text "null", so newStringBuffer(null) gives a buffer
        // holding "null".
        return new StringBuffer().append(s);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static SAXParser createSaxParser(boolean namespaceAware) throws ParserConfigurationException, SAXException {
        // A new factory is made on each call, and namespace awareness is set before newSAXParser,
        // because only parsers created after the setting use it.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        return factory.newSAXParser();
    }

    public static void enqueueRequest(int index, int length, String message, ElementHandler queue) {
        // The same body as warn and reportWarning: each call hands the queue a new IndexedLabel.
        queue.handle(new IndexedLabel(index, length, message));
    }

    public static double sinDegreesScaled(double angle, double divisor, double multiplier) {
        return Math.sin(Math.toRadians(angle / divisor)) * multiplier;
    }

    public static void configureValueWriter(ValueWriter traceLog, String value, String flag, boolean inputs) {
        // The same three setters, in the same order, as configureStyleWriter.
        traceLog.setValue(value);
        traceLog.setFlag(flag);
        traceLog.setInputs(inputs);
    }

    public static int addInt32FieldSize(Integer value, int field, int size) {
        return y60.x(field, value) + size;
    }

    public static void writePrevious(PropertySource bw, PropertyWriter propertyWriter, int value) {
        // The value comes first and the result of bw.getPrevious() second, the same order
        // writeNext uses with getNext.
        propertyWriter.write(value, bw.getPrevious());
    }

    public static int addInt64FieldSize(Long value, int field, int size) {
        return y60.t(field, value) + size;
    }

    public static void writeNext(PropertySource bw, PropertyWriter propertyWriter, int value) {
        propertyWriter.write(value, bw.getNext());
    }

    public static int lengthPlus(String s, int offset) {
        // String.valueOf turns a null s into "null", so null counts as 4; for example, ("abc", 2)
        // gives 5.
        return String.valueOf(s).length() + offset;
    }

    public static double cosAtan(double angle, double divisor, double multiplier) {
        // For example, (1, 1, m) gives m times the cosine of 45 degrees, about 0.707 m.
        return Math.cos(Math.atan2(angle, divisor)) * multiplier;
    }

    public static long toLong(float a, float b, float c, float d) {
        // The quotient plus c becomes y and d becomes x; for example, (10, 2, 1, 3) packs the
        // point (3, 6).
        float ratio = a / b + c;
        return DateParseHelper.packFloats(d, ratio);
    }

    public static long toLongFloat(long value, float offset, float op) {
        // The float in the high 32 bits of value, plus offset, becomes the new y, and op becomes
        // the new x.
        float ratio = DateParseHelper.highFloat(value) + offset;
        return DateParseHelper.packFloats(op, ratio);
    }

    public static long mulAdd(long a, long b, long c, long d) {
        // long arithmetic wraps on overflow.
        return a * b + c + d;
    }

    public static void configureStyleWriter(ValueWriter writer, String value, String flag, boolean inputs) {
        writer.setValue(value);
        writer.setFlag(flag);
        writer.setInputs(inputs);
    }

    public static double divMulDiv(double a, double b, double c, double d) {
        // The operations run left to right in doubles, so a zero divisor gives infinity or NaN
        // rather than an exception.
        return a / b * c / d;
    }

    public static void postRequest(String url, CssValue cssKeys, byte queue, PropertyMap loader) {
        // The same body as putProperty: the map receives a new NamedElement2 built from the three
        // values.
        loader.put(new NamedElement2(url, cssKeys, queue));
    }

    public static void putEntry(String key, String value, String value2, Map map, String path) {
        // The entry is stored under path, so by the Map contract an earlier entry with the same
        // path is replaced.
        map.put(path, new EntryTable.Entry(key, value, value2));
    }

    public static void appendCodePoint(StringBuffer buffer, char highSurrogate, int codePoint) {
        buffer.append(highSurrogate);
        // Character.toChars gives one char for a code point in the basic plane and a surrogate
        // pair above it, and it throws IllegalArgumentException for an invalid code point.
        buffer.append(Character.toChars(codePoint));
    }

    public static double computeLinear(double x, double scale, double offset, double factor) {
        // The same formula as divideAndOffset; for example, (10, 2, 1, 0) gives 6.
        return x / scale + offset - factor;
    }

    public static double cosScaled(double angle, double multiplier) {
        return Math.cos(Math.toRadians(angle)) * multiplier;
    }

    public static double sinScaled(double angle, double multiplier) {
        return Math.sin(Math.toRadians(angle)) * multiplier;
    }

    public static FieldElement chainAdd(FieldElement a, FieldElement b, FieldElement c) {
        // a is negated before the additions, so the result is b + c - a.
        return a.negate().add(b).add(c);
    }

    public static double minScaled(double m, double a, double b, double sign) {
        // The smaller of m and a is multiplied by b before the division by sign.
        return Math.min(m, a) * b / sign;
    }

    public static FieldElement chainAddFive(FieldElement a, FieldElement b, FieldElement c, FieldElement d, FieldElement e) {
        // a + b is formed first and multiplied by c, then d and e are added.
        return c.multiply(a.add(b)).add(d).add(e);
    }

    public static PathBuilder createAndWrite(app.core.ContainerNode2 path) {
        // The builder is passed to path.add and then returned, so the caller reads what the path
        // gave it; createPath has the same body.
        PathBuilder builder = new PathBuilder();
        path.add(builder);
        return builder;
    }

    public static double atan2Degrees(double y, double x, double divisor, double offset) {
        // For example, (90, 1, 1, 1) takes atan2(1, 1), so 45 degrees.
        return Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(y)) * x, divisor)) * offset;
    }

    public static float lerpFloat(float a, float b, float t, float c) {
        // For example, (10, 4, 0.5, 4) gives 3 + 4 = 7.
        return (a - b) * t + c;
    }

    public static double sqrtSum(double a, double b, double c, double d) {
        // A negative sum gives NaN from Math.sqrt.
        return Math.sqrt(a * b + c + d);
    }

    public static ObjectIdentifier newObjectIdentifier(String path) {
        // The result is what intern returns, which can be a different object from the one created
        // here.
        return new ObjectIdentifier(path).intern();
    }

    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        // The binder is read before recycle, because by the Android Parcel contract the parcel
        // must not be used after it is recycled.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static ArchiveEntity wrapResult(PresentationLoader source, EntityPath path) {
        // load runs first, and the entity is built from path alone, not from anything load
        // returns.
        source.load();
        return new ArchiveEntity(path);
    }

    public static double sinAtan(double y, double x, double mul) {
        return Math.sin(Math.atan2(y, x)) * mul;
    }

    public static RemoteException newRemoteException(String message, Throwable t) {
        // The message and cause go only to the log; the returned RemoteException carries neither,
        // and the caller has to throw it.
        DocUtils.logError(message, t);
        return new RemoteException();
    }

    public static CloseCommand addAndReturn(List list, ArcToCommand arg) {
        // The returned CloseCommand is not in list; addBoth or finishPath can add it to a command
        // list.
        list.add(arg);
        return new CloseCommand();
    }

    public static CloseCommand addAndReturnL(List list, LineTo arg) {
        list.add(arg);
        return new CloseCommand();
    }

    /**
     * closeCommand goes into list and path goes into paths. The returned Path2 is a new object and is in
     * neither.
     */
    public static Path2 addBoth(List list, CloseCommand closeCommand, List paths, Path2 path) {
        list.add(closeCommand);
        paths.add(path);
        return new Path2();
    }

    // The path steps below have the forms of addAndReturn, addAndReturnL and addBoth.

    public static CloseCommand addAndClose(List list, ArcToCommand arc) {
        // The arc is added to the list, and a new CloseCommand is returned; addArcAndClose,
        // addArcThenClose and arcAndClose forward here unchanged.
        list.add(arc);
        return new CloseCommand();
    }

    public static CloseCommand addArcAndClose(List list, ArcToCommand arc) {
        return addAndClose(list, arc);
    }

    public static CloseCommand addArcThenClose(List list, ArcToCommand arc) {
        return addAndClose(list, arc);
    }

    public static CloseCommand arcAndClose(List list, ArcToCommand arc) {
        return addAndClose(list, arc);
    }

    public static CloseCommand addLineAndClose(List list, LineTo line) {
        // The line is added to the list, and a new CloseCommand is returned; the four line aliases
        // below forward here unchanged.
        list.add(line);
        return new CloseCommand();
    }

    public static CloseCommand addLineThenClose(List list, LineTo line) {
        return addLineAndClose(list, line);
    }

    public static CloseCommand addWithClose(List list, LineTo line) {
        return addLineAndClose(list, line);
    }

    public static CloseCommand lineAndClose(List list, LineTo line) {
        return addLineAndClose(list, line);
    }

    public static CloseCommand addAndCreateClose(List list, LineTo line) {
        return addLineAndClose(list, line);
    }

    /**
     * close ends the commands of path, path goes into paths, and the returned Path2 is a new one
     * for the caller to fill; it is in neither list yet.
     */
    public static Path2 finishPath(List commands, CloseCommand close, List paths, Path2 path) {
        commands.add(close);
        paths.add(path);
        return new Path2();
    }

    public static Path2 addAndCreatePath(List commands, CloseCommand close, List paths, Path2 path) {
        // This and the five aliases that follow pass their four arguments to finishPath unchanged.
        return finishPath(commands, close, paths, path);
    }

    public static Path2 addCloseAndStartPath(List commands, CloseCommand close, List paths, Path2 path) {
        return finishPath(commands, close, paths, path);
    }

    public static Path2 closeAndNext(List commands, CloseCommand close, List paths, Path2 path) {
        return finishPath(commands, close, paths, path);
    }

    public static Path2 closeAndStartNext(List commands, CloseCommand close, List paths, Path2 path) {
        return finishPath(commands, close, paths, path);
    }

    public static Path2 closeAndStartNextPath(List commands, CloseCommand close, List paths, Path2 path) {
        return finishPath(commands, close, paths, path);
    }

    public static Path2 closeAndStartPath(List commands, CloseCommand close, List paths, Path2 path) {
        return finishPath(commands, close, paths, path);
    }

    public static PathBuilder createPath(ContainerNode2 path) {
        PathBuilder builder = new PathBuilder();
        path.add(builder);
        return builder;
    }

    // Shape guide arithmetic, in the forms of computeLinear, cosDegreesScaled, cosScaled,
    // cosAtan, minScaled, sqrtSum and divMulDiv above.

    /** x / scale + offset - factor; for example, (10, 2, 0, 3) gives 2. */
    public static double divideAndOffset(double x, double scale, double offset, double factor) {
        return x / scale + offset - factor;
    }

    public static double centeredOffset(double x, double scale, double offset, double factor) {
        return divideAndOffset(x, scale, offset, factor);
    }

    /** The angle is divided first, so (5400000, 60000, r) is r times the cosine of 90 degrees. */
    public static double cosScaledUnits(double angle, double divisor, double multiplier) {
        return Math.cos(Math.toRadians(angle / divisor)) * multiplier;
    }

    public static double cosScaledAngle(double angle, double divisor, double multiplier) {
        return cosScaledUnits(angle, divisor, multiplier);
    }

    public static double cosScaledBy(double angle, double divisor, double multiplier) {
        return cosScaledUnits(angle, divisor, multiplier);
    }

    public static double radiusCosScaled(double angle, double divisor, double multiplier) {
        return cosScaledUnits(angle, divisor, multiplier);
    }

    public static double sinScaledUnits(double angle, double divisor, double multiplier) {
        // The angle is divided first, so (5400000, 60000, r) is r times the sine of 90 degrees,
        // which is r.
        return Math.sin(Math.toRadians(angle / divisor)) * multiplier;
    }

    public static double sinScaledAngle(double angle, double divisor, double multiplier) {
        return sinScaledUnits(angle, divisor, multiplier);
    }

    public static double sinScaledBy(double angle, double divisor, double multiplier) {
        return sinScaledUnits(angle, divisor, multiplier);
    }

    public static double radiusSinScaled(double angle, double divisor, double multiplier) {
        return sinScaledUnits(angle, divisor, multiplier);
    }

    /** radius times the cosine of the angle in degrees. */
    public static double radiusCos(double degrees, double radius) {
        return Math.cos(Math.toRadians(degrees)) * radius;
    }

    public static double polarX(double degrees, double radius) {
        return radiusCos(degrees, radius);
    }

    public static double radiusSin(double degrees, double radius) {
        // For example, (30, 2) gives 2 times the sine of 30 degrees, which is 1.
        return Math.sin(Math.toRadians(degrees)) * radius;
    }

    public static double polarY(double degrees, double radius) {
        return radiusSin(degrees, radius);
    }

    /** multiplier * cos(atan2(y, x)), the cat2 guide formula. */
    public static double ellipseX(double y, double x, double multiplier) {
        return Math.cos(Math.atan2(y, x)) * multiplier;
    }

    /** Called with (to, from, direction), as the cat2 formula's (z, y, x). */
    public static double compute(double y, double x, double multiplier) {
        return ellipseX(y, x, multiplier);
    }

    /** multiplier * sin(atan2(y, x)), the sat2 guide formula. */
    public static double ellipseY(double y, double x, double multiplier) {
        return Math.sin(Math.atan2(y, x)) * multiplier;
    }

    /** The shorter side scaled by value / max; for example, (200, 100, 50000, 100000) gives 50. */
    public static double scaleByMin(double width, double height, double value, double max) {
        return Math.min(width, height) * value / max;
    }

    public static double getGeometricB(double width, double height, double value, double max) {
        // getGeometricB, scaleByShortSide and scaledMinimum all return scaleByMin of the same
        // arguments.
        return scaleByMin(width, height, value, max);
    }

    public static double scaleByShortSide(double width, double height, double value, double max) {
        return scaleByMin(width, height, value, max);
    }

    public static double scaledMinimum(double width, double height, double value, double max) {
        return scaleByMin(width, height, value, max);
    }

    /** sqrt(a * b + c + d); callers pass (dy, dy, dx * dx, 0) for the length of (dx, dy). */
    public static double vectorLength(double a, double b, double c, double d) {
        return Math.sqrt(a * b + c + d);
    }

    public static double productSumRoot(double a, double b, double c, double d) {
        return vectorLength(a, b, c, d);
    }

    public static double rootSumSquares(double a, double b, double c, double d) {
        return vectorLength(a, b, c, d);
    }

    /** ((a / b) * c) / d; for example, (8, 2, 3, 4) gives 3, as divMulDiv. */
    public static double quotientScaled(double a, double b, double c, double d) {
        return a / b * c / d;
    }

    public static double scaledFraction(double a, double b, double c, double d) {
        return quotientScaled(a, b, c, d);
    }

    public static double scaleRatio(double a, double b, double c, double d) {
        return quotientScaled(a, b, c, d);
    }

    // Points packed as two floats, x in the low 32 bits and y in the high bits, as
    // DateParseHelper.packFloats and highFloat keep them.

    public static long packPair(float x, float y) {
        // x goes to the low 32 bits and y to the high 32 bits.
        return DateParseHelper.packFloats(x, y);
    }

    /** The y of a packed point; packPair(unpackFirst(p), x of p) swaps its two halves. */
    public static float unpackFirst(long packed) {
        return DateParseHelper.highFloat(packed);
    }

    /** The height of a packed size, the float in its high 32 bits. */
    public static float heightOf(long packedSize) {
        return DateParseHelper.highFloat(packedSize);
    }

    /** The point (x, size / divisor + y), as toLong packs it. */
    public static long packCenter(float size, float divisor, float y, float x) {
        return toLong(size, divisor, y, x);
    }

    public static long packMidpoint(float size, float divisor, float y, float x) {
        return toLong(size, divisor, y, x);
    }

    public static long packShifted(float size, float divisor, float y, float x) {
        return toLong(size, divisor, y, x);
    }

    /** The point (x, y of offset + y), as toLongFloat packs it. */
    public static long advancePoint(long offset, float y, float x) {
        return toLongFloat(offset, y, x);
    }

    // Field element steps of the binary curve point addition.

    /** a * b + a + c; with (L, L, X1) this is X3 = L^2 + L + X1. */
    public static FieldElement computeX(FieldElement a, FieldElement b, FieldElement c) {
        return a.multiply(b).add(a).add(c);
    }

    /** c * (a + b) + d + e, as chainAddFive. */
    public static FieldElement computeY(FieldElement a, FieldElement b, FieldElement c, FieldElement d, FieldElement e) {
        return chainAddFive(a, b, c, d, e);
    }

    // Writers, warnings and style properties.

    /**
     * One element: its start tag, the text (null writes none) and its end tag, in full when
     * fullEnd is set.
     */
    public static void writeElement(MarkupWriter writer, String name, String text, boolean fullEnd) {
        writer.startElement(name);
        writer.writeText(text);
        writer.endElement(fullEnd);
    }

    public static void writeEmptyElement(MarkupWriter writer, String name, String text, boolean fullEnd) {
        writeElement(writer, name, text, fullEnd);
    }

    public static void writeTextElement(MarkupWriter writer, String name, String text, boolean fullEnd) {
        writeElement(writer, name, text, fullEnd);
    }

    public static void writeStringElement(MarkupWriter writer, String name, String text, boolean fullEnd) {
        writeElement(writer, name, text, fullEnd);
    }

    public static void configureHf(MarkupWriter writer, String name, String text, boolean fullEnd) {
        writeElement(writer, name, text, fullEnd);
    }

    public static void warn(int index, int length, String message, ElementHandler handler) {
        // The same body as reportWarning and enqueueRequest, so the three can be used
        // interchangeably.
        handler.handle(new IndexedLabel(index, length, message));
    }

    public static void reportWarning(int index, int length, String message, ElementHandler handler) {
        handler.handle(new IndexedLabel(index, length, message));
    }

    public static void putProperty(String name, CssValue value, byte flags, PropertyMap map) {
        // addProperty and putDeclaration forward here unchanged.
        map.put(new NamedElement2(name, value, flags));
    }

    public static void addProperty(String name, CssValue value, byte flags, PropertyMap map) {
        putProperty(name, value, flags, map);
    }

    public static void putDeclaration(String name, CssValue value, byte flags, PropertyMap map) {
        putProperty(name, value, flags, map);
    }

    // Lists, strings and comparisons.

    public static void addTo(List list, Object item) {
        list.add(item);
    }

    public static void addItem(List list, Object item) {
        list.add(item);
    }

    /** An offsetFromEnd of 1 returns the last element, as getFromEnd. */
    public static Object elementFromEnd(List list, int offsetFromEnd) {
        return list.get(list.size() - offsetFromEnd);
    }

    public static String concat(String prefix, int value) {
        return concatInt(prefix, value);
    }

    public static StringBuilder newBuilder(String s) {
        return newStringBuilder(s);
    }

    /** A code point is appended after the char, as appendCodePoint. */
    public static void appendEscaped(StringBuffer buffer, char c, int codePoint) {
        appendCodePoint(buffer, c, codePoint);
    }

    public static int toInt(boolean value) {
        // true gives 1 and false gives 0.
        return value ? 1 : 0;
    }

    public static int compareValues(int a, int b) {
        // Integer.compare does not subtract, so (Integer.MIN_VALUE, 1) still gives a negative
        // result where a - b would wrap to a positive one.
        return Integer.compare(a, b);
    }

    /** Throws IllegalArgumentException naming the parameter when the value is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            // The message puts a carriage return and line feed before the parameter name; for
            // example, the name "Author" ends the message with "Parameter name: Author".
            throw new IllegalArgumentException("Value cannot be null.\r\nParameter name: " + name);
        }
    }

    /** The same object, as ReferenceEquals; equals methods use it against null and this. */
    public static boolean isSame(Object a, Object b) {
        return a == b;
    }

    public static boolean areEqual(Object a, Object b) {
        // Overloads are chosen by the static argument types, so calls with two String arguments
        // reach the value comparison below, while others compare references.
        return a == b;
    }

    /** Strings compare by value, so two nulls are equal too. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when b is not null and of exactly the class of a. */
    public static boolean sameClass(Object a, Object b) {
        // A null a throws NullPointerException from getClass, and subclasses never match; for
        // example, an object and an instance of its subclass give false.
        return b != null && a.getClass() == b.getClass();
    }

    /** The MD4 round step: a + b + c rotated left by bits, as roundedDivCeil. */
    public static int roundedDiv(int a, int b, int c, int bits) {
        return roundedDivCeil(a, b, c, bits);
    }
}
