package app.section.shape;

import static org.junit.Assert.assertEquals;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.ShadeMode;
import app.geom.Rect2;

import org.junit.Test;

import java.util.List;

/** Preset shape paths and text boxes, checked on the shapes themselves. */
public class PresetShapesTest {

    /** A 200 by 100 pie keeps its text box within the 45-degree points: left 29, top 14, right 170, bottom 85. */
    @Test
    public void boundsAPieByItsFortyFiveDegreePoints() {
        DiagonalFrame pie = new DiagonalFrame();
        pie.width = 200;
        pie.height = 100;
        pie.evaluate();
        Rect2 bounds = pie.getBounds();
        assertEquals("(29,14)[141,71]", bounds.toString());
    }

    /** The plus in a filled square is its last path, so it is stroked over the fill and not hidden by it. */
    @Test
    public void drawsThePlusOverItsFilledSquare() {
        List<Path2> paths = new PairedLayout().getPaths();
        assertEquals(ShadeMode.None, paths.get(paths.size() - 1).fill);
    }

    /** A 200 by 100 striped arrow's second stripe starts at 6.25, one sixteenth of the shorter side, clear of the first. */
    @Test
    public void leavesAGapBetweenTheArrowStripes() {
        ColumnProfile arrow = new ColumnProfile();
        arrow.width = 200;
        arrow.height = 100;
        arrow.evaluate();
        List commands = ((Path2) arrow.getPaths().get(0)).commands;
        assertEquals(6.25, ((MoveTo) commands.get(5)).x, 0);
        assertEquals(6.25, ((LineTo) commands.get(8)).x, 0);
    }
}
