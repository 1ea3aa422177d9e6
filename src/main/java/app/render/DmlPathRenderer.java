/*
 * Turns a list of path commands into a drawable group with an optional stroke and fill. render
 * builds the group and has emitCommands fill it with one path per subpath. It then attaches a pen
 * from the layout context and a brush painted with a filter chosen by the mode. emitCommands first
 * sets the scale factors on the shared LayoutTransform, then walks the commands, keeping the
 * current point in its zero field as a packed long so each segment starts where the last one
 * ended. Any exception in render, including a failed cast or an unknown mode, yields null instead
 * of propagating.
 */
package app.render;

import app.core.ArcSegment;
import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.MathUtil2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.StrokeStyle2;

public final class DmlPathRenderer {
    public LayoutOptions pathOptions;

    public DmlPathRenderer(LayoutOptions options) {
        this.pathOptions = options;
    }

    /**
     * Returns null in three cases: mode 4 without wrap (no stroke and no fill requested), neither
     * stroke nor fill being present at the end, or any exception. The context must be a
     * LayoutTransform.
     */
    public static ContainerNode2 render(LayoutOptions options, Marker5 context) {
        DmlPathRenderer sharpApi = new DmlPathRenderer(options);
        if(!sharpApi.pathOptions.wrap && sharpApi.pathOptions.mode == 4) {
            return null;
        }

        ContainerNode2 group;
        Brush result;
        try {
            group = new ContainerNode2();
            sharpApi.emitCommands(context, group);
            if (sharpApi.pathOptions.wrap) {
                LayoutTransform marker = (LayoutTransform) context;
                // The pen comes from the context's series builder for its current state and may be
                // null, in which case no stroke is set.
                StrokeStyle2 pen = marker.context.buildSeries(marker.state);
                boolean right = marker.clipped;
                // A clipped context gets dash style 2 on its pen.
                if (right && pen != null) {
                    pen.setDashStyle(2);
                }
                group.properties = pen;
            }
            if (sharpApi.pathOptions.mode == 4) {
                result = null;
            } else {
                NumericNode contextType = null;
                // Modes 0 and 1 brighten by 0.4 and 0.6, and modes 2 and 3 scale by 0.6 and 0.8.
                // Mode 5 paints without a filter. Any other value throws, and the catch turns that
                // into a null result.
                switch (sharpApi.pathOptions.mode) {
                    case 0:
                        contextType = new BrightnessTransform(0.4);
                        break;
                    case 1:
                        contextType = new BrightnessTransform(0.6);
                        break;
                    case 2:
                        contextType = new ScaleFilter(0.6);
                        break;
                    case 3:
                        contextType = new ScaleFilter(0.8);
                        break;
                    case 4:
                    case 5:
                        contextType = null;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                result = ((LayoutTransform)context).paint(contextType, group);
            }
            group.attributes = result;
            // When a stroke exists, a transparent brush is dropped so the path is stroke-only;
            // without a stroke the transparent brush is kept.
            if (group.properties != null && result != null&&result.isTransparent()) {
                group.attributes = null;
            }

            // A path with neither stroke nor fill draws nothing.
            if (group.properties != null || group.attributes != null) {
                return group;
            }
            return null;
        } catch (Exception exception) {
            new StringBuilder("DmlPath.Render() Exception:").append(exception.getMessage());
            return null;
        }
    }

    /**
     * Appends one PathBuilder per non-empty subpath to targetGroup and leaves the last point in
     * marker.zero. A limit or scale of -1 means the context's own width or height is used, and a
     * non-positive result makes the matching factor 0; for example, width 200 with limit 100 gives
     * scaleX 2.
     */
    public final void emitCommands(Marker5 context, ContainerNode2 targetGroup) {
        double limit = this.pathOptions.limit;
        double height = this.pathOptions.scale;
        LayoutTransform marker = (LayoutTransform) context;
        marker.minY = limit == -1.0 ? marker.width : limit;
        marker.scaleYValue = height == -1.0 ? marker.height : height;
        marker.scaleX = marker.minY > 0.0 ? marker.width / marker.minY : 0.0;
        marker.scaleY = marker.scaleYValue > 0.0 ? marker.height / marker.scaleYValue : 0.0;
        // The current point starts at zero. It is read back with Float.intBitsToFloat on the low
        // 32 bits for x and DateParseHelper.highFloat for y.
        marker.zero = 0L;
        PathBuilder currentPath = null;

        for (Object entry : this.pathOptions.tabStops) {
            LengthProvider action = (LengthProvider) entry;
            // The builder is created lazily, so after a flush the next command starts a fresh one;
            // commands with any other length code add nothing.
            if (currentPath == null) {
                currentPath = new PathBuilder();
            }
            // length() is the command code, judged by what each case adds: 0 arc, 1 close, 2 cubic
            // with two controls, 3 line, 4 move, 5 quadratic with one control.
            switch (action.length()) {
                case 0:
                    Border margin = (Border) action;
                    double marginTop = margin.topLine.resolve(marker.bounds);
                    double marginBottom = margin.bottomLine.resolve(marker.bounds);
                    // An arc whose radius on either axis resolves below 1 in magnitude is skipped,
                    // leaving the current point unchanged.
                    if (!(Math.abs(marginTop) < 1.0) && !(Math.abs(marginBottom) < 1.0)) {
                        double sa = DateParseHelper.milliArcMinutesToRadians(ChartWriter.parseDoubleOr(margin.leftLine.value, marker.bounds));
                        double ea = DateParseHelper.milliArcMinutesToRadians(ChartWriter.parseDoubleOr(margin.rightLine.value, marker.bounds));
                        long pnt = marker.zero;
                        marginTop = margin.topLine.resolve(marker.bounds);
                        marginBottom = margin.bottomLine.resolve(marker.bounds);
                        // Placement uses the scaled radii, x from the bottom line and y from the
                        // top line, while the unscaled radii are stored on the segment further
                        // down.
                        double marginLeft = marker.scaled(margin.topLine, false);
                        double marginRight = marker.scaled(margin.bottomLine, true);
                        // The start angle becomes the ellipse's parametric angle so the center can
                        // be found by stepping back from the current point along the radii. For
                        // example, start angle 0 with positive radii gives 0, so from current x
                        // 100 with x radius 20 the center is at 80 and the box spans 60 to 100.
                        double a0x = Math.atan2(Math.sin(sa) * (1.0d / marginTop), Math.cos(sa) * (1.0d / marginBottom));
                        double ox = MathUtil2.round(((double) Float.intBitsToFloat((int) pnt)) - (Math.cos(a0x) * marginRight));
                        double oy = MathUtil2.round(((double) DateParseHelper.highFloat(pnt)) - (Math.sin(a0x) * marginLeft));
                        // Both angles are converted from radians to degrees (180 over pi) for the
                        // ArcSegment.
                        ArcSegment container = new ArcSegment(new Rect2((float) (ox - marginRight), (float) (oy - marginLeft), (float) (marginRight * 2.0d), (float) (2.0d * marginLeft)), sa * 57.29577951308232, ea * 57.29577951308232);
                        container.radiusX = marginBottom;
                        container.radiusY = marginTop;
                        currentPath.addArc(container);
                        // Later segments start from the arc's end point.
                        marker.zero = container.getEndPoint();
                        break;
                    }
                    break;
                case 1:
                    // Closing only sets a flag on the current builder.
                    currentPath.closed = true;
                    break;
                case 2:
                    TripleHolder cg = (TripleHolder) action;
                    long firstControl = marker.computeOffset(cg.first);
                    long secondControl = marker.computeOffset(cg.second);
                    long cubicEnd = marker.computeOffset(cg.third);
                    currentPath.add(new PackedVector4(marker.zero, firstControl, secondControl, cubicEnd));
                    marker.zero = cubicEnd;
                    break;
                case 3:
                    FixedValueProvider ln = (FixedValueProvider) action;
                    long ep = marker.computeOffset(ln.source);
                    currentPath.addLine(marker.zero, ep);
                    marker.zero = ep;
                    break;
                case 4:
                    Provider mt = (Provider) action;
                    long mp = marker.computeOffset(mt.source);
                    // A move only updates the current point; any flush happens after the switch.
                    marker.zero = mp;
                    break;
                case 5:
                    PointPair csp = (PointPair) action;
                    long quadControl = marker.computeOffset(csp.controlPoint1);
                    long quadEnd = marker.computeOffset(csp.controlPoint2);
                    currentPath.add(new PackedVector4(marker.zero, quadControl, quadEnd));
                    marker.zero = quadEnd;
                    break;
            }

            // A move to a new point starts a new path once the current one has segments.
            if ((action instanceof Provider && currentPath.size() > 0)
                    || action instanceof FixedKind) {
                // A FixedKind command ends the subpath even when nothing was added, but an empty
                // builder is dropped rather than emitted.
                if (currentPath.size() > 0) {
                    targetGroup.add(currentPath);
                }
                currentPath = null;
            }
        }
        // The last open subpath is emitted after the loop if it has segments.
        if (currentPath != null && currentPath.size() > 0) {
            targetGroup.add(currentPath);
        }
    }

}
