/*
 * Builds a three-layer drawing of a profile outline sized to the shape's width and height.
 * evaluate clamps speed and loadCapacity and derives every coordinate field, so it must run before
 * getPaths or getBounds reads them. getPaths draws an unstroked background, then a darker
 * unstroked fill for two side pieces, then a stroke-only layer that retraces the background and
 * adds four interior lines. getBounds reports an integer box built from the same fields.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ProfileOutlineLarge extends PathDefinition {
    
    /**
     * Adjustment inputs; evaluate clamps local copies (speed to 0..33333, loadCapacity to
     * 25000..75000) and leaves these fields unchanged.
     */
    public double speed = 16667, loadCapacity = 50000;
    /**
     * Horizontal coordinates written by evaluate; rearEdge and rightEdge sit width/32 left of
     * upperLeft and rightPosition, matching the width/32 arc radius.
     */
    public double frontEdge, leftPosition, rearEdge, secondLeft, rightEdge;
    public double upperLeft, upperRight, lastEdge, rightPosition;
    /**
     * Vertical coordinates written by evaluate, each proportional to height and the clamped speed.
     */
    public double topHeight, baseLine, innerBase, lowerHeight;
    public double lowerRight, midHeight, sideOffset;

    @Override
    public final List getPaths() {
        // Layers come back in drawing order; only outlineSheet is added here directly, while the
        // earlier layers are passed through Helpers.addBoth.
        List list = new ArrayList();
        
        //background
        Path2 back = new Path2();
        // The background is fill-only, with no stroke and no extrusion, so its visible edges come
        // from the outline layer at the end.
        back.extrusionOk = false;
        back.stroke = false;
        back.commands.add(new MoveTo(0, 0));
        back.commands.add(new LineTo(rearEdge, 0));
        // Every arc in this method uses the same radii, width/32 horizontally and lowerHeight
        // vertically, so the rounded corners stay in step with the speed-driven heights.
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, 10800000));
        back.commands.add(new LineTo(secondLeft, sideOffset));
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, -10800000));
        back.commands.add(new LineTo(rightEdge, topHeight));
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, -10800000));
        back.commands.add(new LineTo(lastEdge, sideOffset));
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, 10800000));
        back.commands.add(new LineTo(width, 0));
        // frontEdge is width/8 in from the right, so these two lines cut a notch reaching
        // mid-height; the closing line to width/8 cuts the matching notch on the left.
        back.commands.add(new LineTo(frontEdge, midHeight));
        back.commands.add(new LineTo(width, baseLine));
        back.commands.add(new LineTo(rightPosition, baseLine));
        back.commands.add(new LineTo(rightPosition, lowerRight));
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 0, 5400000));
        back.commands.add(new LineTo(secondLeft, height));
        back.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, 5400000));
        back.commands.add(new LineTo(leftPosition, baseLine));
        back.commands.add(new LineTo(0, baseLine));
        // The helper builds the last segment and the close; the returned close is handed to
        // addBoth together with back instead of being added here.
        CloseCommand backClose = Helpers.addLineThenClose(back.commands, new LineTo(width / 8, midHeight));

        //foreground left
        Path2 fgLeft = Helpers.addBoth(back.commands, backClose, list, back);
        fgLeft.extrusionOk = false;
        fgLeft.stroke = false;
        // DarkenLess shading marks the two side pieces, which are drawn over the background as two
        // closed subpaths of one path.
        fgLeft.fill = ShadeMode.DarkenLess;
        fgLeft.commands.add(new MoveTo(upperLeft, lowerHeight));
        fgLeft.commands.add(new ArcToCommand(width / 32, lowerHeight, 0, 5400000));
        fgLeft.commands.add(new LineTo(secondLeft, sideOffset));
        fgLeft.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, -10800000));
        fgLeft.commands.add(Helpers.addLineThenClose(fgLeft.commands, new LineTo(upperLeft, topHeight)));
        
        //foreground right
        fgLeft.commands.add(new MoveTo(upperRight, lowerHeight));
        fgLeft.commands.add(new ArcToCommand(width / 32, lowerHeight, 10800000, -5400000));
        fgLeft.commands.add(new LineTo(rightEdge, sideOffset));
        fgLeft.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, 10800000));
        CloseCommand fgClose = Helpers.addLineThenClose(fgLeft.commands, new LineTo(upperRight, topHeight));

        //outlines on top of the fill colors
        Path2 outlineSheet = Helpers.addBoth(fgLeft.commands, fgClose, list, fgLeft);
        outlineSheet.extrusionOk = false;
        // No fill: this layer only strokes edges over the two fill layers.
        outlineSheet.fill = ShadeMode.None;
        outlineSheet.commands.add(new MoveTo(0, 0));
        outlineSheet.commands.add(new LineTo(rearEdge, 0));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, 10800000));
        outlineSheet.commands.add(new LineTo(secondLeft, sideOffset));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 16200000, -10800000));
        outlineSheet.commands.add(new LineTo(rightEdge, topHeight));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, -10800000));
        outlineSheet.commands.add(new LineTo(lastEdge, sideOffset));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, 10800000));
        outlineSheet.commands.add(new LineTo(width, 0));
        outlineSheet.commands.add(new LineTo(frontEdge, midHeight));
        outlineSheet.commands.add(new LineTo(width, baseLine));
        outlineSheet.commands.add(new LineTo(rightPosition, baseLine));
        outlineSheet.commands.add(new LineTo(rightPosition, lowerRight));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 0, 5400000));
        outlineSheet.commands.add(new LineTo(secondLeft, height));
        outlineSheet.commands.add(new ArcToCommand(width / 32, lowerHeight, 5400000, 5400000));
        outlineSheet.commands.add(new LineTo(leftPosition, baseLine));
        outlineSheet.commands.add(new LineTo(0, baseLine));
        outlineSheet.commands.add(Helpers.addLineThenClose(outlineSheet.commands, new LineTo(width / 8, midHeight)));
        // Open segments follow the closed outline: vertical lines at upperLeft and upperRight
        // between lowerHeight and topHeight, and at leftPosition and rightPosition between
        // baseLine and innerBase.
        outlineSheet.commands.add(new MoveTo(upperLeft, lowerHeight));
        outlineSheet.commands.add(new LineTo(upperLeft, topHeight));
        outlineSheet.commands.add(new MoveTo(upperRight, topHeight));
        outlineSheet.commands.add(new LineTo(upperRight, lowerHeight));
        outlineSheet.commands.add(new MoveTo(leftPosition, baseLine));
        outlineSheet.commands.add(new LineTo(leftPosition, innerBase));
        outlineSheet.commands.add(new MoveTo(rightPosition, innerBase));
        outlineSheet.commands.add(new LineTo(rightPosition, baseLine));
        list.add(outlineSheet);
        
        return list;
    }

    @Override
    public final void evaluate() {
        // Clamping keeps out-of-range inputs from distorting the geometry; for example, speed
        // 40000 becomes 33333 and loadCapacity 10000 becomes 25000.
        double s = speed, lc = loadCapacity;
        if (s < 0) {
            s = 0;
        } else if (s > 33333) {
            s = 33333;
        }
        if (lc < 25000) {
            lc = 25000;
        } else if (lc > 75000) {
            lc = 75000;
        }

        // With width 800, frontEdge is 700; with loadCapacity 50000 the load term lc * width /
        // 200000 is 200, passed as the last argument of computeLinear for leftPosition and as the
        // third for rightPosition.
        frontEdge = 0 + width - width / 8;
        leftPosition = Helpers.computeLinear(width, 2, 0, lc * width / 200000);
        rightPosition = Helpers.computeLinear(width, 2, lc * width / 200000, 0);
        secondLeft = Helpers.computeLinear(width, 32, leftPosition, 0);
        rightEdge = 0 + rightPosition - width / 32;
        upperLeft = Helpers.computeLinear(width, 8, leftPosition, 0);
        upperRight = 0 + rightPosition - width / 8;
        rearEdge = 0 + upperLeft - width / 32;
        lastEdge = Helpers.computeLinear(width, 32, upperRight, 0);

        // Worked case for height 400 and speed 16667: sideOffset 33.3, topHeight 66.7, baseLine
        // 333.3, midHeight 166.7, lowerHeight 16.7, lowerRight 383.3, innerBase 50.
        sideOffset = height * s / 200000;
        topHeight = height * s / 100000;
        baseLine = 0 + height - topHeight;
        midHeight = 1D * baseLine * 1 / 2;
        lowerHeight = s * height / 400000;
        lowerRight = 0 + height - lowerHeight;
        innerBase = 0 + topHeight - lowerHeight;
    }

    @Override
    public final Rect2 getBounds() {
        // The casts truncate fractions, so topHeight 66.7 is reported as 66; the box spans
        // leftPosition to rightPosition across and topHeight to the full height down.
        return new Rect2((int) leftPosition, (int) topHeight, (int) rightPosition, (int) height);
    }
}
