/*
 * Builds a LayoutOptions from a path element. parsePath checks the element name and creates a
 * PathParser holding the reader, the listener and a fresh LayoutOptions. It then reads the
 * element's attributes, then its child elements. Each recognized child becomes a segment object
 * appended to path.tabStops in document order. Unrecognized attributes and children are reported,
 * and unrecognized children are also skipped. readPoint builds a PositionRange from a point
 * element, and notifyReference tells the listener about measure values as they are read.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;

/*
 * Parses a path element and its segment children.
 */
public final class PathParser extends TagMapper {

    /**
     * Attribute names and child names both resolve through this one set, so the switch cases below
     * use a name's index in it.
     */
    public static final AttributeSet2 PATH_ATTRIBUTES = new AttributeSet2("", "", "stroke", "extrusionOk", "close", "", "moveTo", "", "", "", "");

    public LayoutOptions path;
    public ElementReader reader;
    /**
     * May be null, in which case notifyReference does nothing.
     */
    public NamespaceContext2 listener;

    /**
     * Creates path object and returns it.
     *
     * @param r The {@link ElementReader} containing the path data.
     * @return The path parsed, or null if the element is not a path.
     */
    public static LayoutOptions parsePath(ElementReader r, NamespaceContext2 listener) {

        // Any other element yields null without the reader being moved.
        if ("path".equals(r.getLocalName())) {

            PathParser pathReader = new PathParser(r, listener);
            LayoutOptions path = pathReader.path;

            String fillValue = pathReader.reader.getAttribute("fill", "");
            // Fill is read before the attribute loop; a value not found in fillModes gives mode 5.
            path.mode = ColorConverter.fillModes.getIntOrDefault(fillValue, 5);

            // Read path attributes.
            while (pathReader.reader.moveToNextAttribute()) {

                switch (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName())) {
                    // Cases 0 and 1 also set a flag recording that the number was given, so a
                    // given value can be told from the default.
                    case 0:
                        path.scale = pathReader.reader.readNumber();
                        path.clipped = true;
                        break;
                    case 1:
                        path.limit = pathReader.reader.readNumber();
                        path.visible = true;
                        break;
                    case 2:
                        path.wrap = pathReader.reader.readBoolean();
                        break;
                    case 3:
                        path.dirty = pathReader.reader.readBoolean();
                        break;
                    default:
                        reportUnexpectedTag(pathReader.reader);
                        break;
                }
            }

            // Read segment child elements.
            while (pathReader.reader.moveToNextChild("path", 0)) {

                Object pathSegment;

                switch (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName())) {
                    // The close segment carries no data and reads no children.
                    case 4: {
                        pathSegment = new FixedKind();
                        break;
                    }
                    case 5: {
                        FixedValueProvider helper = new FixedValueProvider();
                        pathSegment = helper;

                        // Every point child overwrites source, so the last point wins; other
                        // children are reported and skipped.
                        while (pathReader.reader.moveToNextChild("", 0)) {
                            switch (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName())) {
                                case 10:
                                    helper.source = pathReader.readPoint();
                                    break;
                                default:
                                    reportUnexpectedTag(pathReader.reader);
                                    pathReader.reader.skipElement();
                                    break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        Provider moveTo = new Provider();
                        pathSegment = moveTo;

                        // Reading stops at the first point child; non-point children before it are
                        // reported and skipped.
                        while (pathReader.reader.moveToNextChild("moveTo", 0)) {
                            if (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName()) == 10) {
                                moveTo.source = pathReader.readPoint();
                                break;
                            }
                            reportUnexpectedTag(pathReader.reader);
                            pathReader.reader.skipElement();
                        }
                        break;
                    }
                    case 7: {
                        Border arcTo = new Border();
                        pathSegment = arcTo;

                        {
                            // The first two attributes are checked for measure values and become
                            // numbers; the last two are kept as text without notifying the
                            // listener.
                            String s = pathReader.reader.getAttribute("", "");
                            pathReader.notifyReference(s);
                            arcTo.topLine = new NumericValue3(s);
                        }
                        {
                            String s = pathReader.reader.getAttribute("", "");
                            pathReader.notifyReference(s);
                            arcTo.bottomLine = new NumericValue3(s);
                        }
                        {
                            arcTo.leftLine = new SafeText(pathReader.reader.getAttribute("", ""));
                        }
                        {
                            arcTo.rightLine = new SafeText(pathReader.reader.getAttribute("", ""));
                        }
                        break;
                    }
                    case 8: {
                        // At most three points are kept. Extra points and other children are
                        // reported and skipped, and any unfilled slot reaches TripleHolder as
                        // null.
                        PositionRange[] points = new PositionRange[3];
                        int i = 0;

                        while (pathReader.reader.moveToNextChild("", 0)) {
                            if (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName()) != 10 || i >= 3) {
                                reportUnexpectedTag(pathReader.reader);
                                pathReader.reader.skipElement();
                                continue;
                            }
                            points[i++] = pathReader.readPoint();
                        }
                        pathSegment = new TripleHolder(points);
                        break;
                    }
                    case 9: {
                        // Same as the three-point case with two slots; PointPair puts an empty
                        // PositionRange in any null slot.
                        PositionRange[] points = new PositionRange[2];
                        int i = 0;

                        while (pathReader.reader.moveToNextChild("", 0)) {
                            if (PATH_ATTRIBUTES.indexOf(pathReader.reader.getLocalName()) != 10 || i >= 2) {
                                reportUnexpectedTag(pathReader.reader);
                                pathReader.reader.skipElement();
                                continue;
                            }
                            points[i++] = pathReader.readPoint();
                        }
                        pathSegment = new PointPair(points);
                        break;
                    }
                    default: {
                        reportUnexpectedTag(pathReader.reader);
                        pathReader.reader.skipElement();
                        // continue bypasses the append below, so an unknown child adds no segment.
                        continue;
                    }
                }

                Strings.addToList(path.tabStops, pathSegment);
            }

            return path;
        }
        return null;
    }

    /** Creates a new {@link PathParser} for the given XML reader. */
    public PathParser(ElementReader r, NamespaceContext2 listener) {
        reader = r;
        this.listener = listener;
        path = new LayoutOptions();
    }

    public final PositionRange readPoint() {

        // Precondition: the reader must be on a point element, otherwise IllegalStateException is
        // thrown.
        if (!"".equals(reader.getLocalName()))
            throw new java.lang.IllegalStateException("Cannot read a point from the '{0}' tag. The 'pt' tag is required.");

        // x is read and reported before y, so the listener sees them in that order.
        String x = reader.getAttribute("", "");
        notifyReference(x);

        String y = reader.getAttribute("", "");
        notifyReference(y);

        return new PositionRange(x, y);
    }

    public final void notifyReference(String value) {
        // Only a non-null listener is told, and only for values ElementReader.isMeasure accepts;
        // the value itself is not passed on.
        if (listener != null && ElementReader.isMeasure(value)) {
            listener.onMeasureValue();
        }
    }
}
