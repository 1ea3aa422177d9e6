/*
 * Builds one closed polygon that touches the four edge midpoints (0, h/2), (w/2, 0), (w, h/2) and
 * (w/2, h), with eleven vertices between each pair. Those vertices alternate between offsets
 * derived from half the width and half the height, and offsets scaled by the clamped maxValue.
 * evaluate turns width, height and maxValue into the public coordinate fields. getPaths and
 * getBounds only read those fields, so evaluate has to run after the size is set and before either
 * reader; until then every coordinate is 0.0.
 */
package app.section.shape;

import app.util.Helpers;
import app.geom.Rect2;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;

import java.util.ArrayList;
import java.util.List;

public class CircleFrame extends PathDefinition {

    public CircleFrame()
    {
        // 37500 lies inside the range evaluate accepts, so by default the adjustment is used
        // unchanged.
        this.maxValue = 0x927C; // 37500
    }

    /**
     * evaluate only reads this field and clamps a local copy, so an out-of-range value stays
     * stored as it was set.
     */
    public double maxValue;
    /**
     * Filled by evaluate. getPaths uses arcBaseY as an x value, and uses pointAx and pointCx as y
     * values.
     */
    public double arcBottomLeftX;
    public double arcBottomLeftY;
    public double arcTopLeftX;
    public double arcTopLeftY;
    public double arcMidLeftX;
    public double arcMidLeftY;
    public double arcUpperX;
    public double arcUpperY;
    public double arcInnerX;
    public double arcInnerY;
    public double arcSideX;
    public double arcSideY;
    public double arcCornerX;
    public double arcCornerY;
    public double arcEdgeX;
    public double arcEdgeY;
    public double arcOuterX;
    public double arcOuterY;
    public double arcBaseY;
    /**
     * Each point* value is built from the same offset as one arc* value (or as pointAx, pointBx or
     * pointCx), with the last two computeLinear arguments swapped. getPaths uses the two members
     * of such a pair in different quarters.
     */
    public double pointAx;
    public double pointBx;
    public double pointCx;
    public double pointDx;
    public double pointEx;
    public double pointFx;
    public double pointGx;
    public double pointHx;
    public double pointIx;
    public double pointJx;
    public double pointKx;
    public double pointLx;
    public double pointMx;
    public double pointNx;
    public double pointOy;
    public double pointPy;
    public double pointQy;
    public double pointRy;
    public double pointSy;
    public double pointTy;
    public double pointUy;
    public double pointVy;
    public double pointWy;
    public double pointXy;
    public double pointYy;
    /**
     * Read only by getBounds; evaluate derives them from the 45-degree inner offsets.
     */
    public double arcRadiusOuter;
    public double arcLeft;
    public double arcTop;
    public double arcRight;

    @Override
    public final List getPaths()
    {
        // The returned list always holds exactly this one path.
        ArrayList list = new ArrayList();

        Path2 path = new Path2();

        // The walk visits the top, right and bottom midpoints in that order and then closes back
        // here.
        MoveTo moveTo0 = new MoveTo(0.0, this.height / 2); // left
        path.commands.add(moveTo0);

        // Vertices alternate between the adjustment-scaled set (arcBottomLeft, arcMidLeft, ...)
        // and the full-size set (arcTopLeft, arcUpper, ...), and each quarter starts and ends with
        // a scaled one.
        LineTo lineForArc0 = new LineTo(this.arcBottomLeftX, this.arcBottomLeftY);
        path.commands.add(lineForArc0);

        LineTo lineForArc1 = new LineTo(this.arcTopLeftX, this.arcTopLeftY);
        path.commands.add(lineForArc1);

        LineTo lineForArc2 = new LineTo(this.arcMidLeftX, this.arcMidLeftY);
        path.commands.add(lineForArc2);

        LineTo lineForArc3 = new LineTo(this.arcUpperX, this.arcUpperY);
        path.commands.add(lineForArc3);

        LineTo lineForArc4 = new LineTo(this.arcInnerX, this.arcInnerY);
        path.commands.add(lineForArc4);

        LineTo lineForArc5 = new LineTo(this.arcSideX, this.arcSideY);
        path.commands.add(lineForArc5);

        LineTo lineForArc6 = new LineTo(this.arcCornerX, this.arcCornerY);
        path.commands.add(lineForArc6);

        LineTo lineForArc7 = new LineTo(this.arcEdgeX, this.arcEdgeY);
        path.commands.add(lineForArc7);

        LineTo lineForArc8 = new LineTo(this.arcOuterX, this.arcOuterY);
        path.commands.add(lineForArc8);

        // Last full-size vertex of this quarter, from the 75-degree offsets: arcBaseY is its x and
        // pointAx its y.
        LineTo lineForArc9 = new LineTo(this.arcBaseY, this.pointAx);
        path.commands.add(lineForArc9);

        // Scaled vertex at 82.5 degrees, the one placed just before the top midpoint.
        LineTo lineForArc10 = new LineTo(this.pointBx, this.pointCx);
        path.commands.add(lineForArc10);

        LineTo lineToTop = new LineTo(this.width / 2, 0.0);
        path.commands.add(lineToTop);

        // Second quarter: x values switch to the point* partners, while y values repeat the first
        // quarter's in reverse order.
        LineTo lineForArc11 = new LineTo(this.pointDx, this.pointCx);
        path.commands.add(lineForArc11);

        LineTo lineForArc12 = new LineTo(this.pointEx, this.pointAx);
        path.commands.add(lineForArc12);

        LineTo lineForArc13 = new LineTo(this.pointFx, this.arcOuterY);
        path.commands.add(lineForArc13);

        LineTo lineForArc14 = new LineTo(this.pointGx, this.arcEdgeY);
        path.commands.add(lineForArc14);

        LineTo lineForArc15 = new LineTo(this.pointHx, this.arcCornerY);
        path.commands.add(lineForArc15);

        LineTo lineForArc16 = new LineTo(this.pointIx, this.arcSideY);
        path.commands.add(lineForArc16);

        LineTo lineForArc17 = new LineTo(this.pointJx, this.arcInnerY);
        path.commands.add(lineForArc17);

        LineTo lineForArc18 = new LineTo(this.pointKx, this.arcUpperY);
        path.commands.add(lineForArc18);

        LineTo lineForArc19 = new LineTo(this.pointLx, this.arcMidLeftY);
        path.commands.add(lineForArc19);

        LineTo lineForArc20 = new LineTo(this.pointMx, this.arcTopLeftY);
        path.commands.add(lineForArc20);

        LineTo lineForArc21 = new LineTo(this.pointNx, this.arcBottomLeftY);
        path.commands.add(lineForArc21);

        LineTo lineToRight = new LineTo(this.width, this.height / 2);
        path.commands.add(lineToRight);

        // Third quarter: x values as in the second quarter but reversed, with y values now taken
        // from the point* partners.
        LineTo lineForArc22 = new LineTo(this.pointNx, this.pointOy);
        path.commands.add(lineForArc22);

        LineTo lineForArc23 = new LineTo(this.pointMx, this.pointPy);
        path.commands.add(lineForArc23);

        LineTo lineForArc24 = new LineTo(this.pointLx, this.pointQy);
        path.commands.add(lineForArc24);

        LineTo lineForArc25 = new LineTo(this.pointKx, this.pointRy);
        path.commands.add(lineForArc25);

        LineTo lineForArc26 = new LineTo(this.pointJx, this.pointSy);
        path.commands.add(lineForArc26);

        LineTo lineForArc27 = new LineTo(this.pointIx, this.pointTy);
        path.commands.add(lineForArc27);

        LineTo lineForArc28 = new LineTo(this.pointHx, this.pointUy);
        path.commands.add(lineForArc28);

        LineTo lineForArc29 = new LineTo(this.pointGx, this.pointVy);
        path.commands.add(lineForArc29);

        LineTo lineForArc30 = new LineTo(this.pointFx, this.pointWy);
        path.commands.add(lineForArc30);

        LineTo lineForArc31 = new LineTo(this.pointEx, this.pointXy);
        path.commands.add(lineForArc31);

        LineTo lineForArc32 = new LineTo(this.pointDx, this.pointYy);
        path.commands.add(lineForArc32);

        LineTo lineToBottom = new LineTo(this.width / 2, this.height);
        path.commands.add(lineToBottom);

        // Fourth quarter: back to the arc* x values (including arcBaseY and pointBx) with the
        // point* y values, finishing at arcBottomLeftX, pointOy.
        LineTo lineForArc33 = new LineTo(this.pointBx, this.pointYy);
        path.commands.add(lineForArc33);

        LineTo lineForArc34 = new LineTo(this.arcBaseY, this.pointXy);
        path.commands.add(lineForArc34);

        LineTo lineForArc35 = new LineTo(this.arcOuterX, this.pointWy);
        path.commands.add(lineForArc35);

        LineTo lineForArc36 = new LineTo(this.arcEdgeX, this.pointVy);
        path.commands.add(lineForArc36);

        LineTo lineForArc37 = new LineTo(this.arcCornerX, this.pointUy);
        path.commands.add(lineForArc37);

        LineTo lineForArc38 = new LineTo(this.arcSideX, this.pointTy);
        path.commands.add(lineForArc38);

        LineTo lineForArc39 = new LineTo(this.arcInnerX, this.pointSy);
        path.commands.add(lineForArc39);

        LineTo lineForArc40 = new LineTo(this.arcUpperX, this.pointRy);
        path.commands.add(lineForArc40);

        LineTo lineForArc41 = new LineTo(this.arcMidLeftX, this.pointQy);
        path.commands.add(lineForArc41);

        LineTo lineForArc42 = new LineTo(this.arcTopLeftX, this.pointPy);
        path.commands.add(lineForArc42);

        LineTo lineForArc43 = new LineTo(this.arcBottomLeftX, this.pointOy);
        path.commands.add(lineForArc43);

        // Closes to (0, h/2) after 48 vertices in all.
        CloseCommand closeCommand0 = new CloseCommand();
        path.commands.add(closeCommand0);

        list.add(path);

        return list;
    }

    /**
     * Recomputes every coordinate field from scratch on each call, reading only width, height and
     * maxValue.
     */
    @Override
    public final void evaluate()
    {
        // For example, maxValue 60000 is used as 50000 and -5 as 0.
        double arcAdjValue0 = maxValue;

        // adjustment value is clamped to [0, 50000]
        if (arcAdjValue0 < 0.0) {
            arcAdjValue0 = 0.0;
        }
        else {
            if (arcAdjValue0 > 0xC350) {
                arcAdjValue0 = 0xC350;
            }
        }

        // Full-size X offsets from half the width at 15, 30, 45 and 75 degrees. The slot between
        // 45 and 75 is width / 4, taken without a cosScaled call.
        double curX1YFor1stQuad = Helpers.cosScaled(15.0, this.width / 2);
        double curX2YFor1stQuad = Helpers.cosScaled(30.0, this.width / 2);
        double curX3YFor1stQuad = Helpers.cosScaled(45.0, this.width / 2);
        double curX4YFor1stQuad = this.width / 4;
        double curX5YFor1stQuad = Helpers.cosScaled(75.0, this.width / 2);

        // These are listed in the opposite angle order, so the assignments below pair them
        // crosswise. arcTopLeftX takes the 15-degree cosine and arcTopLeftY the 15-degree sine,
        // while height / 4 goes with the 30-degree X offset in arcUpper.
        double curY1XFor1stQuad = Helpers.sinScaled(75.0, this.height / 2);
        double curY2XFor1stQuad = Helpers.sinScaled(60.0, this.height / 2);
        double curY3XFor1stQuad = Helpers.sinScaled(45.0, this.height / 2);
        double curY4XFor1stQuad = this.height / 4;
        double curY5XFor1stQuad = Helpers.sinScaled(15.0, this.height / 2);

        double curWAddWR = this.width;

        // Each offset goes to computeLinear twice with width and 2: in fourth place for the arc*
        // result and in third place for its point* partner.
        this.arcTopLeftX = Helpers.computeLinear(curWAddWR, 2, 0, curX1YFor1stQuad);
        this.arcUpperX = Helpers.computeLinear(curWAddWR, 2, 0, curX2YFor1stQuad);
        this.arcSideX = Helpers.computeLinear(curWAddWR, 2, 0, curX3YFor1stQuad);
        this.arcEdgeX = Helpers.computeLinear(curWAddWR, 2, 0, curX4YFor1stQuad);
        this.arcBaseY = Helpers.computeLinear(curWAddWR, 2, 0, curX5YFor1stQuad);
        this.pointEx = Helpers.computeLinear(curWAddWR, 2, curX5YFor1stQuad, 0);
        this.pointGx = Helpers.computeLinear(curWAddWR, 2, curX4YFor1stQuad, 0);
        this.pointIx = Helpers.computeLinear(curWAddWR, 2, curX3YFor1stQuad, 0);
        this.pointKx = Helpers.computeLinear(curWAddWR, 2, curX2YFor1stQuad, 0);
        this.pointMx = Helpers.computeLinear(curWAddWR, 2, curX1YFor1stQuad, 0);
        // Same pattern on the height; pointAx takes the 75-degree sine, matching arcBaseY.
        this.pointAx = Helpers.computeLinear(this.height, 2, 0, curY1XFor1stQuad);
        this.arcEdgeY = Helpers.computeLinear(this.height, 2, 0, curY2XFor1stQuad);
        this.arcSideY = Helpers.computeLinear(this.height, 2, 0, curY3XFor1stQuad);
        this.arcUpperY = Helpers.computeLinear(this.height, 2, 0, curY4XFor1stQuad);
        this.arcTopLeftY = Helpers.computeLinear(this.height, 2, 0, curY5XFor1stQuad);

        this.pointPy = Helpers.computeLinear(this.height, 2, curY5XFor1stQuad, 0);
        this.pointRy = Helpers.computeLinear(this.height, 2, curY4XFor1stQuad, 0);
        this.pointTy = Helpers.computeLinear(this.height, 2, curY3XFor1stQuad, 0);
        this.pointVy = Helpers.computeLinear(this.height, 2, curY2XFor1stQuad, 0);
        this.pointXy = Helpers.computeLinear(this.height, 2, curY1XFor1stQuad, 0);

        // Both fractions use the clamped adjustment over 50000; only the first argument differs,
        // width for X and height for Y.
        double curArcAdjXFraction =
                (Helpers.divMulDiv(curWAddWR, 2, arcAdjValue0, 50000.0));
        double curArcAdjYFraction =
                (Helpers.divMulDiv(this.height, 2, arcAdjValue0, 50000.0));

        // cosines of 7.5, 22.5, 37.5, 52.5, 67.5 and 82.5 degrees, scaled by 100000
        double curArcAdj2XMul0XFor1stQuad = curArcAdjXFraction * 99144 / 100000;
        // Worked example: a fraction of 200 gives 200 * 99144 / 100000 = 198.288 here and 26.106
        // for the 13053 line. The operands are doubles, so nothing is truncated.
        double curArcAdj2XMul0YFor1stQuad = curArcAdjXFraction * 92388 / 100000;
        double curArcAdj2XMul0M2YFor1stQuad = curArcAdjXFraction * 79335 / 100000;

        double curArcAdj2XMul0M3YFor1stQuad = curArcAdjXFraction * 60876 / 100000;
        double curArcAdj2XMul0M4YFor1stQuad = curArcAdjXFraction * 38268 / 100000;
        double curArcAdj2XMul0M5YFor1stQuad = curArcAdjXFraction * 13053 / 100000;

        // 13053 is the cosine of 82.5 degrees and so the sine of 7.5, and the pairing below relies
        // on this. For example, arcBottomLeftX takes the 99144 X product and arcBottomLeftY the
        // 13053 Y product, both for 7.5 degrees.
        double curArcAdj2YMul0XFor1stQuad = curArcAdjYFraction * 99144 / 100000;
        double curArcAdj2YMul0YFor1stQuad = curArcAdjYFraction * 92388 / 100000;
        double curArcAdj2YMul0M2YFor1stQuad = curArcAdjYFraction * 79335 / 100000;
        double curArcAdj2YMul0M3YFor1stQuad = curArcAdjYFraction * 60876 / 100000;
        double curArcAdj2YMul0M4YFor1stQuad = curArcAdjYFraction * 38268 / 100000;
        double curArcAdj2YMul0M5YFor1stQuad = curArcAdjYFraction * 13053 / 100000;

        double curWAddWR2 = this.width;

        // Inner X offsets follow the same pattern: arc* fields and pointBx get the product in
        // fourth place, and their point* partners get it in third.
        this.arcBottomLeftX = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0XFor1stQuad);
        this.arcMidLeftX = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0YFor1stQuad);
        this.arcInnerX = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0M2YFor1stQuad);

        this.arcCornerX = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0M3YFor1stQuad);
        this.arcOuterX = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0M4YFor1stQuad);
        this.pointBx = Helpers.computeLinear(curWAddWR2,
                2, 0, curArcAdj2XMul0M5YFor1stQuad);

        this.pointDx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0M5YFor1stQuad, 0);
        this.pointFx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0M4YFor1stQuad, 0);
        this.pointHx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0M3YFor1stQuad, 0);
        this.pointJx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0M2YFor1stQuad, 0);
        this.pointLx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0YFor1stQuad, 0);
        this.pointNx = Helpers.computeLinear(curWAddWR2,
                2, curArcAdj2XMul0XFor1stQuad, 0);

        // pointCx is a y value: 99144 is the sine of 82.5 degrees, so it pairs with pointBx for
        // the scaled vertex beside each vertical midpoint.
        this.pointCx = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0XFor1stQuad);
        this.arcOuterY = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0YFor1stQuad);
        this.arcCornerY = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0M2YFor1stQuad);
        this.arcInnerY = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0M3YFor1stQuad);
        this.arcMidLeftY = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0M4YFor1stQuad);
        this.arcBottomLeftY = Helpers.computeLinear(this.height, 2, 0, curArcAdj2YMul0M5YFor1stQuad);

        this.pointOy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0M5YFor1stQuad, 0);
        this.pointQy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0M4YFor1stQuad, 0);
        this.pointSy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0M3YFor1stQuad, 0);
        this.pointUy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0M2YFor1stQuad, 0);
        this.pointWy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0YFor1stQuad, 0);
        this.pointYy = Helpers.computeLinear(this.height, 2, curArcAdj2YMul0XFor1stQuad, 0);

        // Bounds use the 45-degree inner offsets: the X one from the width fraction, the Y one
        // from the height fraction.
        double adj1 = curArcAdjXFraction;
        /* 45 degree.                    */
        double curCosFor1170011Index = Helpers.cosScaled(45.0, adj1);
        double curSinFor1170011Index = Helpers.sinScaled(45.0, curArcAdjYFraction);

        double curWAddWR3 = this.width;

        // arcRadiusOuter and arcTop put the X offset in fourth and then third place on the width,
        // and arcLeft and arcRight do the same on the height, so the four values form two pairs
        // around one offset each, as the vertex fields do.
        this.arcRadiusOuter = Helpers.computeLinear(curWAddWR3,
                2, 0, curCosFor1170011Index);
        this.arcLeft = Helpers.computeLinear(this.height,
                2, 0, curSinFor1170011Index);
        this.arcTop = Helpers.computeLinear(curWAddWR3,
                2, curCosFor1170011Index, 0);
        this.arcRight = Helpers.computeLinear(this.height,
                2, curSinFor1170011Index, 0);
    }

    /**
     * The int casts truncate toward zero, so 37.9 becomes 37; before evaluate runs, all four are
     * 0.
     */
    @Override
    public final Rect2 getBounds()
    {
        return new Rect2((int) this.arcRadiusOuter, (int) this.arcLeft,
                (int) this.arcTop, (int) this.arcRight);
    }
}
