/*
 * Turns an SVG linearGradient or radialGradient element and its stop children into a brush, and
 * registers that brush in the source's style context under the element's id. The element's
 * attributes set the end points, radius, spread mode, units and transform. Stops are collected in
 * order, and the outer ones are stretched to 0 and 1. When every stop has the same color, or a
 * linear gradient's end points coincide, the result is a solid fill. Otherwise a linear gradient
 * becomes a rotated, scaled rectangle paint over a 100 by 100 box, and a radial gradient becomes a
 * circular path with a focus point and a scale transform.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.AttributeSet2;
import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ObjectArrayNode;
import app.core.ParagraphFormat;
import app.core.PathBuilder;
import app.core.PointSetBase;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.ValueObject;
import java.util.ArrayList;

public final class GradientParser {
    /**
     * Box in which bounding-box fractions are placed, so a fraction of 0.5 maps to 50 on either
     * axis.
     */
    public static Rect2 defaultBounds = new Rect2(0f, 0f, 100f, 100f);
    /**
     * The index in this list drives the switches below: 0 is id; 1 to 8 pair x1/cx, y1/cy, x2/fx
     * and y2/fy; 9 is r; 10 to 12 are gradient attributes; 13 is stop; 14 to 16 are stop
     * attributes; 17 to 19 are spread values.
     */
    public static final AttributeSet2 gradientAttributeNames = new AttributeSet2("id", "x1", "cx", "y1", "cy", "x2", "fx", "y2", "fy", "r", "spreadMethod", "gradientUnits", "gradientTransform", "stop", "offset", "stop-color", "stop-opacity", "reflect", "repeat", "pad");

    public static void parseGradient(SvgDocument source) {
        boolean linearGradient;
        float x1, y1, x2, y2, radius;
        AffineTransform transform;
        String tempID;
        boolean done;
        // 0 stands for the default spread; only reflect stores 3.
        int spreadMode = 0;

        // Only gradientUnits="userSpaceOnUse" sets this flag; it then switches coordinates from
        // fractions of defaultBounds to absolute values.
        done = false;
        linearGradient = "linearGradient".equals(source.getName());
        // Defaults: a linear gradient runs from (0,0) to (1,0); a radial one has its center and
        // focus at (0.5,0.5) and radius 0.5.
        x1 = linearGradient ? 0f : 0.5f;
        y1 = linearGradient ? 0f : 0.5f;
        x2 = linearGradient ? 1f : 0.5f;
        y2 = linearGradient ? 0f : 0.5f;
        radius = 0.5f;
        transform = null;
        tempID = null;
        // Each length parse updates this flag through a one-element array, so the last coordinate
        // or radius parsed decides whether the values count as percentages.
        boolean percentFlag = false;

        while (source.skipXmlns()) {
            switch (gradientAttributeNames.indexOf(source.getName())) {
                case 0:
                    tempID = source.getValue();
                    break;
                case 12:
                    transform = SvgValueParser.parseTransform(source.getValue(), source.context);
                    break;
                // cx shares the x1 slot and fx the x2 slot, so a radial gradient keeps its center
                // in x1,y1 and its focus in x2,y2.
                case 1:
                case 2:
                    boolean[] pb = new boolean[] { percentFlag };
                    x1 = SvgValueParser.parseLength(source.getValue(), source.context, pb);
                    percentFlag = pb[0];
                    break;
                case 3:
                case 4:
                    boolean[] pb2 = new boolean[] { percentFlag };
                    y1 = SvgValueParser.parseLength(source.getValue(), source.context, pb2);
                    percentFlag = pb2[0];
                    break;
                case 5:
                case 6:
                    boolean[] pb3 = new boolean[] { percentFlag };
                    x2 = SvgValueParser.parseLength(source.getValue(), source.context, pb3);
                    percentFlag = pb3[0];
                    break;
                case 7:
                case 8:
                    boolean[] pb4 = new boolean[] { percentFlag };
                    y2 = SvgValueParser.parseLength(source.getValue(), source.context, pb4);
                    percentFlag = pb4[0];
                    break;
                case 9:
                    boolean[] pb5 = new boolean[] { percentFlag };
                    radius = SvgValueParser.parseLength(source.getValue(), source.context, pb5);
                    percentFlag = pb5[0];
                    break;
                case 10:
                    String spread = source.getValue();
                    // Only "reflect" selects a spread mode; any other value resets it to the default.
                    spreadMode = gradientAttributeNames.indexOf(spread) == 17 ? 3 : 0;
                    break;
                case 11:
                    done = "userSpaceOnUse".equals(source.getValue());
                    break;
                default:
                    // An unknown attribute is reported, and parsing continues with the next
                    // attribute.
                    source.context.reportError(65536,
                            MessageFormatter.format("Attribute '{0}' is not currently supported.", source.getName()));
            }
        }
        // Steps past the gradient's attributes; the name read next bounds the child loop through
        // seekElement.
        source.advance();
        String t1 = source.getName();
        ArrayList bucket = new ArrayList();

        while (source.seekElement(t1)) {
            // Only stop children are kept; any other child is reported and skipped.
            if (gradientAttributeNames.indexOf(source.getName()) != 13) {
                String message = MessageFormatter.format(
                        "Element '{0}' is unexpected at this location and will be ignored",
                        source.getName());
                source.context.reportError(16777216, message);
                source.skipElement();
                continue;
            }
            DrColor c = DrColor.transparent;
            // NaN marks a missing stop-opacity, so the parsed color keeps its own alpha.
            double opacity = Double.NaN;
            float offset = 0f;

            // Inline offset/stop-color/stop-opacity parsing using switch:
            while (source.skipXmlns()) {
                switch (gradientAttributeNames.indexOf(source.getName())) {
                    case 14: {
                        // A separate flag keeps a percentage offset from changing the gradient's
                        // percentFlag.
                        boolean[] flag = new boolean[] { false };
                        offset = SvgValueParser.parseLength(source.getValue(), source.context, flag);
                        break;
                    }
                    case 15:
                        c = StyleFormatter.parseColor(source.getValue());
                        break;
                    case 16:
                        opacity = source.readDouble();
                        break;
                    default:
                        source.context.reportError(65536,
                                MessageFormatter.format("Attribute '{0}' is not currently supported.", source.getName()));
                }
            }
            source.advance();
            if (!Double.isNaN(opacity)) {
                // Opacity is scaled to 0 to 255 and truncated: 0.5 gives 127.
                c = new DrColor((int) (opacity * 255.0), c);
            }
            ParagraphFormat sd = new ParagraphFormat(c, offset);
            bucket.add(sd);
            bucket.size();
        }
        int count = bucket.size();
        ParagraphFormat[] stops = new ParagraphFormat[count];
        int copyCount = bucket.size();
        for (int i = 0; i < copyCount; i++) {
            stops[i] = (ParagraphFormat) bucket.get(i);
        }
        if (count != 0) {
            // Stretches the stop range to [0,1] while keeping the colors: stops at 0.2 and 0.8
            // become 0 and 1, and the stops between them keep their offsets.
            if (stops[0].indent > 0f) {
                stops[0] = new ParagraphFormat(stops[0].alignment, 0f);
            }
            if (stops[count - 1].indent < 1f) {
                stops[count - 1] = new ParagraphFormat(stops[count - 1].alignment, 1f);
            }
        }

        DrColor firstColor = count != 0 ? stops[0].alignment : DrColor.transparent;
        // With no stops the loop never runs, sameColor stays true, and the result is a transparent
        // fill.
        boolean sameColor = true;

        // Determine whether every stop has the same color as the first one.
        for (int i = 0; i < count; i++) {
            DrColor stopColor = stops[i].alignment;
            sameColor &= DrColor.sameColor(firstColor, stopColor);
        }
        if (linearGradient && MathUtil.isEqualDouble(x1, x2) && MathUtil.isEqualDouble(y1, y2)) {
            // When the linear gradient is fully degenerate, force a uniform fill.
            sameColor = true;
        }

        Brush paintTarget;
        if (sameColor) {
            // Uniform fill with the color of the last stop.
            paintTarget = new ValueObject(count != 0 ? stops[count - 1].alignment : DrColor.transparent);
        }
        else {
            if (!linearGradient) {
                stops = ChartWriter.flipPoints(stops);
            }

            if (done) {
                // The gradient is reported, then still built as usual.
                source.context.reportError(256,
                        "'userSpaceOnUse' gradientUnits are not currently supported, linear gradient might be rendered improperly.");
            }

            PointSetBase gradientProducer;

            if (linearGradient) {
                gradientProducer = new RectangleShape(defaultBounds, DrColor.transparent,
                        DrColor.transparent);
                if (transform == null) {
                    // The parsed transform is copied, so the changes below never touch the
                    // instance the parser returned.
                    transform = new AffineTransform();
                }
                else {
                    // Clone matrix.
                    transform = transform.copy();
                }

                float dx = x2 - x1;
                float dy = y2 - y1;

                // Radians to degrees: a direction from (0,0) to (1,1) gives 45.
                float angle = (float) (Math.atan2(dy, dx) * 57.29577951308232);
                float scaleX = Math.abs(dx);
                float scaleY = Math.abs(dy);

                // A zero extent on one axis would flatten the scale, so it becomes 1; the default
                // (0,0) to (1,0) gives a scale of (1,1).
                if (MathUtil.isZero(scaleX)) {
                    scaleX = 1f;
                }
                if (MathUtil.isZero(scaleY)) {
                    scaleY = 1f;
                }

                // The start point as a position in the box: x1 0.25 gives 25.
                float offsetX = x1 * defaultBounds.width;
                float offsetY = y1 * defaultBounds.height;

                Rect2 rotatedBounds = DateParseHelper.buffer(defaultBounds, angle);
                // Width ratio of the box that buffer returns for this angle to the default box;
                // the matrix below scales by it.
                float rotationScale = rotatedBounds.width / defaultBounds.width;

                AffineTransform gradientMatrix = new AffineTransform();
                // The four steps rotate and scale about the box center (50,50): move the center to
                // the origin, rotate, scale, then move it back.
                gradientMatrix.preTranslate(-defaultBounds.width / 2f, -defaultBounds.height / 2f, 1);
                gradientMatrix.preRotate(angle, 1);
                gradientMatrix.preScale(rotationScale, rotationScale, 1);
                gradientMatrix.preTranslate(defaultBounds.width / 2f, defaultBounds.height / 2f, 1);
                transform.preConcatenate(gradientMatrix, 1);
                // User-space coordinates are not fractions of the box, so the fraction scale and
                // start offset are left out.
                if (!done) {
                    transform.preScale(scaleX, scaleY, 1);
                    transform.preTranslate(offsetX, offsetY, 1);
                }
                // An identity transform is not attached, so the producer keeps its own transform.
                if (!transform.isIdentity()) {
                    gradientProducer.transform = transform;
                }
            }
            else {
                Rect2 referenceBounds;
                // With absolute user-space lengths, the box is the square of side 2r around
                // (cx,cy); otherwise it is the 100 by 100 box.
                if (done && !percentFlag) {
                    referenceBounds = Rect2.of(
                            x1 - radius, y1 - radius,
                            x1 + radius, y1 + radius
                    );
                } else {
                    referenceBounds = defaultBounds;
                }

                long center = BrushWriter.centerPoint(referenceBounds);
                long endPt;
                if (done && !percentFlag) {
                    endPt = DateParseHelper.packFloats(x2, y2);
                } else {
                    // Fractions scale by the box size: fx 0.5 in the default box gives 50.
                    endPt = DateParseHelper.packFloats(
                            referenceBounds.width * x2,
                            referenceBounds.height * y2
                    );
                }

                long startPt;
                if (done && !percentFlag) {
                    startPt = DateParseHelper.packFloats(x1, y1);
                } else {
                    startPt = DateParseHelper.packFloats(
                            referenceBounds.width * x1,
                            referenceBounds.height * y1
                    );
                }

                long localStartPt;
                long focusPt;
                if (DateParseHelper.isSamePair(startPt, endPt)) {
                    // Coinciding points: the offset is the end point relative to the center,
                    // and the focus stays at the center.
                    localStartPt = DateParseHelper.packFloats(
                            Float.intBitsToFloat((int) endPt) - Float.intBitsToFloat((int) center),
                            DateParseHelper.highFloat(endPt) - DateParseHelper.highFloat(center)
                    );
                    focusPt = center;
                } else {
                    // Otherwise the offset is the start point relative to the center,
                    // and the focus is the end point relative to that offset.
                    localStartPt = DateParseHelper.packFloats(
                            Float.intBitsToFloat((int) startPt) - Float.intBitsToFloat((int) center),
                            DateParseHelper.highFloat(startPt) - DateParseHelper.highFloat(center)
                    );
                    focusPt = DateParseHelper.packFloats(
                            Float.intBitsToFloat((int) endPt) - Float.intBitsToFloat((int) localStartPt),
                            DateParseHelper.highFloat(endPt) - DateParseHelper.highFloat(localStartPt)
                    );
                }

                float realRadius;
                if (done && !percentFlag) {
                    realRadius = radius;
                } else {
                    realRadius = referenceBounds.width * radius;
                }

                // Example: with the center at (50,50) and radius 50, a focus at (90,50) lies 40
                // away and stays; one at (120,50) lies 70 away.
                float length = DateParseHelper.distance(center, focusPt);
                if (!(length <= realRadius)) {
                    // Move a focus lying outside the circle onto its edge.
                    float angle = (float) (Math.atan2(
                            Float.intBitsToFloat((int) focusPt) - Float.intBitsToFloat((int) center),
                            DateParseHelper.highFloat(focusPt) - DateParseHelper.highFloat(center)
                    ) * 57.29577951308232);

                    Rect2 temp = Rect2.of(
                            Float.intBitsToFloat((int) center) - realRadius,
                            DateParseHelper.highFloat(center) - realRadius,
                            Float.intBitsToFloat((int) center) + realRadius,
                            DateParseHelper.highFloat(center) + realRadius
                    );

                    // The end point of an arc on the circle, from 0 to the computed angle, becomes
                    // the new focus.
                    ArcSegment arcSegment = new ArcSegment(temp, 0.0, angle);
                    long endPoint = arcSegment.getEndPoint();
                    focusPt = endPoint;
                }

                // The circle is fixed by the box, so r is applied as a scale against the default
                // 0.5: r 0.25 gives 0.5. User space keeps 1.
                float scale = done ? 1f : radius / 0.5f;

                ContainerNode2 anchorGeom = new ContainerNode2();
                PathBuilder geomaker = new PathBuilder();
                // A full 360-degree arc over the reference box forms the radial shape.
                geomaker.addArc(new ArcSegment(referenceBounds, 0.0, 360.0));
                anchorGeom.add(geomaker);

                ObjectArrayNode paintFiller = new ObjectArrayNode(anchorGeom, focusPt);
                gradientProducer = paintFiller;
                if (transform == null) {
                    transform = new AffineTransform();
                }
                else {
                    // Clone matrix.
                    transform = transform.copy();
                }

                // Scales about the center, then shifts by the start point's offset from the
                // center.
                transform.preTranslate(-Float.intBitsToFloat((int) center), -DateParseHelper.highFloat(center), 1);
                transform.preScale(scale, scale, 1);
                transform.preTranslate(Float.intBitsToFloat((int) center), DateParseHelper.highFloat(center), 1);
                transform.preTranslate(Float.intBitsToFloat((int) localStartPt), DateParseHelper.highFloat(localStartPt), 1);

                if (!transform.isIdentity()) {
                    gradientProducer.transform = transform;
                }
            }

            // Both branches share this tail: the spread mode goes to stateFlags and the stretched
            // stops to points.
            gradientProducer.stateFlags = spreadMode;
            gradientProducer.points = stops;
            paintTarget = gradientProducer;
        }
        StyleContext4 context = source.context;
        // The id stays null when the element has none.
        context.register(paintTarget, tempID);
    }
}
