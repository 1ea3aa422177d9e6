/*
 * Computes and draws a gear outline whose nine teeth sit every 40 degrees on an ellipse whose
 * radii come from the box size and the tooth height. `evaluate` clamps the two size inputs,
 * derives tooth height, tooth width and half the angular width of a tooth, then fills the public
 * point, arc-start and sweep fields. `getPaths` and `getBounds` only read those fields, so
 * `evaluate` must run first. The teeth at 310, 350, 30 and 70 degrees are solved on the ellipse.
 * The teeth at 110, 150, 190 and 230 degrees reuse their X values as width minus X and keep their
 * Y values. The tooth at 270 degrees is built axis-aligned.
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

// Outline of a gear with nine teeth, joined by elliptical arcs.
public class SheetLayout extends PathDefinition {
    /**
     * Written by `evaluate` and read by `getPaths`; their names do not follow the compass. For
     * example, `pointSouthX` and `pointWestY` form the first base corner of the 310 degree tooth.
     * `latitudeRef` and `radiusRef` are the two radii passed to every arc.
     */
    public double pointSouthX, pointWestY, pointWestX, pointEastY, pointEastX, pointCentreY;
    public double pointNorthX, pointNorthY, latitudeRef, radiusRef, offsetRef, offsetDelta;
    public double tooth2TipStartX, tooth2TipStartY, tooth2TipEndX, tooth2TipEndY, tooth2EndX, tooth2EndY;
    public double arcStart2, arcSweep2;
    public double tooth3TipStartX, tooth3TipStartY, tooth3TipEndX, tooth3TipEndY, tooth3EndX, pointSouthY;
    public double arcStart3, arcSweep3;
    public double tooth4TipStartX, tooth4TipStartY, tooth4TipEndX, tooth4TipEndY, tooth4EndX, tooth4EndY;
    public double arcStart4, arcSweep4;
    public double tooth5TipStartX, tooth5TipEndX, tooth5EndX, tooth4StartY, arcStart5;
    public double tooth6TipStartX, tooth6TipEndX, tooth6EndX, tooth3StartY, arcStart6;
    public double tooth7TipStartX, tooth7TipEndX, tooth7EndX, tooth2StartY, arcStart7;
    public double tooth8TipStartX, tooth8TipEndX, tooth8EndX, baseNorthX, arcStart8, arcSweep8;
    public double tooth9StartX, tooth9TipStartX, tooth9TipEndX, tooth9TipY, baseEastX, baseEastY, arcStart9;
    public double midX1, midX2, midX3, midX4;
    /**
     * `rangeInput` drives tooth height and `rangeLimit` drives tooth width. Each is passed to
     * `Helpers.divMulDiv` with 100000 as the last argument, and `evaluate` clamps local copies to
     * 0..20000 and 0..2679 without changing the fields.
     */
    public double rangeInput = 10000.0, rangeLimit = 1763.0;

    @Override
    public final List getPaths() {
        // For each tooth, the path draws the near flank, the tip and the far flank, then an arc
        // along the ellipse to the next tooth's base start. That start point is never emitted as a
        // point of its own. The first tooth opens with a `moveTo` to its base start, and the ninth
        // arc heads back toward it before the close.
        var paths = new ArrayList<>();
        var path = new Path2();
        var moveTo = new MoveTo(pointSouthX, pointWestY);
        path.commands.add(moveTo);
        var line1 = new LineTo(pointWestX, pointEastY);
        path.commands.add(line1);
        var line2 = new LineTo(pointEastX, pointCentreY);
        path.commands.add(line2);
        var line3 = new LineTo(pointNorthX, pointNorthY);
        path.commands.add(line3);
        // This arc starts at `offsetRef`, the first tooth's end angle, and sweeps `offsetDelta`,
        // which reaches the second tooth's start angle, so the pen lands on that tooth's base
        // without a `LineTo`.
        var arc1 = new ArcToCommand(latitudeRef, radiusRef, offsetRef, offsetDelta);
        path.commands.add(arc1);
        var line4 = new LineTo(tooth2TipStartX, tooth2TipStartY);
        path.commands.add(line4);
        var line5 = new LineTo(tooth2TipEndX, tooth2TipEndY);
        path.commands.add(line5);
        var line6 = new LineTo(tooth2EndX, tooth2EndY);
        path.commands.add(line6);
        var arc2 = new ArcToCommand(latitudeRef, radiusRef, arcStart2, arcSweep2);
        path.commands.add(arc2);
        var line7 = new LineTo(tooth3TipStartX, tooth3TipStartY);
        path.commands.add(line7);
        var line8 = new LineTo(tooth3TipEndX, tooth3TipEndY);
        path.commands.add(line8);
        var line9 = new LineTo(tooth3EndX, pointSouthY);
        path.commands.add(line9);
        var arc3 = new ArcToCommand(latitudeRef, radiusRef, arcStart3, arcSweep3);
        path.commands.add(arc3);
        var line10 = new LineTo(tooth4TipStartX, tooth4TipStartY);
        path.commands.add(line10);
        var line11 = new LineTo(tooth4TipEndX, tooth4TipEndY);
        path.commands.add(line11);
        var line12 = new LineTo(tooth4EndX, tooth4EndY);
        path.commands.add(line12);
        var arc4 = new ArcToCommand(latitudeRef, radiusRef, arcStart4, arcSweep4);
        path.commands.add(arc4);
        // Mirrored teeth are traversed in reverse. The tip start of the 110 degree tooth takes the
        // mirrored X of the 70 degree tooth's tip end together with that tooth's tip-end Y, and
        // the flank finishes at the mirrored base start.
        var line13 = new LineTo(tooth5TipStartX, tooth4TipEndY);
        path.commands.add(line13);
        var line14 = new LineTo(tooth5TipEndX, tooth4TipStartY);
        path.commands.add(line14);
        var line15 = new LineTo(tooth5EndX, tooth4StartY);
        path.commands.add(line15);
        // Gaps on the mirrored side equal their counterparts. The gap after 110 degrees matches
        // the one after 30 (`arcSweep3`), after 150 matches after 350 (`arcSweep2`), and after 190
        // matches after 310 (`offsetDelta`).
        var arc5 = new ArcToCommand(latitudeRef, radiusRef, arcStart5, arcSweep3);
        path.commands.add(arc5);
        var line16 = new LineTo(tooth6TipStartX, tooth3TipEndY);
        path.commands.add(line16);
        var line17 = new LineTo(tooth6TipEndX, tooth3TipStartY);
        path.commands.add(line17);
        var line18 = new LineTo(tooth6EndX, tooth3StartY);
        path.commands.add(line18);
        var arc6 = new ArcToCommand(latitudeRef, radiusRef, arcStart6, arcSweep2);
        path.commands.add(arc6);
        var line19 = new LineTo(tooth7TipStartX, tooth2TipEndY);
        path.commands.add(line19);
        var line20 = new LineTo(tooth7TipEndX, tooth2TipStartY);
        path.commands.add(line20);
        var line21 = new LineTo(tooth7EndX, tooth2StartY);
        path.commands.add(line21);
        var arc7 = new ArcToCommand(latitudeRef, radiusRef, arcStart7, offsetDelta);
        path.commands.add(arc7);
        var line22 = new LineTo(tooth8TipStartX, pointCentreY);
        path.commands.add(line22);
        var line23 = new LineTo(tooth8TipEndX, pointEastY);
        path.commands.add(line23);
        var line24 = new LineTo(tooth8EndX, pointWestY);
        path.commands.add(line24);
        var arc8 = new ArcToCommand(latitudeRef, radiusRef, arcStart8, arcSweep8);
        path.commands.add(arc8);
        // The 270 degree tooth's tip runs level at `tooth9TipY`, from `tooth9TipStartX` to
        // `tooth9TipEndX`.
        var line25 = new LineTo(tooth9TipStartX, tooth9TipY);
        path.commands.add(line25);
        var line26 = new LineTo(tooth9TipEndX, tooth9TipY);
        path.commands.add(line26);
        var line27 = new LineTo(baseEastX, baseEastY);
        path.commands.add(line27);
        // The last arc reuses `arcSweep8` because the gap from 270 back to 310 degrees mirrors the
        // one from 230 to 270.
        var arc9 = new ArcToCommand(latitudeRef, radiusRef, arcStart9, arcSweep8);
        path.commands.add(arc9);
        var close = new CloseCommand();
        path.commands.add(close);
        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate() {
        // Out-of-range inputs are pinned rather than rejected: -5 becomes 0 and 25000 becomes
        // 20000. The defaults 10000 and 1763 pass unchanged.
        double clampedInput = rangeInput;
        if (clampedInput < 0) clampedInput = 0;
        else if (clampedInput > 20000) clampedInput = 20000;
        double clampedLimit = rangeLimit;
        if (clampedLimit < 0) clampedLimit = 0;
        else if (clampedLimit > 2679) clampedLimit = 2679;
        // Both tooth sizes come from the same `divMulDiv` call on width and height and differ only
        // in the clamped input, so they scale together when the box is resized.
        double toothHeight = Helpers.divMulDiv(width, height, clampedInput, 100000.0);
        double toothWidth = Helpers.divMulDiv(width, height, clampedLimit, 100000.0);
        // `radiusRef` gets the height-based radius and `latitudeRef` the width-based one, both
        // reduced by `toothHeight`. Every `ArcToCommand` receives them in the order `latitudeRef`,
        // `radiusRef`.
        double innerRadiusY = radiusRef = Helpers.computeLinear(height, 2.0, 0.0, toothHeight);
        double innerRadiusX = Helpers.computeLinear(width, 2.0, 0.0, toothHeight);
        latitudeRef = innerRadiusX;
        // Half the angular width of a tooth; angles are kept in 60000ths of a degree
        double halfAngle = Math.toDegrees(Math.atan2(1.0 * toothWidth / 2.0 + toothHeight * 1.0 / 2.0 - 0.0,
                innerRadiusX + 0.0 - innerRadiusY > 0.0 ? innerRadiusY : innerRadiusX)) * 60000.0;

        // Tooth centred on 310 degrees
        double endAngle1 = 1.86E07 + halfAngle - 0.0;
        // The `atan2` above takes half of `toothWidth` plus `toothHeight` against the smaller
        // radius, which the ternary selects. For example, `toothWidth` 10, `toothHeight` 20 and
        // radii 100 and 120 give atan2(15, 100) = 8.53 degrees and `halfAngle` 511,848, so this
        // tooth spans 301.47 to 318.53 degrees.
        double startDegrees1 = (1.86E07 - halfAngle) / 60000.0;
        double startCos1 = Helpers.cosScaled(startDegrees1, latitudeRef);
        // `atan2Degrees` returns 60000ths, which is why `startAngle1` is divided back to degrees
        // before the trig calls. End angles such as `offsetRef` stay in 60000ths and go through
        // the Units helpers.
        double startAngle1 = Helpers.atan2Degrees(startDegrees1, radiusRef, startCos1, 60000.0);
        double startUnit1 = startAngle1 / 60000.0;
        double startRadiusCos1 = Helpers.cosScaled(startUnit1, radiusRef);
        double startLatitudeSin1 = Helpers.sinScaled(startUnit1, latitudeRef);
        double startDenominator1 = Helpers.sqrtSum(startLatitudeSin1, startLatitudeSin1, startRadiusCos1 * startRadiusCos1, 0.0);
        // The corner's distance from the centre is `latitudeRef` times `radiusRef` over
        // `startDenominator1`, the polar form of an ellipse with those two radii. This keeps the
        // base corner on the curve that the arcs follow.
        double startEllipseRadius1 = latitudeRef * radiusRef / startDenominator1;
        double startOffsetX1 = Helpers.cosScaled(startUnit1, startEllipseRadius1);
        double startOffsetY1 = Helpers.sinScaled(startUnit1, startEllipseRadius1);
        // `computeLinear` places the base corner from the box size and the offsets; this corner is
        // the point the path moves to first.
        pointSouthX = Helpers.computeLinear(width, 2.0, startOffsetX1, 0.0);
        pointWestY = Helpers.computeLinear(height, 2.0, startOffsetY1, 0.0);
        double endDegrees1 = endAngle1 / 60000.0;
        double endCos1 = Helpers.cosScaled(endDegrees1, latitudeRef);
        // `offsetRef` stays in 60000ths because it doubles as the start angle of the first arc in
        // `getPaths`.
        offsetRef = Helpers.atan2Degrees(endDegrees1, radiusRef, endCos1, 60000.0);
        double endRadiusCos1 = Helpers.cosScaledUnits(offsetRef, 60000.0, radiusRef);
        double endLatitudeSin1 = Helpers.sinScaledUnits(offsetRef, 60000.0, latitudeRef);
        double endDenominator1 = Helpers.sqrtSum(endLatitudeSin1, endLatitudeSin1, endRadiusCos1 * endRadiusCos1, 0.0);
        double endEllipseRadius1 = latitudeRef * radiusRef / endDenominator1;
        double endOffsetX1 = Helpers.cosScaledUnits(offsetRef, 60000.0, endEllipseRadius1);
        double endOffsetY1 = Helpers.sinScaledUnits(offsetRef, 60000.0, endEllipseRadius1);
        pointNorthX = Helpers.computeLinear(width, 2.0, endOffsetX1, 0.0);
        pointNorthY = Helpers.computeLinear(height, 2.0, endOffsetY1, 0.0);
        double deltaX1 = pointSouthX + 0.0 - pointNorthX;
        double deltaY1 = pointWestY + 0.0 - pointNorthY;
        Math.sqrt(deltaY1 * deltaY1 + deltaX1 * deltaX1 + 0.0);
        // `direction1` is atan2(deltaX, deltaY), measured from the Y axis and pointing from the
        // tooth's base end back toward its base start. The trailing multiply and divide by 60000
        // cancel.
        double direction1 = Math.toDegrees(Math.atan2(deltaX1, deltaY1)) * 60000.0 / 60000.0;
        double widthSin1 = Helpers.sinScaled(direction1, toothWidth);
        double widthCos1 = Helpers.cosScaled(direction1, toothWidth);
        // The tip corners are found in two moves. First, each base corner shifts by the
        // `toothWidth` terms along the chord toward the other. Then the `toothHeight` terms are
        // added with sine and cosine swapped and one sign flipped, which is a quarter turn off the
        // chord.
        double endInnerX1 = pointNorthX + widthSin1 - 0.0;
        double endInnerY1 = pointNorthY + widthCos1 - 0.0;
        double startInnerX1 = pointSouthX + 0.0 - widthSin1;
        double startInnerY1 = pointWestY + 0.0 - widthCos1;
        double heightSin1 = Helpers.sinScaled(direction1, toothHeight);
        double heightCos1 = Helpers.cosScaled(direction1, toothHeight);
        pointCentreY = endInnerY1 + heightSin1 - 0.0;
        pointEastX = endInnerX1 + 0.0 - heightCos1;
        pointEastY = startInnerY1 + heightSin1 - 0.0;
        pointWestX = startInnerX1 + 0.0 - heightCos1;

        // Tooth centred on 350 degrees
        double endAngle2 = 2.1E07 + halfAngle - 0.0;
        double startDegrees2 = (2.1E07 - halfAngle) / 60000.0;
        double startCos2 = Helpers.cosScaled(startDegrees2, latitudeRef);
        double startAngle2 = Helpers.atan2Degrees(startDegrees2, radiusRef, startCos2, 60000.0);
        double startUnit2 = startAngle2 / 60000.0;
        double startRadiusCos2 = Helpers.cosScaled(startUnit2, radiusRef);
        double startLatitudeSin2 = Helpers.sinScaled(startUnit2, latitudeRef);
        double startDenominator2 = Helpers.sqrtSum(startLatitudeSin2, startLatitudeSin2, startRadiusCos2 * startRadiusCos2, 0.0);
        double startEllipseRadius2 = latitudeRef * radiusRef / startDenominator2;
        double startOffsetX2 = Helpers.cosScaled(startUnit2, startEllipseRadius2);
        double startOffsetY2 = Helpers.sinScaled(startUnit2, startEllipseRadius2);
        // Teeth two to four repeat the first tooth's steps. Their base-start Y values and tip
        // corners are stored in fields because the mirrored teeth reuse them.
        double tooth2StartX = Helpers.computeLinear(width, 2.0, startOffsetX2, 0.0);
        tooth2StartY = Helpers.computeLinear(height, 2.0, startOffsetY2, 0.0);
        double endDegrees2 = endAngle2 / 60000.0;
        double endCos2 = Helpers.cosScaled(endDegrees2, latitudeRef);
        arcStart2 = Helpers.atan2Degrees(endDegrees2, radiusRef, endCos2, 60000.0);
        double endRadiusCos2 = Helpers.cosScaledUnits(arcStart2, 60000.0, radiusRef);
        double endLatitudeSin2 = Helpers.sinScaledUnits(arcStart2, 60000.0, latitudeRef);
        double endDenominator2 = Helpers.sqrtSum(endLatitudeSin2, endLatitudeSin2, endRadiusCos2 * endRadiusCos2, 0.0);
        double endEllipseRadius2 = latitudeRef * radiusRef / endDenominator2;
        double endOffsetX2 = Helpers.cosScaledUnits(arcStart2, 60000.0, endEllipseRadius2);
        double endOffsetY2 = Helpers.sinScaledUnits(arcStart2, 60000.0, endEllipseRadius2);
        tooth2EndX = Helpers.computeLinear(width, 2.0, endOffsetX2, 0.0);
        tooth2EndY = Helpers.computeLinear(height, 2.0, endOffsetY2, 0.0);
        double startX2 = tooth2StartX + 0.0;
        double deltaX2 = startX2 - tooth2EndX;
        double deltaY2 = tooth2StartY + 0.0 - tooth2EndY;
        Math.sqrt(deltaY2 * deltaY2 + deltaX2 * deltaX2 + 0.0);
        double direction2 = Math.toDegrees(Math.atan2(deltaX2, deltaY2)) * 60000.0 / 60000.0;
        double widthSin2 = Helpers.sinScaled(direction2, toothWidth);
        double widthCos2 = Helpers.cosScaled(direction2, toothWidth);
        double endInnerX2 = tooth2EndX + widthSin2 - 0.0;
        double endInnerY2 = tooth2EndY + widthCos2 - 0.0;
        double startInnerY2 = tooth2StartY + 0.0 - widthCos2;
        double heightSin2 = Helpers.sinScaled(direction2, toothHeight);
        double heightCos2 = Helpers.cosScaled(direction2, toothHeight);
        tooth2TipEndY = endInnerY2 + heightSin2 - 0.0;
        tooth2TipEndX = endInnerX2 + 0.0 - heightCos2;
        tooth2TipStartY = startInnerY2 + heightSin2 - 0.0;
        // This folds the start-side width shift and the height shift into one expression instead
        // of computing a separate start inner X.
        tooth2TipStartX = startX2 - widthSin2 + 0.0 - heightCos2;
        // The first gap's sweep can only be set now, once the second tooth's start angle exists.
        // Each later sweep is likewise assigned in the block of the tooth the gap ends at.
        offsetDelta = startAngle2 + 0.0 - offsetRef;

        // Tooth centred on 30 degrees
        double endAngle3 = 1.8E06 + halfAngle - 0.0;
        double startDegrees3 = (1.8E06 - halfAngle) / 60000.0;
        double startCos3 = Helpers.cosScaled(startDegrees3, latitudeRef);
        double startAngle3 = Helpers.atan2Degrees(startDegrees3, radiusRef, startCos3, 60000.0);
        double startUnit3 = startAngle3 / 60000.0;
        double startRadiusCos3 = Helpers.cosScaled(startUnit3, radiusRef);
        double startLatitudeSin3 = Helpers.sinScaled(startUnit3, latitudeRef);
        double startDenominator3 = Helpers.sqrtSum(startLatitudeSin3, startLatitudeSin3, startRadiusCos3 * startRadiusCos3, 0.0);
        double startEllipseRadius3 = latitudeRef * radiusRef / startDenominator3;
        double startOffsetX3 = Helpers.cosScaled(startUnit3, startEllipseRadius3);
        double startOffsetY3 = Helpers.sinScaled(startUnit3, startEllipseRadius3);
        double tooth3StartX = Helpers.computeLinear(width, 2.0, startOffsetX3, 0.0);
        tooth3StartY = Helpers.computeLinear(height, 2.0, startOffsetY3, 0.0);
        double endDegrees3 = endAngle3 / 60000.0;
        double endCos3 = Helpers.cosScaled(endDegrees3, latitudeRef);
        arcStart3 = Helpers.atan2Degrees(endDegrees3, radiusRef, endCos3, 60000.0);
        double endRadiusCos3 = Helpers.cosScaledUnits(arcStart3, 60000.0, radiusRef);
        double endLatitudeSin3 = Helpers.sinScaledUnits(arcStart3, 60000.0, latitudeRef);
        double endDenominator3 = Helpers.sqrtSum(endLatitudeSin3, endLatitudeSin3, endRadiusCos3 * endRadiusCos3, 0.0);
        double endEllipseRadius3 = latitudeRef * radiusRef / endDenominator3;
        double endOffsetX3 = Helpers.cosScaledUnits(arcStart3, 60000.0, endEllipseRadius3);
        double endOffsetY3 = Helpers.sinScaledUnits(arcStart3, 60000.0, endEllipseRadius3);
        tooth3EndX = Helpers.computeLinear(width, 2.0, endOffsetX3, 0.0);
        // `pointSouthY` is this tooth's base-end Y; `getBounds` also uses it as its last
        // coordinate.
        pointSouthY = Helpers.computeLinear(height, 2.0, endOffsetY3, 0.0);
        double startX3 = tooth3StartX + 0.0;
        double deltaX3 = startX3 - tooth3EndX;
        double deltaY3 = tooth3StartY + 0.0 - pointSouthY;
        Math.sqrt(deltaY3 * deltaY3 + deltaX3 * deltaX3 + 0.0);
        double direction3 = Math.toDegrees(Math.atan2(deltaX3, deltaY3)) * 60000.0 / 60000.0;
        double widthSin3 = Helpers.sinScaled(direction3, toothWidth);
        double widthCos3 = Helpers.cosScaled(direction3, toothWidth);
        double endInnerX3 = tooth3EndX + widthSin3 - 0.0;
        double endInnerY3 = pointSouthY + widthCos3 - 0.0;
        double startInnerY3 = tooth3StartY + 0.0 - widthCos3;
        double heightSin3 = Helpers.sinScaled(direction3, toothHeight);
        double heightCos3 = Helpers.cosScaled(direction3, toothHeight);
        tooth3TipEndY = endInnerY3 + heightSin3 - 0.0;
        tooth3TipEndX = endInnerX3 + 0.0 - heightCos3;
        tooth3TipStartY = startInnerY3 + heightSin3 - 0.0;
        tooth3TipStartX = startX3 - widthSin3 + 0.0 - heightCos3;
        arcSweep2 = startAngle3 + 0.0 - arcStart2;

        // Tooth centred on 70 degrees
        double endAngle4 = 4.2E06 + halfAngle - 0.0;
        double startDegrees4 = (4.2E06 - halfAngle) / 60000.0;
        double startCos4 = Helpers.cosScaled(startDegrees4, latitudeRef);
        double startAngle4 = Helpers.atan2Degrees(startDegrees4, radiusRef, startCos4, 60000.0);
        double startUnit4 = startAngle4 / 60000.0;
        double startRadiusCos4 = Helpers.cosScaled(startUnit4, radiusRef);
        double startLatitudeSin4 = Helpers.sinScaled(startUnit4, latitudeRef);
        double startDenominator4 = Helpers.sqrtSum(startLatitudeSin4, startLatitudeSin4, startRadiusCos4 * startRadiusCos4, 0.0);
        double startEllipseRadius4 = latitudeRef * radiusRef / startDenominator4;
        double startOffsetX4 = Helpers.cosScaled(startUnit4, startEllipseRadius4);
        double startOffsetY4 = Helpers.sinScaled(startUnit4, startEllipseRadius4);
        double tooth4StartX = Helpers.computeLinear(width, 2.0, startOffsetX4, 0.0);
        tooth4StartY = Helpers.computeLinear(height, 2.0, startOffsetY4, 0.0);
        double endDegrees4 = endAngle4 / 60000.0;
        double endCos4 = Helpers.cosScaled(endDegrees4, latitudeRef);
        arcStart4 = Helpers.atan2Degrees(endDegrees4, radiusRef, endCos4, 60000.0);
        double endRadiusCos4 = Helpers.cosScaledUnits(arcStart4, 60000.0, radiusRef);
        double endLatitudeSin4 = Helpers.sinScaledUnits(arcStart4, 60000.0, latitudeRef);
        double endDenominator4 = Helpers.sqrtSum(endLatitudeSin4, endLatitudeSin4, endRadiusCos4 * endRadiusCos4, 0.0);
        double endEllipseRadius4 = latitudeRef * radiusRef / endDenominator4;
        double endOffsetX4 = Helpers.cosScaledUnits(arcStart4, 60000.0, endEllipseRadius4);
        double endOffsetY4 = Helpers.sinScaledUnits(arcStart4, 60000.0, endEllipseRadius4);
        tooth4EndX = Helpers.computeLinear(width, 2.0, endOffsetX4, 0.0);
        tooth4EndY = Helpers.computeLinear(height, 2.0, endOffsetY4, 0.0);
        double startX4 = tooth4StartX + 0.0;
        double deltaX4 = startX4 - tooth4EndX;
        double deltaY4 = tooth4StartY + 0.0 - tooth4EndY;
        Math.sqrt(deltaY4 * deltaY4 + deltaX4 * deltaX4 + 0.0);
        double direction4 = Math.toDegrees(Math.atan2(deltaX4, deltaY4)) * 60000.0 / 60000.0;
        double widthSin4 = Helpers.sinScaled(direction4, toothWidth);
        double widthCos4 = Helpers.cosScaled(direction4, toothWidth);
        double endInnerX4 = tooth4EndX + widthSin4 - 0.0;
        double endInnerY4 = tooth4EndY + widthCos4 - 0.0;
        double startInnerY4 = tooth4StartY + 0.0 - widthCos4;
        double heightSin4 = Helpers.sinScaled(direction4, toothHeight);
        double heightCos4 = Helpers.cosScaled(direction4, toothHeight);
        tooth4TipEndY = endInnerY4 + heightSin4 - 0.0;
        tooth4TipEndX = endInnerX4 + 0.0 - heightCos4;
        tooth4TipStartY = startInnerY4 + heightSin4 - 0.0;
        tooth4TipStartX = startX4 - widthSin4 + 0.0 - heightCos4;
        arcSweep3 = startAngle4 + 0.0 - arcStart3;

        // Tooth centred on 110 degrees, mirrored from the one at 70 degrees
        double startDegrees5 = (6.6E06 - halfAngle) / 60000.0;
        double startCos5 = Helpers.cosScaled(startDegrees5, latitudeRef);
        double startAngle5 = Helpers.atan2Degrees(startDegrees5, radiusRef, startCos5, 60000.0);
        double endDegrees5 = (6.6E06 + halfAngle - 0.0) / 60000.0;
        double endCos5 = Helpers.cosScaled(endDegrees5, latitudeRef);
        arcStart5 = Helpers.atan2Degrees(endDegrees5, radiusRef, endCos5, 60000.0);
        tooth5EndX = width + 0.0 - tooth4StartX;
        tooth5TipEndX = width + 0.0 - tooth4TipStartX;
        tooth5TipStartX = width + 0.0 - tooth4TipEndX;
        // `arcSweep4` is the one gap computed directly, from the 70 degree tooth's end to the 110
        // degree tooth's start, because that gap is its own mirror image.
        arcSweep4 = startAngle5 + 0.0 - arcStart4;

        // Tooth centred on 150 degrees, mirrored from the one at 30 degrees
        double endDegrees6 = (halfAngle + 9E06 - 0.0) / 60000.0;
        double endCos6 = Helpers.cosScaled(endDegrees6, latitudeRef);
        arcStart6 = Helpers.atan2Degrees(endDegrees6, radiusRef, endCos6, 60000.0);
        tooth6EndX = width + 0.0 - tooth3StartX;
        tooth6TipEndX = width + 0.0 - tooth3TipStartX;
        tooth6TipStartX = width + 0.0 - tooth3TipEndX;

        // Tooth centred on 190 degrees, mirrored from the one at 350 degrees
        double endDegrees7 = (1.14E07 + halfAngle - 0.0) / 60000.0;
        double endCos7 = Helpers.cosScaled(endDegrees7, latitudeRef);
        arcStart7 = Helpers.atan2Degrees(endDegrees7, radiusRef, endCos7, 60000.0);
        tooth7EndX = width + 0.0 - tooth2StartX;
        tooth7TipEndX = width + 0.0 - tooth2TipStartX;
        tooth7TipStartX = width + 0.0 - tooth2TipEndX;

        // Tooth centred on 230 degrees, mirrored from the one at 310 degrees
        double endDegrees8 = (1.38E07 + halfAngle - 0.0) / 60000.0;
        double endCos8 = Helpers.cosScaled(endDegrees8, latitudeRef);
        arcStart8 = Helpers.atan2Degrees(endDegrees8, radiusRef, endCos8, 60000.0);
        // `baseNorthX` is the mirrored base start of the 230 degree tooth. The path reaches that
        // point by arc, so this value is read only by `getBounds`, as its first coordinate.
        baseNorthX = width + 0.0 - pointNorthX;
        tooth8EndX = width + 0.0 - pointSouthX;
        tooth8TipEndX = width + 0.0 - pointWestX;
        tooth8TipStartX = width + 0.0 - pointEastX;

        // Tooth centred on 270 degrees
        double tooth9StartAngle = 1.62E07 - halfAngle;
        double endDegrees9 = (1.62E07 + halfAngle - 0.0) / 60000.0;
        double endCos9 = Helpers.cosScaled(endDegrees9, latitudeRef);
        arcStart9 = Helpers.atan2Degrees(endDegrees9, radiusRef, endCos9, 60000.0);
        double endRadiusCos9 = Helpers.cosScaledUnits(arcStart9, 60000.0, radiusRef);
        double endLatitudeSin9 = Helpers.sinScaledUnits(arcStart9, 60000.0, latitudeRef);
        double endDenominator9 = Helpers.sqrtSum(endLatitudeSin9, endLatitudeSin9, endRadiusCos9 * endRadiusCos9, 0.0);
        double endEllipseRadius9 = latitudeRef * radiusRef / endDenominator9;
        double endOffsetX9 = Helpers.cosScaledUnits(arcStart9, 60000.0, endEllipseRadius9);
        double endOffsetY9 = Helpers.sinScaledUnits(arcStart9, 60000.0, endEllipseRadius9);
        baseEastX = Helpers.computeLinear(width, 2.0, endOffsetX9, 0.0);
        baseEastY = Helpers.computeLinear(height, 2.0, endOffsetY9, 0.0);
        double startDegrees9 = tooth9StartAngle / 60000.0;
        double startCos9 = Helpers.cosScaled(startDegrees9, latitudeRef);
        // `startAngle9` is used only to size `arcSweep8`, the gap from the 230 degree tooth's end
        // to this tooth's start.
        double startAngle9 = Helpers.atan2Degrees(startDegrees9, radiusRef, startCos9, 60000.0);
        tooth9StartX = Helpers.computeLinear(width, 2.0, 0.0, endOffsetX9);
        tooth9TipEndX = baseEastX + 0.0 - toothWidth;
        tooth9TipStartX = tooth9StartX + toothWidth - 0.0;
        tooth9TipY = baseEastY + 0.0 - toothHeight;
        arcSweep8 = startAngle9 + 0.0 - arcStart8;

        // These are the X midpoints of the tip edges of the first four teeth, stored as public
        // fields.
        midX1 = (pointWestX + pointEastX) / 2.0;
        midX2 = (tooth2TipStartX + tooth2TipEndX) / 2.0;
        midX3 = (tooth3TipStartX + tooth3TipEndX) / 2.0;
        midX4 = (tooth4TipStartX + tooth4TipEndX) / 2.0;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds are truncated tooth base coordinates: the mirrored 230 degree base start X,
        // the 310 degree base end, and the 30 degree base-end Y.
        return new Rect2((int) baseNorthX, (int) pointNorthY, (int) pointNorthX, (int) pointSouthY);
    }

}
