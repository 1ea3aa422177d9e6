/*
 * Describes a stacked-sheets figure in a fixed 21600 by 21600 coordinate space: three overlapping
 * rectangles, each offset up and to the right of the one in front, with the front sheet's bottom
 * edge drawn as a wave. getPaths builds its paths from constant coordinates only, so it does not
 * depend on evaluate. It emits an unstroked fill of the three sheets, an outline pass with fill
 * None, and a closed silhouette of the whole stack. evaluate scales three of those constants to
 * the actual width and height, and getBounds reads the fields it sets, so evaluate has to run
 * before getBounds.
 */
package app.section.shape;

import app.util.Helpers;
import app.drawing.CloseCommand;
import app.drawing.CubicBezToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class GableRoofLayout extends PathDefinition {

    /**
     * Holds a y coordinate, not an x: the sheets' top edge at 3675/21600 of the height, set by
     * evaluate.
     */
    public double xScale;
    /**
     * Holds the front sheet's right edge, 18595/21600 of the width.
     */
    public double xOffset;
    /**
     * Holds the y where the wave starts at the left, 20782/21600 of the height.
     */
    public double yScale;

    @Override
    public final List getPaths() {
        // ShadeMode.None, reused as the fill of the second and third paths.
        ShadeMode shade1 = ShadeMode.None;
        List list3 = new ArrayList();
        // First path: stroke off, so it only fills; its three subpaths are the front, middle and
        // back sheets, each closed.
        Path2 path1 = new Path2();
        path1.extrusionOk = false;
        path1.width = 21600.0;
        path1.height = 21600.0;
        path1.stroke = false;
        // Front sheet: the bezier from (0,20782) to (18595,18022) has controls at y 23542 and y
        // 18022, giving the wavy bottom edge.
        path1.commands.add(new MoveTo((double) (0), (double) (20782)));
        path1.commands.add(new CubicBezToCommand((double) (9298), (double) (23542), (double) (9298), (double) (18022), (double) (18595), (double) (18022)));
        path1.commands.add(new LineTo((double) (18595), (double) (3675)));
        LineTo lineL11 = new LineTo((double) (0), (double) (3675));
        // Helpers.addAndReturnL is handed the closing LineTo and supplies the CloseCommand
        // appended next, which ends this subpath.
        CloseCommand closeC9 = Helpers.addAndReturnL(path1.commands, lineL11);
        path1.commands.add(closeC9);
        // Middle sheet, shifted right to x 1532 and up to y 1815.
        path1.commands.add(new MoveTo((double) (1532), (double) (3675)));
        path1.commands.add(new LineTo((double) (1532), (double) (1815)));
        path1.commands.add(new LineTo((double) (20000), (double) (1815)));
        path1.commands.add(new LineTo((double) (20000), (double) (16252)));
        // The middle sheet's lower-right corner curves from (20000,16252) into (18595,16352), on
        // the front sheet's right edge.
        path1.commands.add(new CubicBezToCommand((double) (19298), (double) (16252), (double) (18595), (double) (16352), (double) (18595), (double) (16352)));
        LineTo lineL12 = new LineTo((double) (18595), (double) (3675));
        CloseCommand closeC10 = Helpers.addAndReturnL(path1.commands, lineL12);
        path1.commands.add(closeC10);
        // Back sheet, shifted again to x 2972 and up to y 0.
        path1.commands.add(new MoveTo((double) (2972), (double) (1815)));
        path1.commands.add(new LineTo((double) (2972), (double) (0)));
        path1.commands.add(new LineTo((double) (21600), (double) (0)));
        path1.commands.add(new LineTo((double) (21600), (double) (14392)));
        // The back sheet's corner likewise curves from (21600,14392) into (20000,14467), on the
        // middle sheet's right edge.
        path1.commands.add(new CubicBezToCommand((double) (20800), (double) (14392), (double) (20000), (double) (14467), (double) (20000), (double) (14467)));
        LineTo lineL13 = new LineTo((double) (20000), (double) (1815));
        CloseCommand closeC11 = Helpers.addAndReturnL(path1.commands, lineL13);
        // Helpers.addBoth receives the last CloseCommand, the result list and the first path; the
        // Path2 it returns is configured below as the outline pass.
        Path2 path09 = Helpers.addBoth(path1.commands, closeC11, list3, path1);
        path09.extrusionOk = false;
        path09.fill = shade1;
        path09.width = 21600.0;
        path09.height = 21600.0;
        // Only the front sheet is closed in this pass; the middle and back sheets get no
        // CloseCommand, so their segments that lie behind the sheet in front are not drawn.
        path09.commands.add(new MoveTo((double) (0), (double) (3675)));
        path09.commands.add(new LineTo((double) (18595), (double) (3675)));
        path09.commands.add(new LineTo((double) (18595), (double) (18022)));
        // Same wave as in the first path, traced from right to left.
        path09.commands.add(new CubicBezToCommand((double) (9298), (double) (18022), (double) (9298), (double) (23542), (double) (0), (double) (20782)));
        CloseCommand closeC12 = new CloseCommand();
        path09.commands.add(closeC12);
        path09.commands.add(new MoveTo((double) (1532), (double) (3675)));
        path09.commands.add(new LineTo((double) (1532), (double) (1815)));
        path09.commands.add(new LineTo((double) (20000), (double) (1815)));
        path09.commands.add(new LineTo((double) (20000), (double) (16252)));
        path09.commands.add(new CubicBezToCommand((double) (19298), (double) (16252), (double) (18595), (double) (16352), (double) (18595), (double) (16352)));
        path09.commands.add(new MoveTo((double) (2972), (double) (1815)));
        path09.commands.add(new LineTo((double) (2972), (double) (0)));
        path09.commands.add(new LineTo((double) (21600), (double) (0)));
        path09.commands.add(new LineTo((double) (21600), (double) (14392)));
        path09.commands.add(new CubicBezToCommand((double) (20800), (double) (14392), (double) (20000), (double) (14467), (double) (20000), (double) (14467)));
        list3.add(path09);
        // Third path: one closed outline of the whole stack, following the front wave, then the
        // stepped right side and the stepped top-left corner.
        Path2 path2 = new Path2();
        path2.fill = shade1;
        path2.width = 21600.0;
        path2.height = 21600.0;
        path2.stroke = false;
        path2.commands.add(new MoveTo((double) (0), (double) (20782)));
        path2.commands.add(new CubicBezToCommand((double) (9298), (double) (23542), (double) (9298), (double) (18022), (double) (18595), (double) (18022)));
        path2.commands.add(new LineTo((double) (18595), (double) (16352)));
        path2.commands.add(new CubicBezToCommand((double) (18595), (double) (16352), (double) (19298), (double) (16252), (double) (20000), (double) (16252)));
        path2.commands.add(new LineTo((double) (20000), (double) (14467)));
        path2.commands.add(new CubicBezToCommand((double) (20000), (double) (14467), (double) (20800), (double) (14392), (double) (21600), (double) (14392)));
        path2.commands.add(new LineTo((double) (21600), (double) (0)));
        path2.commands.add(new LineTo((double) (2972), (double) (0)));
        path2.commands.add(new LineTo((double) (2972), (double) (1815)));
        path2.commands.add(new LineTo((double) (1532), (double) (1815)));
        path2.commands.add(new LineTo((double) (1532), (double) (3675)));
        LineTo lineL14 = new LineTo((double) (0), (double) (3675));
        CloseCommand closeC13 = Helpers.addAndReturnL(path2.commands, lineL14);
        path2.commands.add(closeC13);
        list3.add(path2);
        return list3;
    }

    @Override
    public final void evaluate() {
        // Scale the 21600-unit preset coordinates to the actual size
        double height0 = height;
        double height1 = height0 * 3675.0 / 21600.0;
        xScale = height1;
        double height2 = height0 * 20782.0 / 21600.0;
        yScale = height2;
        double width0 = width;
        double width1 = width0 * 18595.0 / 21600.0;
        xOffset = width1;
    }

    @Override
    public final Rect2 getBounds() {
        // Rect2 gets 0, xScale, xOffset, yScale, the front sheet's extent above the wave; for a
        // 216 by 216 shape that is 0, 36.75, 185.95, 207.82, which the int casts truncate to 0,
        // 36, 185, 207.
        return new Rect2(0, (int) xScale, (int) xOffset, (int) yScale);
    }
}
