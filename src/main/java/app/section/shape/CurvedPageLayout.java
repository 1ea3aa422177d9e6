/*
 * Computes the outline of a curved band that runs between two concentric ellipses and ends in a
 * pointed head, then emits it as one closed path. evaluate clamps the public tuning fields and
 * derives the outer, inner and middle radii from the inherited width and height. It then finds the
 * head and tail points on the middle ellipse, intersects the head's base line with both ellipses,
 * and stores every coordinate, radius and angle in public fields. getPaths and getBounds only read
 * those fields, so evaluate must run after any size or tuning change and before either of them is
 * called.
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

public class CurvedPageLayout extends PathDefinition
{
    /**
     * Thickness input, clamped in evaluate to [0, buildPathLimit]; with the defaults, 12500
     * against a limit of 25000 is used as is.
     */
    public double buildPath = 12500;
    /**
     * Angle in 60000ths of a degree that is added past maxLength for the tip and subtracted from
     * maxArea for the tail. evaluate clamps it to [0, cutoffLimit], so the default 1142319 (about
     * 19.04°) holds only while cutoffLimit is at least that large.
     */
    public double cutoffRadius = 1142319;
    /**
     * Angle of the head's base on the middle ellipse, clamped to [1, 21599999], just short of a
     * full turn of 21600000; the default is about 340.96°.
     */
    public double maxLength = 20457681;
    /**
     * Angle of the tail's base on the middle ellipse, clamped to [0, 21599999]; the default is
     * about 199.04°.
     */
    public double maxArea = 11942319;
    /**
     * Head half-width input, clamped to [0, 25000]; twice the clamped value is the thickness
     * limit.
     */
    public double pageWidth = 12500;
    public double tipX;
    public double tipY;
    /**
     * Largest allowed cutoff: the unsigned angular gap, at most half a turn, between the atan2
     * result and maxLength. It is written before cutoffRadius is clamped against it.
     */
    public double cutoffLimit;
    public double outerStartX;
    public double outerStartY;
    public double outerHitX;
    public double outerHitY;
    public double buildPathLimit;
    public double innerBaseX;
    public double innerBaseY;
    public double tailX;
    public double tailY;
    public double tailOuterX;
    public double tailOuterY;
    /**
     * maxArea minus the clamped cutoff; the tail point lies on the middle ellipse at this angle.
     */
    public double tailAngle;
    public double headOuterX;
    public double headOuterY;
    /**
     * maxLength plus the clamped cutoff; the tip lies on the middle ellipse at this angle.
     */
    public double tipAngle;
    public double headInnerX;
    public double headInnerY;
    public double tailInnerX;
    public double tailInnerY;
    public double boundLeft;
    public double boundTop;
    public double boundRight;
    public double boundBottom;
    public double outerRadiusX;
    public double outerRadiusY;
    /**
     * The start angle and sweep of the outer arc are both in 60000ths of a degree. The sweep is
     * lifted by a full turn whenever it comes out zero or negative, so it is always positive.
     */
    public double outerStartAngle;
    public double outerSweepAngle;
    public double innerHitX;
    public double innerHitY;
    public double innerRadiusX;
    public double innerRadiusY;
    /**
     * The start angle and sweep of the inner arc. The sweep always ends at zero or below, so the
     * inner arc runs back toward the tail.
     */
    public double innerStartAngle;
    public double innerSweepAngle;

    @Override
    public final void evaluate()
    {
        // Example: a pageWidth of 30000 is capped at 25000, which puts pathLimit, and so the
        // thickness cap, at 50000.
        double widthAdj = pageWidth;
        double areaFloor = 0.0;
        if (widthAdj < 0.0) {
            widthAdj = 0.0;
        } else if (widthAdj > 25000.0) {
            widthAdj = 25000.0;
        }
        // clampedLength starts at 1.0, so a maxLength below 1 keeps this floor. Values over
        // 21599999 are capped, which keeps the angle under a full turn.
        double clampedLength = 1.0;
        double pathLimit = 2.0 * widthAdj / 1.0;
        buildPathLimit = pathLimit;
        double buildPathAdj = buildPath;
        double clampedBuildPath = buildPathAdj < 0.0 ? 0.0 : buildPathAdj > pathLimit ? pathLimit : buildPathAdj;
        double lengthAdj = maxLength;
        if (!(lengthAdj < 1.0)) {
            if (lengthAdj > 21599999.0) {
                clampedLength = 21599999.0;
            } else {
                clampedLength = lengthAdj;
            }
        }
        double areaAdj = maxArea;
        // A negative maxArea takes areaFloor (0), and anything over 21599999 is capped.
        double clampedArea = !(areaAdj < 0.0) ? areaAdj > 21599999.0 ? 21599999.0 : areaAdj : areaFloor;
        // Thickness and head half-width both pass through Helpers.minScaled with the same 100000
        // divisor, so the two inputs share one scale relative to the size.
        double thickness = Helpers.minScaled(width, height, clampedBuildPath, 100000.0);
        double headHalfWidth = Helpers.minScaled(width, height, widthAdj, 100000.0);
        double halfThickness = 1.0 * thickness / 2.0;
        // The inner radii are one full thickness smaller than the outer ones, and the middle radii
        // sit halfThickness in from the outer ones. The tip, the tail and both base points
        // therefore lie on the band's centre line.
        double outerRx = outerRadiusX = Helpers.computeLinear(width, 2.0, halfThickness, headHalfWidth);
        double outerRy = outerRadiusY = Helpers.computeLinear(height, 2.0, halfThickness, headHalfWidth);
        double innerRx = innerRadiusX = outerRx + 0.0 - thickness;
        double innerRy = innerRadiusY = outerRy + 0.0 - thickness;
        double midRx = innerRx + halfThickness - 0.0;
        double midRy = innerRy + halfThickness - 0.0;
        // angles are given in 60000ths of a degree
        double lengthDegrees = clampedLength / 60000.0;
        // The angle becomes an offset (lengthDx, lengthDy) scaled by the middle radii, and
        // computeLinear places it against the size. The same four-step pattern recurs for the tip,
        // the area point, the tail and the arc ends.
        double lengthSin = Helpers.sinScaled(lengthDegrees, midRx);
        double lengthCos = Helpers.cosScaled(lengthDegrees, midRy);
        double lengthDx = Helpers.cosAtan(lengthSin, lengthCos, midRx);
        double lengthDy = Helpers.sinAtan(lengthSin, lengthCos, midRy);
        double lengthX = Helpers.computeLinear(width, 2.0, lengthDx, 0.0);
        double lengthY = Helpers.computeLinear(height, 2.0, lengthDy, 0.0);
        // innerMin is also the circle radius used when the inner ellipse is rescaled for its line
        // intersection, and its square is reused there.
        double innerMin = Math.min(innerRadiusX, innerRadiusY);
        double lengthDxSq = lengthDx * lengthDx / 1.0;
        double lengthDySq = lengthDy * lengthDy / 1.0;
        double innerMinSq = innerMin * innerMin / 1.0;
        double dxDiff = lengthDxSq + 0.0 - innerMinSq;
        // Because the x argument of atan2 is fixed at 1.0, the angle lies strictly between −90°
        // and 90° before it is turned into 60000ths of a degree.
        double cutoffAngle = Math.toDegrees(Math.atan2((Math.sqrt(1.0 - (lengthDySq + 0.0 - innerMinSq) * dxDiff / lengthDxSq * 1.0 / lengthDySq) + 1.0)
                / (dxDiff * 1.0 / lengthDx * 1.0 / lengthDy), 1.0)) * 60000.0;
        // A non-positive angle is lifted by a full turn before maxLength is subtracted. A
        // non-positive difference is lifted again, so cutoffDelta ends in (0, 21600000].
        double cutoffDelta = (!(cutoffAngle > 0.0) ? cutoffAngle + 21600000.0 - 0.0 : cutoffAngle) + 0.0 - clampedLength;
        double cutoffDeltaWrapped = cutoffDelta + 21600000.0 - 0.0;
        if (!(cutoffDelta > 0.0)) {
            cutoffDelta = cutoffDeltaWrapped;
        }
        double cutoffDeltaShifted = cutoffDelta + 0.0;
        // Gaps past half a turn (10800000) are taken a full turn lower, and abs makes them
        // unsigned. For example, a 300° gap becomes |300° − 360°| = 60°.
        double cutoff = Math.abs(cutoffDeltaShifted - 10800000.0 > 0.0 ? cutoffDeltaShifted - 21600000.0 : cutoffDelta);
        cutoffLimit = cutoff;
        // Negative cutoffRadius gives 0. A value above cutoffLimit leaves the limit in place;
        // otherwise the input is used.
        double cutoffAdj = cutoffRadius;
        if (cutoffAdj < 0.0) {
            cutoff = 0.0;
        } else if (!(cutoffAdj > cutoff)) {
            cutoff = cutoffAdj;
        }
        // tipAngle is assigned inside the call argument and reused for the cos term and the head
        // offsets.
        double tipSin = Helpers.sinDegreesScaled(tipAngle = clampedLength + cutoff - 0.0, 60000.0, midRx);
        double tipCos = Helpers.cosDegreesScaled(tipAngle, 60000.0, midRy);
        double tipDx = Helpers.cosAtan(tipSin, tipCos, midRx);
        double tipDy = Helpers.sinAtan(tipSin, tipCos, midRy);
        tipX = Helpers.computeLinear(width, 2.0, tipDx, 0.0);
        tipY = Helpers.computeLinear(height, 2.0, tipDy, 0.0);
        // The head's base points sit headHalfWidth on either side of the length point, along the
        // tip angle's direction. Adding the offset gives headOuterBase and subtracting it gives
        // innerBase; both offset pairs are computed identically.
        double headOuterOffsetX = Helpers.cosDegreesScaled(tipAngle, 60000.0, headHalfWidth);
        double headOuterOffsetY = Helpers.sinDegreesScaled(tipAngle, 60000.0, headHalfWidth);
        double headOuterBaseX = lengthX + headOuterOffsetX - 0.0;
        double headOuterBaseY = lengthY + headOuterOffsetY - 0.0;
        double headInnerOffsetX = Helpers.cosDegreesScaled(tipAngle, 60000.0, headHalfWidth);
        double headInnerOffsetY = Helpers.sinDegreesScaled(tipAngle, 60000.0, headHalfWidth);
        double headInnerBaseX = innerBaseX = lengthX + 0.0 - headInnerOffsetX;
        double headInnerBaseY = innerBaseY = lengthY + 0.0 - headInnerOffsetY;
        double shapeWidth = width;
        // Both base points are made relative to the centre, so the intersection below can treat
        // each ellipse as centred at the origin.
        double innerBaseRelX = headInnerBaseX + 0.0 - shapeWidth / 2.0;
        double shapeHeight = height;
        double innerBaseRelY = headInnerBaseY + 0.0 - shapeHeight / 2.0;
        double outerBaseRelX = headOuterBaseX + 0.0 - shapeWidth / 2.0;
        double outerBaseRelY = headOuterBaseY + 0.0 - shapeHeight / 2.0;
        // intersection of the head's base line with the outer ellipse
        double outerMin = Math.min(outerRadiusX, outerRadiusY);
        // Scaling each axis by outerMin/radius maps the outer ellipse onto a circle of radius
        // outerMin, where a line–circle intersection applies. The chosen point is scaled back by
        // radius/outerMin.
        double outerX1 = innerBaseRelX * outerMin / outerRadiusX;
        double outerY1 = innerBaseRelY * outerMin / outerRadiusY;
        double outerX2 = outerBaseRelX * outerMin / outerRadiusX;
        double outerY2 = outerBaseRelY * outerMin / outerRadiusY;
        double outerX2Base = outerX2 + 0.0;
        double outerDx = outerX2Base - outerX1;
        double outerY2Base = outerY2 + 0.0;
        double outerDy = outerY2Base - outerY1;
        double outerDist = Helpers.sqrtSum(outerDy, outerDy, outerDx * outerDx, 0.0);
        // For the line through (x1, y1) and (x2, y2), the cross product is x1·y2 − x2·y1 and the
        // discriminant is r²·d² − cross². Clamping the discriminant at 0 means a line that misses
        // the circle yields the foot of the perpendicular from the centre instead of NaN.
        double outerCross = outerX1 * outerY2 / 1.0 + 0.0 - outerX2 * outerY1 / 1.0;
        double outerDistSq = outerDist * outerDist / 1.0;
        double outerRoot = Math.sqrt(Math.max(outerMin * outerMin / 1.0 * outerDistSq / 1.0 + 0.0 - outerCross * outerCross / 1.0, 0.0));
        double outerSign;
        // outerSign is the sign of outerDy, with zero counted as positive; the inner intersection
        // reuses it.
        if (outerDy * -1.0 / 1.0 > 0.0) {
            outerSign = -1.0;
        } else {
            outerSign = 1.0;
        }
        // The candidates are x = (cross·dy ± sign·dx·root)/d² and y = (−cross·dx ± |dy|·root)/d².
        // Matching the ± signs pairs each x with its own y.
        double outerTermX = outerSign * outerDx / 1.0 * outerRoot / 1.0;
        double outerCrossDy = outerCross * outerDy / 1.0;
        double outerCandX1 = (outerCrossDy + outerTermX) / outerDistSq;
        double outerCandX2 = (outerCrossDy + 0.0 - outerTermX) * 1.0 / outerDistSq;
        double outerTermY = Math.abs(outerDy) * outerRoot / 1.0;
        double outerCrossDx = outerCross * outerDx / -1.0;
        double outerCandY1 = (outerCrossDx + outerTermY) / outerDistSq;
        double outerCandY2 = (outerCrossDx + 0.0 - outerTermY) * 1.0 / outerDistSq;
        double outerDiffX1 = outerX2Base - outerCandX1;
        double outerDiffX2 = outerX2Base - outerCandX2;
        double outerDiffY1 = outerY2Base - outerCandY1;
        double outerDiffY2 = outerY2Base - outerCandY2;
        double outerDist1 = Helpers.sqrtSum(outerDiffY1, outerDiffY1, outerDiffX1 * outerDiffX1, 0.0);
        // The candidates are compared by their distance from (outerX2, outerY2). When outerChoice
        // is zero or negative, candidate 2 is at least as close and wins, including ties.
        double outerChoice = Math.sqrt(outerDiffY2 * outerDiffY2 + outerDiffX2 * outerDiffX2 + 0.0) + 0.0 - outerDist1;
        double outerPickY = !(outerChoice > 0.0) ? outerCandY2 : outerCandY1;
        double outerHitDx = (!(outerChoice > 0.0) ? outerCandX2 : outerCandX1) * outerRadiusX / outerMin;
        double outerHitDy = outerPickY * outerRadiusY / outerMin;
        outerHitX = Helpers.computeLinear(width, 2.0, outerHitDx, 0.0);
        outerHitY = Helpers.computeLinear(height, 2.0, outerHitDy, 0.0);
        // same intersection with the inner ellipse
        double innerX1 = innerBaseRelX * innerMin / innerRadiusX;
        double innerY1 = innerBaseRelY * innerMin / innerRadiusY;
        double innerX2 = outerBaseRelX * innerMin / innerRadiusX;
        double innerY2 = outerBaseRelY * innerMin / innerRadiusY;
        double innerDx = innerX2 + 0.0 - innerX1;
        double innerDy = innerY2 + 0.0 - innerY1;
        double innerDist = Helpers.sqrtSum(innerDy, innerDy, innerDx * innerDx, 0.0);
        double innerCross = innerY2 * innerX1 / 1.0 + 0.0 - innerX2 * innerY1 / 1.0;
        double innerDistSq = innerDist * innerDist / 1.0;
        double innerRoot = Math.sqrt(Math.max(innerMinSq * innerDistSq / 1.0 + 0.0 - innerCross * innerCross / 1.0, 0.0));
        double innerTermX = outerSign * innerDx / 1.0 * innerRoot / 1.0;
        double innerCrossDy = innerCross * innerDy / 1.0;
        double innerCandX1 = (innerCrossDy + innerTermX) / innerDistSq;
        double innerCandX2 = (innerCrossDy + 0.0 - innerTermX) * 1.0 / innerDistSq;
        double innerTermY = Math.abs(innerDy) * innerRoot / 1.0;
        double innerCrossDx = innerCross * innerDx / -1.0;
        double innerCandY1 = (innerCrossDx + innerTermY) / innerDistSq;
        double innerCandY2 = (innerCrossDx + 0.0 - innerTermY) * 1.0 / innerDistSq;
        // Unlike the outer case, the inner candidates are compared by their distance from
        // (innerX1, innerY1), the scaled innerBase point.
        double innerX1Base = innerX1 + 0.0;
        double innerDiffX1 = innerX1Base - innerCandX1;
        double innerDiffX2 = innerX1Base - innerCandX2;
        double innerY1Base = innerY1 + 0.0;
        double innerDiffY1 = innerY1Base - innerCandY1;
        double innerDiffY2 = innerY1Base - innerCandY2;
        double innerDist1 = Helpers.sqrtSum(innerDiffY1, innerDiffY1, innerDiffX1 * innerDiffX1, 0.0);
        double innerChoice = Math.sqrt(innerDiffY2 * innerDiffY2 + innerDiffX2 * innerDiffX2 + 0.0) + 0.0 - innerDist1;
        double innerPickY = !(innerChoice > 0.0) ? innerCandY2 : innerCandY1;
        double innerHitDx = (!(innerChoice > 0.0) ? innerCandX2 : innerCandX1) * innerRadiusX / innerMin;
        double innerHitDy = innerPickY * innerRadiusY / innerMin;
        innerHitX = Helpers.computeLinear(width, 2.0, innerHitDx, 0.0);
        innerHitY = Helpers.computeLinear(height, 2.0, innerHitDy, 0.0);
        // The area point is where the tail's base is centred. The tail's base points sit
        // headHalfWidth on either side of it along tailAngle, as the head's do along tipAngle.
        double areaDegrees = clampedArea / 60000.0;
        double areaSin = Helpers.sinScaled(areaDegrees, midRx);
        double areaCos = Helpers.cosScaled(areaDegrees, midRy);
        double areaDx = Helpers.cosAtan(areaSin, areaCos, midRx);
        double areaDy = Helpers.sinAtan(areaSin, areaCos, midRy);
        double areaX = Helpers.computeLinear(width, 2.0, areaDx, 0.0);
        double areaY = Helpers.computeLinear(height, 2.0, areaDy, 0.0);
        double areaAngle = clampedArea + 0.0;
        // The tail point lies cutoff before maxArea, just as the tip lies cutoff past maxLength.
        double tailSin = Helpers.sinDegreesScaled(tailAngle = areaAngle - cutoff, 60000.0, midRx);
        double tailCos = Helpers.cosDegreesScaled(tailAngle, 60000.0, midRy);
        double tailDx = Helpers.cosAtan(tailSin, tailCos, midRx);
        double tailDy = Helpers.sinAtan(tailSin, tailCos, midRy);
        tailX = Helpers.computeLinear(width, 2.0, tailDx, 0.0);
        tailY = Helpers.computeLinear(height, 2.0, tailDy, 0.0);
        double tailOuterOffsetX = Helpers.cosDegreesScaled(tailAngle, 60000.0, headHalfWidth);
        double tailOuterBaseY = Helpers.sinDegreesScaled(tailAngle, 60000.0, headHalfWidth) + areaY - 0.0;
        double tailInnerOffsetX = Helpers.cosDegreesScaled(tailAngle, 60000.0, headHalfWidth);
        double tailInnerOffsetY = Helpers.sinDegreesScaled(tailAngle, 60000.0, headHalfWidth);
        double tailInnerBaseX = areaX + 0.0 - tailInnerOffsetX;
        double tailInnerBaseY = areaY + 0.0 - tailInnerOffsetY;
        double hitDx = outerHitX + 0.0 - innerHitX;
        double outerHitYBase = outerHitY + 0.0;
        double tailOuterBaseX = tailOuterOffsetX + areaX - 0.0;
        double hitDy = outerHitYBase - innerHitY;
        // positive when the head is wider than the band between the ellipses
        double headOverflow = Math.sqrt(hitDy * hitDy + hitDx * hitDx + 0.0) * 1.0 / 2.0 + 0.0 - headHalfWidth;
        // Example: hit points 3000 apart with a headHalfWidth of 1000 give 1500 − 1000 = 500 > 0,
        // so the head's corners move to the ellipse hit points. Otherwise they stay at the base
        // points, and the tail's corners below follow the same test.
        headOuterX = headOverflow > 0.0 ? outerHitX : headOuterBaseX;
        headOuterY = headOverflow > 0.0 ? outerHitY : headOuterBaseY;
        headInnerX = headOverflow > 0.0 ? innerHitX : innerBaseX;
        headInnerY = headOverflow > 0.0 ? innerHitY : innerBaseY;
        // The outer hit's angle, wrapped into (0, 21600000], ends the outer arc. Its offset from
        // maxLength is subtracted from maxArea to give the start, so the arc begins the same
        // angular distance before the tail as it ends after the head.
        double outerHitAngle = Math.toDegrees(Math.atan2(outerHitDy, outerHitDx)) * 60000.0;
        double outerEndAngle = (!(outerHitAngle > 0.0) ? outerHitAngle + 21600000.0 - 0.0 : outerHitAngle) + 0.0;
        double outerEndDelta = outerEndAngle - clampedLength;
        double outerStart = areaAngle - (!(outerEndDelta > 0.0) ? outerEndDelta + 21600000.0 - 0.0 : outerEndDelta);
        double outerStartWrapped = 21600000.0 + outerStart - 0.0;
        if (!(outerStart > 0.0)) {
            outerStart = outerStartWrapped;
        }
        outerStartAngle = outerStart;
        double outerSweep = outerEndAngle - outerStart;
        outerSweepAngle = !(outerSweep > 0.0) ? outerSweep + 21600000.0 - 0.0 : outerSweep;
        // The inner arc starts at the inner hit's angle, wrapped positive. It ends at maxArea
        // minus that angle's offset from maxLength; the offset is taken a full turn lower when
        // positive, and an end past a full turn is wrapped down.
        double innerStart = Math.toDegrees(Math.atan2(innerHitDy, innerHitDx)) * 60000.0;
        double innerStartWrapped = innerStart + 21600000.0 - 0.0;
        if (!(innerStart > 0.0)) {
            innerStart = innerStartWrapped;
        }
        innerStartAngle = innerStart;
        double innerDelta = innerStart + 0.0 - clampedLength;
        double innerEnd = areaAngle - (innerDelta > 0.0 ? innerDelta + 0.0 - 21600000.0 : innerDelta);
        double innerEndWrapped = innerEnd + 0.0 - 21600000.0;
        if (innerEndWrapped > 0.0) {
            innerEnd = innerEndWrapped;
        }
        double innerSweep = innerEnd + 0.0 - innerStartAngle;
        innerSweepAngle = innerSweep > 0.0 ? innerSweep + 0.0 - 21600000.0 : innerSweep;
        // The outer arc's start point is found on the outer radii. It becomes the tail's outer
        // corner when headOverflow is positive.
        double outerStartSin = Helpers.sinDegreesScaled(outerStartAngle, 60000.0, outerRadiusX);
        double outerStartCos = Helpers.cosDegreesScaled(outerStartAngle, 60000.0, outerRadiusY);
        double outerStartDx = Helpers.cosAtan(outerStartSin, outerStartCos, outerRadiusX);
        double outerStartDy = Helpers.sinAtan(outerStartSin, outerStartCos, outerRadiusY);
        outerStartX = Helpers.computeLinear(width, 2.0, outerStartDx, 0.0);
        outerStartY = Helpers.computeLinear(height, 2.0, outerStartDy, 0.0);
        // The inner arc's end point is found on the inner radii. Under the same test it becomes
        // the tail's inner corner.
        double innerEndDegrees = innerEnd / 60000.0;
        double innerEndSin = Helpers.sinScaled(innerEndDegrees, innerRadiusX);
        double innerEndCos = Helpers.cosScaled(innerEndDegrees, innerRadiusY);
        double innerEndDx = Helpers.cosAtan(innerEndSin, innerEndCos, innerRadiusX);
        double innerEndDy = Helpers.sinAtan(innerEndSin, innerEndCos, innerRadiusY);
        double innerEndX = Helpers.computeLinear(width, 2.0, innerEndDx, 0.0);
        double innerEndY = Helpers.computeLinear(height, 2.0, innerEndDy, 0.0);
        tailOuterX = headOverflow > 0.0 ? outerStartX : tailOuterBaseX;
        tailOuterY = headOverflow > 0.0 ? outerStartY : tailOuterBaseY;
        tailInnerX = !(headOverflow > 0.0) ? tailInnerBaseX : innerEndX;
        tailInnerY = !(headOverflow > 0.0) ? tailInnerBaseY : innerEndY;
        // The bounds box spans the 45° offsets of the outer ellipse on each side of the centre.
        double boundDx = Helpers.cosScaled(45.0, outerRadiusX);
        double boundDy = Helpers.sinScaled(45.0, outerRadiusY);
        double boundWidth = width;
        boundLeft = Helpers.computeLinear(boundWidth, 2.0, 0.0, boundDx);
        boundRight = Helpers.computeLinear(boundWidth, 2.0, boundDx, 0.0);
        double boundHeight = height;
        boundTop = Helpers.computeLinear(boundHeight, 2.0, 0.0, boundDy);
        boundBottom = Helpers.computeLinear(boundHeight, 2.0, boundDy, 0.0);
    }

    @Override
    public final List getPaths()
    {
        // Point order: tail point, tail outer corner, outer arc start, then the outer arc to the
        // head's outer corner. From there it goes to the tip, the head's inner corner and the
        // inner hit, back along the inner arc, then to the tail's inner corner, and closes.
        List list = new ArrayList();
        Path2 drawingpath = new Path2();
        MoveTo command0 = new MoveTo(tailX, tailY);
        drawingpath.commands.add(command0);
        LineTo command1 = new LineTo(tailOuterX, tailOuterY);
        drawingpath.commands.add(command1);
        LineTo command2 = new LineTo(outerStartX, outerStartY);
        drawingpath.commands.add(command2);
        ArcToCommand command3 = new ArcToCommand(outerRadiusX, outerRadiusY, outerStartAngle, outerSweepAngle);
        drawingpath.commands.add(command3);
        LineTo command4 = new LineTo(headOuterX, headOuterY);
        drawingpath.commands.add(command4);
        LineTo command5 = new LineTo(tipX, tipY);
        drawingpath.commands.add(command5);
        LineTo command6 = new LineTo(headInnerX, headInnerY);
        drawingpath.commands.add(command6);
        LineTo command7 = new LineTo(innerHitX, innerHitY);
        drawingpath.commands.add(command7);
        ArcToCommand command8 = new ArcToCommand(innerRadiusX, innerRadiusY, innerStartAngle, innerSweepAngle);
        drawingpath.commands.add(command8);
        LineTo command9 = new LineTo(tailInnerX, tailInnerY);
        drawingpath.commands.add(command9);
        CloseCommand command10 = new CloseCommand();
        drawingpath.commands.add(command10);
        list.add(drawingpath);
        return list;
    }

    @Override
    public final Rect2 getBounds()
    {
        // The int casts truncate each coordinate toward zero.
        return new Rect2((int)boundLeft, (int)boundTop, (int)boundRight, (int)boundBottom);
    }
}
