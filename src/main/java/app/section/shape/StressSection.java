/*
 * Computes and draws a curved band between two ellipses centred on (width/2, height/2), ending in
 * a pointed vertex on the middle ellipse. evaluate clamps the adjustable fields and derives the
 * outer radii (stressG, stressH), the inner radii (arcCx, arcDy), every vertex and both arc
 * angles, storing them all in public fields. getPaths and getBounds only read those fields, so
 * evaluate must run after any change to width, height or the adjustable values and before either
 * is called.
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

public class StressSection extends PathDefinition {
    public double timeT;

    public double stressM, limitN, nodeK, nodeL, pointAx, pointAy, boundW, boundX, boundY, boundZ,
            pointR, pointS, pointU, pointV, offsetP, offsetQ, stressG, stressH, arcCx, arcDy, nodeH, nodeI,
            angleE, angleF, angleI, angleJ, limitJ, heightO;

    /**
     * These are the adjustable inputs; evaluate clamps each one into a local copy and never writes
     * them back.
     */
    public double angleLimitC = 12500.0;
    public double minAngle = -1142319.0;
    public double maxAngle = 1142319.0;
    public double maxMoment = 10800000.0;
    public double heightG = 12500.0;

    @Override public final List getPaths() {
        ArrayList results = new ArrayList();

        Path2 path = new Path2();
        MoveTo moveTo = new MoveTo(nodeK, nodeL);
        path.commands.add(moveTo);
        LineTo lineTo = new LineTo(pointAx, pointAy);

        path.commands.add(lineTo);
        ArcToCommand arcTo = new ArcToCommand(arcCx, arcDy, angleE, angleF);
        path.commands.add(arcTo);
        LineTo lineTo2 = new LineTo(pointU, pointV);
        path.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(nodeH, nodeI);
        path.commands.add(lineTo3);
        LineTo lineTo4 = new LineTo(pointR, pointS);
        path.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(stressM, limitN);
        path.commands.add(lineTo5);
        ArcToCommand arcTo2 = new ArcToCommand(stressG, stressH, angleI, angleJ);
        path.commands.add(arcTo2);
        CloseCommand closePath = new CloseCommand();
        path.commands.add(closePath);
        results.add(path);
        return results;
    }

    @Override public final Rect2 getBounds() {
        return new Rect2((int) boundW, (int) boundX, (int) boundY, (int) boundZ);
    }

    @Override public final void evaluate() {
        // angles are in 1/60000 of a degree, 2.16E07 being a full turn
        double valueG = heightG;
        if (valueG < 0.0) {
            valueG = 0.0;
        } else if (valueG > 25000.0) {
            valueG = 25000.0;
        }
        double startAngle = 1.0;
        double maxC = 2.0 * valueG / 1.0;
        heightO = maxC;
        double adjC = angleLimitC;
        double valueC = adjC < 0.0 ? 0.0 : adjC > maxC ? maxC : adjC;
        double adjE = maxAngle;
        // maxAngle sets startAngle, kept in 1..2.1599999E07; a value below 1 leaves the initial
        // 1.0. maxMoment sets endAngle in 0..2.1599999E07, so both angles stay below a full turn.
        if (!(adjE < 1.0)) {
            if (adjE > 2.1599999E07) {
                startAngle = 2.1599999E07;
            } else {
                startAngle = adjE;
            }
        }
        double adjF = maxMoment;
        double endAngle = !(adjF < 0.0) ? adjF > 2.1599999E07 ? 2.1599999E07 : adjF : 0.0;

        double scaledC = Helpers.getGeometricB(width, height, valueC, 100000.0);
        double scaledG = Helpers.getGeometricB(width, height, valueG, 100000.0);
        double halfC = 1.0 * scaledC / 2.0;
        double outerRadiusX = stressG = Helpers.computeLinear(width, 2.0, halfC, scaledG);
        double outerRadiusY = stressH = Helpers.computeLinear(height, 2.0, halfC, scaledG);
        // The inner radii sit scaledC inside the outer ones. The middle radii lie halfway between,
        // since inner + halfC equals outer - scaledC/2.
        double innerRadiusX = arcCx = outerRadiusX + 0.0 - scaledC;
        double innerRadiusY = arcDy = outerRadiusY + 0.0 - scaledC;
        double midRadiusX = innerRadiusX + halfC - 0.0;
        double midRadiusY = innerRadiusY + halfC - 0.0;

        // point on the middle ellipse at the start angle
        double startDeg = startAngle / 60000.0;
        double startSin = Helpers.radiusSin(startDeg, midRadiusX);
        double startCos = Helpers.radiusCos(startDeg, midRadiusY);
        double midX = Helpers.ellipseX(startSin, startCos, midRadiusX);
        double midY = Helpers.ellipseY(startSin, startCos, midRadiusY);
        double midPointX = Helpers.computeLinear(width, 2.0, midX, 0.0);
        double midPointY = Helpers.computeLinear(height, 2.0, midY, 0.0);

        // The next lines find an angle on the middle ellipse related to the inner ellipse's
        // smaller radius. Math.atan2 with 1.0 as its second argument acts as a plain arctangent,
        // and the result goes from radians to degrees and then to the 60000-per-degree unit.
        double innerMin = Math.min(arcCx, arcDy);
        double midXSq = midX * midX / 1.0;
        double midYSq = midY * midY / 1.0;
        double innerMinSq = innerMin * innerMin / 1.0;
        double diffX = midXSq + 0.0 - innerMinSq;
        double tangentAngle = Math.toDegrees(Math.atan2((Math.sqrt(1.0 - (midYSq + 0.0 - innerMinSq) * diffX / midXSq * 1.0 / midYSq) + 1.0)
                / (diffX * 1.0 / midX * 1.0 / midY), 1.0)) * 60000.0;
        // A non-positive tangent angle gets a full turn added, then startAngle is subtracted. A
        // non-positive difference gets another full turn, leaving sweep in (0, 2.16E07].
        double sweep = (!(tangentAngle > 0.0) ? tangentAngle + 2.16E07 - 0.0 : tangentAngle) + 0.0 - startAngle;
        double sweepWrapped = sweep + 2.16E07 - 0.0;
        if (!(sweep > 0.0)) {
            sweep = sweepWrapped;
        }
        double sweepCopy = sweep + 0.0;
        // limitJ folds sweep into a signed half-turn and keeps its magnitude as a negative number.
        // Example: sweep 1.5E07 exceeds 1.08E07, so it becomes -6.6E06 and limitJ is -6.6E06;
        // sweep 4E06 gives limitJ -4E06.
        limitJ = Math.abs(sweepCopy - 1.08E07 > 0.0 ? sweepCopy - 2.16E07 : sweep) * -1.0 / 1.0;

        // clamp minAngle's magnitude to [limitJ, 0]
        double sweepAdj = Math.abs(minAngle) * -1.0 / 1.0;
        double minSweep = limitJ;
        if (sweepAdj < minSweep) {
            sweepAdj = minSweep;
        } else if (sweepAdj > 0.0) {
            sweepAdj = 0.0;
        }
        // timeT therefore lies between startAngle + limitJ and startAngle. With the defaults,
        // minAngle -1142319 and startAngle 1142319 give timeT 0 whenever limitJ is at or below
        // -1142319.
        timeT = startAngle + sweepAdj - 0.0;
        double tSin = Helpers.radiusSinScaled(timeT, 60000.0, midRadiusX);
        double tCos = Helpers.radiusCosScaled(timeT, 60000.0, midRadiusY);
        double tX = Helpers.ellipseX(tSin, tCos, midRadiusX);
        double tY = Helpers.ellipseY(tSin, tCos, midRadiusY);
        // (nodeH, nodeI) is the pointed vertex of the outline.
        nodeH = Helpers.computeLinear(width, 2.0, tX, 0.0);
        nodeI = Helpers.computeLinear(height, 2.0, tY, 0.0);

        // points on the outer and inner ellipses at the end angle
        double endDeg = endAngle / 60000.0;
        double outerSin = Helpers.radiusSin(endDeg, stressG);
        double outerCos = Helpers.radiusCos(endDeg, stressH);
        double outerX = Helpers.ellipseX(outerSin, outerCos, stressG);
        double outerY = Helpers.ellipseY(outerSin, outerCos, stressH);
        // (nodeK, nodeL) starts the path and (pointAx, pointAy) follows it, so the band's square
        // end lies at endAngle on the outer and inner ellipses.
        nodeK = Helpers.computeLinear(width, 2.0, outerX, 0.0);
        nodeL = Helpers.computeLinear(height, 2.0, outerY, 0.0);
        double innerSin = Helpers.radiusSin(endDeg, arcCx);
        double innerCos = Helpers.radiusCos(endDeg, arcDy);
        double innerX = Helpers.ellipseX(innerSin, innerCos, arcCx);
        double innerY = Helpers.ellipseY(innerSin, innerCos, arcDy);
        pointAx = Helpers.computeLinear(width, 2.0, innerX, 0.0);
        pointAy = Helpers.computeLinear(height, 2.0, innerY, 0.0);

        double tipCos = Helpers.radiusCosScaled(timeT, 60000.0, scaledG);
        double tipSin = Helpers.radiusSinScaled(timeT, 60000.0, scaledG);
        // The two base points, (outerTipX, outerTipY) and (offsetP, offsetQ), are mirror images
        // about the middle-ellipse point at startAngle. Each is offset from it by the helper
        // results for timeT and scaledG.
        double outerTipX = midPointX + tipCos - 0.0;
        double outerTipY = midPointY + tipSin - 0.0;
        double tipCos2 = Helpers.radiusCosScaled(timeT, 60000.0, scaledG);
        double tipSin2 = Helpers.radiusSinScaled(timeT, 60000.0, scaledG);
        double innerTipX = offsetP = midPointX + 0.0 - tipCos2;
        double innerTipY = offsetQ = midPointY + 0.0 - tipSin2;
        // Subtracting half the size puts both base points relative to the ellipse centre, which
        // the origin-centred intersection below requires.
        double relInnerX = innerTipX + 0.0 - width / 2.0;
        double relInnerY = innerTipY + 0.0 - height / 2.0;
        double relOuterX = outerTipX + 0.0 - width / 2.0;
        double relOuterY = outerTipY + 0.0 - height / 2.0;

        // intersection of the tip line with the outer ellipse, scaled to a circle
        double outerMin = Math.min(stressG, stressH);
        // Scaling x by outerMin/stressG and y by outerMin/stressH maps the outer ellipse onto a
        // circle of radius outerMin. The standard line-circle formula for an origin-centred circle
        // then applies.
        double sx1 = relInnerX * outerMin / stressG;
        double sy1 = relInnerY * outerMin / stressH;
        double sx2 = relOuterX * outerMin / stressG;
        double sy2 = relOuterY * outerMin / stressH;
        double endX = sx2 + 0.0;
        double dx = endX - sx1;
        double endY = sy2 + 0.0;
        double dy = endY - sy1;
        double dr = Helpers.productSumRoot(dy, dy, dx * dx, 0.0);
        double det = sx1 * sy2 / 1.0 + 0.0 - sx2 * sy1 / 1.0;
        double drSq = dr * dr / 1.0;
        // Clamping the discriminant at zero means a line that misses the circle yields one point,
        // the foot of the perpendicular from the centre, rather than NaN from a negative root.
        double disc = Math.sqrt(Math.max(outerMin * outerMin / 1.0 * drSq / 1.0 + 0.0 - det * det / 1.0, 0.0));
        double sign;
        // sign is -1 for negative dy and 1 otherwise, so a horizontal line counts as positive.
        if (-1.0 * dy / 1.0 > 0.0) {
            sign = -1.0;
        } else {
            sign = 1.0;
        }
        double signTerm = sign * dx / 1.0 * disc / 1.0;
        double detDy = det * dy / 1.0;
        double ix1 = (detDy + signTerm) / drSq;
        double ix2 = (detDy + 0.0 - signTerm) * 1.0 / drSq;
        double absTerm = Math.abs(dy) * disc / 1.0;
        double detDx = det * dx / -1.0;
        double iy1 = (detDx + absTerm) / drSq;
        double iy2 = (detDx + 0.0 - absTerm) * 1.0 / drSq;
        double dx1 = endX - ix1;
        double dx2 = endX - ix2;
        double dy1 = endY - iy1;
        double dy2 = endY - iy2;
        double dist1 = Helpers.productSumRoot(dy1, dy1, dx1 * dx1, 0.0);
        double distDiff = Math.sqrt(dy2 * dy2 + dx2 * dx2 + 0.0) + 0.0 - dist1;
        // Of the two roots, the one nearer the outer base point (endX, endY) is kept, and a tie
        // goes to the second root. The chosen point is then scaled back by stressG/outerMin and
        // stressH/outerMin.
        double iy = !(distDiff > 0.0) ? iy2 : iy1;
        double outerIx = (!(distDiff > 0.0) ? ix2 : ix1) * stressG / outerMin;
        double outerIy = iy * stressH / outerMin;
        stressM = Helpers.computeLinear(width, 2.0, outerIx, 0.0);
        limitN = Helpers.computeLinear(height, 2.0, outerIy, 0.0);

        // intersection of the tip line with the inner ellipse, scaled to a circle
        double qx1 = relInnerX * innerMin / arcCx;
        double qy1 = relInnerY * innerMin / arcDy;
        double qx2 = relOuterX * innerMin / arcCx;
        double qy2 = relOuterY * innerMin / arcDy;
        double qdx = qx2 + 0.0 - qx1;
        double qdy = qy2 + 0.0 - qy1;
        double qdr = Helpers.productSumRoot(qdy, qdy, qdx * qdx, 0.0);
        double qdet = qy2 * qx1 / 1.0 + 0.0 - qx2 * qy1 / 1.0;
        double qdrSq = qdr * qdr / 1.0;
        double qdisc = Math.sqrt(Math.max(innerMinSq * qdrSq / 1.0 + 0.0 - qdet * qdet / 1.0, 0.0));
        // sign from the outer case is reused. When the radii are positive, qdy differs from dy
        // only by positive scale factors, so their signs agree.
        double qsignTerm = sign * qdx / 1.0 * qdisc / 1.0;
        double qdetDy = qdet * qdy / 1.0;
        double jx1 = (qdetDy + qsignTerm) / qdrSq;
        double jx2 = (qdetDy + 0.0 - qsignTerm) * 1.0 / qdrSq;
        double qabsTerm = Math.abs(qdy) * qdisc / 1.0;
        double qdetDx = qdet * qdx / -1.0;
        double jy1 = (qdetDx + qabsTerm) / qdrSq;
        double jy2 = (qdetDx + 0.0 - qabsTerm) * 1.0 / qdrSq;
        double startX = qx1 + 0.0;
        double ex1 = startX - jx1;
        double ex2 = startX - jx2;
        double startY = qy1 + 0.0;
        double ey1 = startY - jy1;
        double ey2 = startY - jy2;
        double qdist1 = Helpers.productSumRoot(ey1, ey1, ex1 * ex1, 0.0);
        double qdistDiff = Math.sqrt(ey2 * ey2 + ex2 * ex2 + 0.0) + 0.0 - qdist1;
        // Here the root nearer the inner base point (qx1, qy1) is kept instead.
        double jy = !(qdistDiff > 0.0) ? jy2 : jy1;
        double innerIx = (!(qdistDiff > 0.0) ? jx2 : jx1) * arcCx / innerMin;
        double innerIy = jy * arcDy / innerMin;
        double innerPointX = Helpers.computeLinear(width, 2.0, innerIx, 0.0);
        double innerPointY = Helpers.computeLinear(height, 2.0, innerIy, 0.0);

        // innerAngle is moved into (0, 2.16E07], and innerSweep, the forward distance from it to
        // endAngle, into the same range. angleE then equals endAngle or endAngle plus a full turn.
        // The inner arc thus starts where pointA lies and sweeps -innerSweep to the inner
        // intersection's angle.
        double innerAngle = Math.toDegrees(Math.atan2(innerIy, innerIx)) * 60000.0;
        double innerAngleWrapped = innerAngle + 2.16E07 - 0.0;
        if (!(innerAngle > 0.0)) {
            innerAngle = innerAngleWrapped;
        }
        double innerSweep = endAngle + 0.0 - innerAngle;
        double innerSweepWrapped = 2.16E07 + innerSweep - 0.0;
        if (!(innerSweep > 0.0)) {
            innerSweep = innerSweepWrapped;
        }
        angleE = innerAngle + innerSweep - 0.0;
        angleF = 0.0 - innerSweep;

        double gapX = stressM + 0.0 - innerPointX;
        double gapY = limitN + 0.0 - innerPointY;
        // gap is half the distance between the two intersections minus scaledG. When it is
        // positive, the corners beside the tip sit on the intersections; otherwise they use the
        // base points, outer then inner.
        double gap = Math.sqrt(gapY * gapY + gapX * gapX + 0.0) * 1.0 / 2.0 + 0.0 - scaledG;
        pointR = gap > 0.0 ? stressM : outerTipX;
        pointS = gap > 0.0 ? limitN : outerTipY;
        pointU = !(gap > 0.0) ? offsetP : innerPointX;
        pointV = !(gap > 0.0) ? offsetQ : innerPointY;

        double outerAngle = Math.toDegrees(Math.atan2(outerIy, outerIx)) * 60000.0;
        // outerSweep is forced into (-2.16E07, 0]. angleI becomes the outer intersection's angle,
        // less a full turn when wrapped, and angleJ is a non-negative sweep that returns to
        // endAngle, where nodeK starts the path.
        double outerSweep = (!(outerAngle > 0.0) ? outerAngle + 2.16E07 - 0.0 : outerAngle) + 0.0 - endAngle;
        double outerSweepWrapped = outerSweep + 0.0 - 2.16E07;
        if (outerSweep > 0.0) {
            outerSweep = outerSweepWrapped;
        }
        angleI = endAngle + outerSweep - 0.0;
        angleJ = 0.0 - outerSweep;

        double endSin = Helpers.radiusSin(endDeg, midRadiusX);
        double endCos = Helpers.radiusCos(endDeg, midRadiusY);
        Math.cos(Math.atan2(endSin, endCos));
        Math.sin(Math.atan2(endSin, endCos));

        // The bounds use the outer radii at 45 degrees. radiusSin and radiusCos receive degrees
        // here, as with startDeg and endDeg, while the Scaled variants above are passed raw units
        // along with 60000.0.
        double cos45 = Helpers.radiusCos(45.0, stressG);
        double sin45 = Helpers.radiusSin(45.0, stressH);
        boundW = Helpers.computeLinear(width, 2.0, 0.0, cos45);
        boundY = Helpers.computeLinear(width, 2.0, cos45, 0.0);
        boundX = Helpers.computeLinear(height, 2.0, 0.0, sin45);
        boundZ = Helpers.computeLinear(height, 2.0, sin45, 0.0);
    }
}
