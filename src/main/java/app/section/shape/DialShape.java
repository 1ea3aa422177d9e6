/*
 * Computes and draws a curved band along an elliptical ring with a pointed head: an outer arc, a
 * wedge whose tip lies on the ring's middle ellipse, and an inner arc back to the start. Angles
 * are in 60000ths of a degree, so 21600000 is a full turn. evaluate clamps the adjustment fields,
 * derives the outer, middle and inner radii, and places the tip. It then intersects the line
 * through the wedge's base with the outer and inner ellipses and stores each vertex, radius and
 * sweep in a public field. getPaths and getBounds only read those fields, so evaluate must run
 * first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class DialShape extends PathDefinition {

    // adjustments
    public double sweep = 12500d;
    /**
     * Clamped in evaluate to [0, maxSwing] and added to the base angle to give the tip angle.
     */
    public double margin = 1142319d;
    public double baseAngle = 20457681d;
    /**
     * Clamped to [0, 21599999] into endMinutes, the angle where the outer arc begins and the inner
     * arc ends.
     */
    public double endAngle = 10800000d;
    /**
     * Clamped to [0, 25000]; twice the clamped value is the upper limit for sweep.
     */
    public double radius = 12500d;

    public double arcX;
    public double arcY;
    /**
     * Outer ellipse radii; deltaX and deltaY are these minus the scaled sweep, which gives the
     * inner ellipse.
     */
    public double arcRadiusX;
    public double arcRadiusY;
    public double pointX1;
    public double pointY1;
    /**
     * Start of the path: a point on the outer ellipse, about the shape's centre, at the angle
     * derived from endMinutes.
     */
    public double centerX;
    public double centerY;
    /**
     * Inner arc start angle, wrapped into (0, 21600000], and its sweep, which is never positive.
     */
    public double angleI;
    public double angleJ;
    public double pointX2;
    public double pointY2;
    /**
     * Outer corner of the wedge: the outer-ellipse hit when the ring is wider than the wedge's
     * base, otherwise the base's head end; innerX and innerY choose between the inner hit and the
     * edge end in the same way.
     */
    public double outerX;
    public double outerY;
    public double innerX;
    public double innerY;
    public double sweepOffset;
    public double endMinutes;
    public double deltaX;
    public double deltaY;
    public double edgeX;
    public double edgeY;
    public double diameter;
    public double currentAngle;
    public double clampAngle;
    public double top;
    public double bottom;
    public double left;
    public double right;

    @Override
    public final List getPaths() {
        List res = new ArrayList();
        Path2 path = new Path2();
        // The path runs from the start point along the outer arc, to the outer corner, to the tip,
        // back to the inner corner, to the inner hit, then along the inner ellipse, and closes.
        MoveTo moveTo = new MoveTo(centerX, centerY);
        path.commands.add(moveTo);
        // sweepOffset is positive and angleJ is not, so the two arcs run in opposite directions.
        ArcToCommand arcTo2 = new ArcToCommand(arcRadiusX, arcRadiusY, endMinutes, sweepOffset);
        path.commands.add(arcTo2);
        LineTo lineTo3 = new LineTo(outerX, outerY);
        path.commands.add(lineTo3);
        LineTo lineTo4 = new LineTo(pointX1, pointY1);
        path.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(innerX, innerY);
        path.commands.add(lineTo5);
        LineTo lineTo6 = new LineTo(pointX2, pointY2);
        path.commands.add(lineTo6);
        ArcToCommand arcTo7 = new ArcToCommand(deltaX, deltaY, angleI, angleJ);
        path.commands.add(arcTo7);
        CloseCommand cmd = new CloseCommand();
        path.commands.add(cmd);
        res.add(path);
        return res;
    }

    @Override
    public final void evaluate() {
        // Example: radius 30000 clamps to 25000, which gives a diameter of 50000, so sweep may go
        // up to 50000. With the defaults, sweep 12500 is already within 0 to 25000 and stays
        // unchanged.
        double radiusClamped = radius < 0d ? 0d : radius > 25000d ? 25000d : radius;
        diameter = 2d * radiusClamped / 1d;
        double sweepClamped = sweep < 0d ? 0d : sweep > diameter ? diameter : sweep;
        double baseAngleClamped = baseAngle < 1d ? 1d : baseAngle > 21599999d ? 21599999d : baseAngle;
        endMinutes = endAngle < 0d ? 0d : endAngle > 21599999d ? 21599999d : endAngle;
        final double scaledSweep = Helpers.minScaled(width, height, sweepClamped, 100000d);
        final double scaledRadius = Helpers.minScaled(width, height, radiusClamped, 100000d);
        final double halfSweep = 1d * scaledSweep / 2d;
        arcRadiusX = Helpers.computeLinear(width, 2d, halfSweep, scaledRadius);
        arcRadiusY = Helpers.computeLinear(height, 2d, halfSweep, scaledRadius);
        deltaX = arcRadiusX - scaledSweep;
        deltaY = arcRadiusY - scaledSweep;
        // The middle radius is arcRadius - scaledSweep + halfSweep = arcRadius - halfSweep,
        // halfway between the outer and inner ellipses; the start point and the tip lie on it.
        final double midRadiusX = deltaX + halfSweep - 0d;
        final double midRadiusY = deltaY + halfSweep - 0d;
        final double startDegrees = baseAngleClamped / 60000d;
        final double startSin = Helpers.sinScaled(startDegrees, midRadiusX);
        final double startCos = Helpers.cosScaled(startDegrees, midRadiusY);
        final double startOffsetX = Helpers.cosAtan(startSin, startCos, midRadiusX);
        final double startOffsetY = Helpers.sinAtan(startSin, startCos, midRadiusY);
        final double startX = Helpers.computeLinear(width, 2d, startOffsetX, 0d);
        final double startY = Helpers.computeLinear(height, 2d, startOffsetY, 0d);
        // The inner ellipse is later treated as a circle with the smaller of its two radii.
        final double innerRadius = Math.min(deltaX, deltaY);
        final double startOffsetXSq = startOffsetX * startOffsetX / 1d;
        final double startOffsetYSq = startOffsetY * startOffsetY / 1d;
        final double innerRadiusSq = innerRadius * innerRadius;
        final double innerRadiusSqNorm = innerRadiusSq / 1d;
        final double xSqMinusInner = startOffsetXSq + 0d - innerRadiusSqNorm;
        // atan2 with x fixed at 1 gives a value strictly between -90° and 90°, which is then
        // converted to 60000ths of a degree.
        final double limitAngle = Math.toDegrees(Math.atan2((Math.sqrt(1d - (startOffsetYSq - innerRadiusSqNorm) * xSqMinusInner / startOffsetXSq / startOffsetYSq) + 1d) / (xSqMinusInner / startOffsetX / startOffsetY),
                1d)) * 60000d;
        // A non-positive limitAngle gains a full turn before the base angle is subtracted. For
        // example, -1000000 becomes 20600000, and with a base of 20000000 the swing is 600000.
        double swing = (!(limitAngle > 0d) ? limitAngle + 21600000d : limitAngle) + 0d - baseAngleClamped;
        final double wrappedSwing = swing + 21600000d - 0d;
        if (!(swing > 0d)) {
            swing = wrappedSwing;
        }
        final double shiftedSwing = swing + 0d;
        // A swing of more than half a turn is measured the other way: 16200000 gives |16200000 -
        // 21600000| = 5400000, so maxSwing never exceeds 10800000.
        final double maxSwing = Math.abs(shiftedSwing - 10800000d > 0d ? shiftedSwing - 21600000d : swing);
        clampAngle = maxSwing;
        // Example: a margin of 2000000 with a maxSwing of 1500000 places the tip 1500000 past the
        // base angle.
        currentAngle = baseAngleClamped + (margin < 0d ? 0d : margin > maxSwing ? maxSwing : margin) - 0d;
        final double endSin = Helpers.sinDegreesScaled(currentAngle, 60000d, midRadiusX);
        final double endCos = Helpers.cosDegreesScaled(currentAngle, 60000d, midRadiusY);
        final double endOffsetX = Helpers.cosAtan(endSin, endCos, midRadiusX);
        final double endOffsetY = Helpers.sinAtan(endSin, endCos, midRadiusY);
        pointX1 = Helpers.computeLinear(width, 2d, endOffsetX, 0d);
        pointY1 = Helpers.computeLinear(height, 2d, endOffsetY, 0d);
        final double outerSin = Helpers.sinDegreesScaled(endMinutes, 60000d, arcRadiusX);
        final double outerCos = Helpers.cosDegreesScaled(endMinutes, 60000d, arcRadiusY);
        centerX = width / 2d + Math.cos(Math.atan2(outerSin, outerCos)) * arcRadiusX;
        centerY = Math.sin(Math.atan2(outerSin, outerCos)) * arcRadiusY + height / 2d;
        // The wedge's base is a segment of length 2 * scaledRadius centred on the start point and
        // pointing along currentAngle; head and edge are its two ends.
        final double headX = Math.cos(Math.toRadians(currentAngle / 60000d)) * scaledRadius + startX;
        final double headY = Math.sin(Math.toRadians(currentAngle / 60000d)) * scaledRadius + startY;
        edgeX = startX - Math.cos(Math.toRadians(currentAngle / 60000d)) * scaledRadius;
        edgeY = startY - Math.sin(Math.toRadians(currentAngle / 60000d)) * scaledRadius;
        // Both ends are shifted to coordinates relative to the centre, because the intersection
        // step below assumes the ellipse is centred on the origin.
        final double edgeRelX = edgeX + 0d - width / 2d;
        final double edgeRelY = edgeY + 0d - height / 2d;
        final double headRelX = headX + 0d - width / 2d;
        final double headRelY = 0d + headY - height / 2d;

        // intersection of the edge-head line with the outer arc
        final double outerRadius = Math.min(arcRadiusX, arcRadiusY);
        // Scaling each axis by outerRadius / arcRadius maps the outer ellipse onto a circle of
        // radius outerRadius, so line–circle intersection applies; the hit is scaled back
        // afterwards.
        final double outerEdgeX = edgeRelX * outerRadius / arcRadiusX;
        final double outerEdgeY = edgeRelY * outerRadius / arcRadiusY;
        final double outerHeadX = headRelX * outerRadius / arcRadiusX;
        final double outerHeadY = headRelY * outerRadius / arcRadiusY;
        final double outerDx = outerHeadX + 0d - outerEdgeX;
        final double outerDy = outerHeadY + 0d - outerEdgeY;
        final double outerLength = Helpers.sqrtSum(outerDy, outerDy, outerDx * outerDx, 0d);
        // With cross product D and squared length L, the hits are x = (D·dy ± s·dx·root)/L and y =
        // (−D·dx ± |dy|·root)/L, where s is the sign of dy and a dy of 0 counts as +1.
        final double outerCross = outerEdgeX * outerHeadY - outerEdgeY * outerHeadX;
        final double outerLengthSq = outerLength * outerLength;
        // The discriminant is clamped at 0, so a line that misses the circle gives the line's
        // point nearest the centre instead of NaN.
        final double outerRoot = Math.sqrt(Math.max(outerRadius * outerRadius * outerLengthSq - outerCross * outerCross, 0d));
        final double sign = outerDy * -1d / 1d > 0d ? -1d : 1d;
        final double outerTermX = sign * outerDx / 1d * outerRoot / 1d;
        final double outerBaseX = outerCross * outerDy / 1d;
        final double outerX1 = (outerBaseX + outerTermX) / outerLengthSq;
        final double outerX2 = (outerBaseX + 0d - outerTermX) * 1d / outerLengthSq;
        final double outerTermY = Math.abs(outerDy) * outerRoot / 1d;
        final double outerBaseY = outerCross * outerDx / -1d;
        final double outerY1 = (outerBaseY + outerTermY) / outerLengthSq;
        final double outerY2 = (outerBaseY - outerTermY) / outerLengthSq;
        final double outerDx1 = outerHeadX - outerX1;
        final double outerDx2 = outerHeadX - outerX2;
        final double outerDy1 = outerHeadY - outerY1;
        final double outerDy2 = outerHeadY - outerY2;
        final double outerDist1 = Helpers.sqrtSum(outerDy1, outerDy1, outerDx1 * outerDx1, 0d);
        // Keeps the root nearer the head point: root 1 is chosen only when root 2 is strictly
        // farther, so ties go to root 2.
        final double outerDistDiff = Math.sqrt(outerDy2 * outerDy2 + outerDx2 * outerDx2 + 0d) + 0d - outerDist1;
        final double outerPickY = !(outerDistDiff > 0d) ? outerY2 : outerY1;
        final double outerHitX = (!(outerDistDiff > 0d) ? outerX2 : outerX1) * arcRadiusX / outerRadius;
        final double outerHitY = outerPickY * arcRadiusY / outerRadius;
        arcX = Helpers.computeLinear(width, 2d, outerHitX, 0d);
        arcY = Helpers.computeLinear(height, 2d, outerHitY, 0d);

        // intersection of the edge-head line with the inner arc
        final double innerEdgeX = edgeRelX * innerRadius / deltaX;
        final double innerEdgeY = edgeRelY * innerRadius / deltaY;
        final double innerHeadX = headRelX * innerRadius / deltaX;
        final double innerHeadY = headRelY * innerRadius / deltaY;
        final double innerDx = innerHeadX + 0d - innerEdgeX;
        final double innerDy = innerHeadY + 0d - innerEdgeY;
        final double innerLength = Helpers.sqrtSum(innerDy, innerDy, innerDx * innerDx, 0d);
        final double innerCross = innerEdgeX * innerHeadY - innerEdgeY * innerHeadX;
        final double innerLengthSq = innerLength * innerLength;
        final double innerRoot = Math.sqrt(Math.max(innerRadiusSq * innerLengthSq - innerCross * innerCross, 0d));
        final double innerTermX = sign * innerDx * innerRoot;
        final double innerBaseX = innerCross * innerDy;
        final double innerX1 = (innerBaseX + innerTermX) / innerLengthSq;
        final double innerX2 = (innerBaseX - innerTermX) / innerLengthSq;
        final double innerTermY = Math.abs(innerDy) * innerRoot;
        final double innerBaseY = innerCross * innerDx / -1d;
        final double innerY1 = (innerBaseY + innerTermY) / innerLengthSq;
        final double innerY2 = (innerBaseY - innerTermY) * 1d / innerLengthSq;
        // Here distances are measured from the edge point, so the root nearer the edge end is
        // kept.
        final double innerDx1 = innerEdgeX - innerX1;
        final double innerDx2 = innerEdgeX - innerX2;
        final double innerDy1 = innerEdgeY - innerY1;
        final double innerDy2 = innerEdgeY - innerY2;
        final double innerDist1 = Math.sqrt(innerDy1 * innerDy1 + innerDx1 * innerDx1);
        final double innerDistDiff = Math.sqrt(innerDy2 * innerDy2 + innerDx2 * innerDx2) - innerDist1;
        final double innerPickY = !(innerDistDiff > 0d) ? innerY2 : innerY1;
        final double innerHitX = (!(innerDistDiff > 0d) ? innerX2 : innerX1) * deltaX / innerRadius;
        final double innerHitY = innerPickY * deltaY / innerRadius;
        pointX2 = Helpers.computeLinear(width, 2d, innerHitX, 0d);
        pointY2 = Helpers.computeLinear(height, 2d, innerHitY, 0d);
        // The inner hit's angle is wrapped into (0, 21600000]; an atan2 result of exactly 0
        // becomes 21600000.
        double innerStart = Math.toDegrees(Math.atan2(innerHitY, innerHitX)) * 60000d;
        final double wrappedInnerStart = 21600000d + innerStart - 0d;
        if (!(innerStart > 0d)) {
            innerStart = wrappedInnerStart;
        }
        angleI = innerStart;
        final double innerSwing = endMinutes + 0d - innerStart;
        // Subtracting a full turn from a positive difference keeps angleJ at or below zero. For
        // example, endMinutes 10800000 and innerStart 5400000 give 5400000 - 21600000 = -16200000.
        angleJ = innerSwing > 0d ? innerSwing - 21600000d : innerSwing;
        final double gapX = arcX - pointX2;
        final double gapY = arcY - pointY2;
        // Half the distance between the two hits minus scaledRadius. It is positive when the hits
        // are more than 2 * scaledRadius apart, meaning the ring is wider along that line than the
        // wedge's base; the hits then become the corners.
        final double headGap = Math.sqrt(gapY * gapY + gapX * gapX) / 2d - scaledRadius;
        outerX = headGap > 0d ? arcX : headX;
        outerY = headGap > 0d ? arcY : headY;
        innerX = headGap > 0d ? pointX2 : edgeX;
        innerY = headGap > 0d ? pointY2 : edgeY;
        final double outerStart = Math.toDegrees(Math.atan2(outerHitY, outerHitX)) * 60000d;
        // The outer hit angle is wrapped before endMinutes is subtracted, and a non-positive
        // result gains a full turn, so sweepOffset ends in (0, 21600000].
        final double outerSwing = (!(outerStart > 0d) ? outerStart + 21600000d : outerStart) + 0d - endMinutes;
        sweepOffset = !(outerSwing > 0d) ? 21600000d + outerSwing - 0d : outerSwing;
        final double endMidSin = Helpers.sinDegreesScaled(endMinutes, 60000d, midRadiusX);
        final double endMidCos = Helpers.cosDegreesScaled(endMinutes, 60000d, midRadiusY);
        Math.cos(Math.atan2(endMidSin, endMidCos));
        Math.sin(Math.atan2(endMidSin, endMidCos));
        // The bounds use offsets taken at 45° from the outer radii, centred on width / 2 and
        // height / 2; the casts in getBounds truncate them.
        final double boundOffsetX = Helpers.cosScaled(45d, arcRadiusX);
        final double boundOffsetY = Helpers.sinScaled(45d, arcRadiusY);
        left = width / 2d - boundOffsetX;
        right = width / 2d + boundOffsetX;
        top = Helpers.computeLinear(height, 2d, 0d, boundOffsetY);
        bottom = Helpers.computeLinear(height, 2d, boundOffsetY, 0d);
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) left, (int) top, (int) right, (int) bottom);
    }
}
