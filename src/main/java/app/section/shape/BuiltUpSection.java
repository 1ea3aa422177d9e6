/*
 * Builds a curved arrow from an elliptical band ending in a triangular head at the right edge,
 * plus a shaded patch and a stroked outline. evaluate derives every field from width, height and
 * three limits, and each clamp depends on values computed before it. getPaths only reads those
 * fields, so evaluate must run first. The three paths come back in draw order: the unstroked body,
 * the shade with DarkenLess fill, then the unfilled outline.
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

public class BuiltUpSection extends PathDefinition {
    public double limitA;
    public double limitB;
    public double limitC;

    public double flangeX;
    public double webTopY;
    public double flangeY;
    public double plateInner;
    public double plateBottom;
    public double plateSide;
    public double plateTop;
    public double plateOuter;
    public double angleA;
    public double angleB;
    public double angleC;
    public double plateHeight;
    public double angleD;
    public double angleE;
    public double angleF;
    public double shearCentre;
    public double thickness;
    public double halfDepth;

    public BuiltUpSection() {
        limitA = 25_000;
        limitB = 50_000;
        limitC = 25_000;
    }

    @Override
    public final void evaluate() {
        double hgt = height;
        double wid = width;
        // Upper clamp for limitB: with width 200 and height 100 it is 50_000 * 100 / 100 = 50_000,
        // and with width 100 and height 200 it is 100_000.
        plateOuter = 50_000 * hgt / Math.min(wid, hgt);
        double limX = limitB < 0.0 
            ? 0.0 
            : (limitB > plateOuter 
                ? plateOuter 
                : limitB);
        plateTop = limX;
        // limitA is clamped against the already clamped limitB, so limitB has to be resolved
        // first.
        double lima = limitA < 0.0 
            ? 0.0 
            : (limitA > limX 
                ? limX 
                : limitA);
        double lheight = Helpers.minScaled(wid, hgt, lima, 100_000);
        thickness = lheight;
        double headWidth = Math.min(width, height) * plateTop / 100_000;
        halfDepth = Helpers.computeLinear(height, 2, 0.0, (headWidth + lheight) / 4);
        double lheightZ = halfDepth * 2 / 1;
        // Together alpha and beta give beta = wid·sqrt(1 − (lheight/lheightZ)²), the horizontal
        // reach of an ellipse with radii wid and lheightZ at height lheight; plateHeight, the
        // clamp for limitC, is that reach in 1/100_000 of the shorter side.
        double alpha = Math.sqrt((lheightZ * lheightZ / 1 + 0.0) - (lheight * lheight / 1));
        double beta = alpha * wid / lheightZ;
        double betaX = beta * 100_000 / Math.min(wid, hgt);
        plateHeight = betaX;
        double limC = limitC < 0.0 
            ? 0.0 
            : (limitC > betaX 
                ? betaX 
                : limitC);
        double fWidth = Helpers.minScaled(wid, hgt, limC, 100_000);
        flangeY = halfDepth + lheight - 0.0;
        // containerY is the height of an ellipse with radii wid and halfDepth at horizontal offset
        // fWidth from its centre, which is where the band meets the head base at flangeX; webTopY
        // and flangeY are both shifted by it.
        double containerX = Math.sqrt(wid * wid / 1 + 0.0 - fWidth * fWidth / 1);
        double containerY = containerX * halfDepth / wid;
        webTopY = 0.0 + halfDepth + containerY;
        flangeY = flangeY + containerY - 0.0;
        // Half of headWidth minus the band thickness: how far each head corner reaches beyond the
        // band on either side.
        double halfGap = (headWidth + 0.0 - lheight) * 1 / 2;
        plateInner = 0.0 + webTopY - halfGap;
        plateBottom = 0.0 + flangeY + halfGap;
        plateSide = 0.0 + hgt - headWidth * 1 / 2;
        flangeX = 0.0 + wid - fWidth;
        // angles are in 1/60000 of a degree
        double angB = Math.toDegrees(Math.atan2(containerY, fWidth)) * 60_000;
        angleC = angB;
        angleB = 10_800_000 - angB;
        angleA = 0 - angB;
        shearCentre = thickness * 1 / 2;
        // Repeats this for the shade, using shearCentre (half the band thickness) against beta:
        // angleD = angZ − 90°, angleF = angZ + 90°, angleE = 180° − angZ.
        double angZ = Math.toDegrees(Math.atan2(shearCentre, beta)) * 60_000;
        angleD = angZ + 0 - 5_400_000;
        angleF = 5_400_000 + angZ - 0;
        angleE = 10_800_000 - angZ;
    }

    @Override
    public final List getPaths() {
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        // The body path is unstroked; its edges are drawn by the outline path.
        content.extrusionOk = false;
        content.stroke = false;
        MoveTo move = new MoveTo(0.0, halfDepth);
        content.commands.add(move);
        ArcToCommand arc = new ArcToCommand(width, halfDepth, 10_800_000, angleA);
        content.commands.add(arc);
        LineTo l = new LineTo(flangeX, plateInner);
        content.commands.add(l);
        l = new LineTo(width, plateSide);
        content.commands.add(l);
        l = new LineTo(flangeX, plateBottom);
        content.commands.add(l);
        l = new LineTo(flangeX, flangeY);
        content.commands.add(l);
        arc = new ArcToCommand(width, halfDepth, angleB, angleC);
        // The closing arc goes through Helpers.addAndReturn, and the path returned by
        // Helpers.addBoth receives the next commands.
        CloseCommand close = Helpers.addAndReturn(content.commands, arc);
        Path2 shade = Helpers.addBoth(content.commands, close, list, content);
        shade.extrusionOk = false;
        shade.stroke = false;
        shade.fill = ShadeMode.DarkenLess;
        move = new MoveTo(width, thickness);
        shade.commands.add(move);
        arc = new ArcToCommand(width, halfDepth, 16_200_000, angleD);
        shade.commands.add(arc);
        arc = new ArcToCommand(width, halfDepth, angleE, angleF);
        close = Helpers.addAndReturn(shade.commands, arc);
        Path2 outline = Helpers.addBoth(shade.commands, close, list, shade);
        outline.extrusionOk = false;
        outline.fill = ShadeMode.None;
        // Repeats the body path's commands up to its closing arc, so any edge changed there must
        // be mirrored here; it then adds the inner edge and gets no close command.
        move = new MoveTo(0.0, halfDepth);
        outline.commands.add(move);
        arc = new ArcToCommand(width, halfDepth, 10_800_000, angleA);
        outline.commands.add(arc);
        l = new LineTo(flangeX, plateInner);
        outline.commands.add(l);
        l = new LineTo(width, plateSide);
        outline.commands.add(l);
        l = new LineTo(flangeX, plateBottom);
        outline.commands.add(l);
        l = new LineTo(flangeX, flangeY);
        outline.commands.add(l);
        arc = new ArcToCommand(width, halfDepth, angleB, angleC);
        outline.commands.add(arc);
        l = new LineTo(0.0, halfDepth);
        outline.commands.add(l);
        arc = new ArcToCommand(width, halfDepth, 10_800_000, 5_400_000);
        outline.commands.add(arc);
        l = new LineTo(width, thickness);
        outline.commands.add(l);
        arc = new ArcToCommand(width, halfDepth, 16_200_000, angleD);
        outline.commands.add(arc);
        list.add(outline);
        return list;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
