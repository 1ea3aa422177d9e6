/*
 * Draws a cloud with a trail of three bubbles leading to a movable pointer point. The cloud
 * outline and its inner curves use fixed coordinates in a 43200 by 43200 path space. evaluate
 * turns pointerOffsetX and pointerOffsetY into a tail point, a direction toward the cloud edge,
 * and bubble positions and radii. getPaths reads those fields, so evaluate must run first. Each
 * closing arc goes through Helpers.addAndReturn and Helpers.addBoth, and the Path2 returned by
 * addBoth receives the next shape.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class MultiLevelLayout extends PathDefinition {
    /**
     * The tail point comes from the two offsets, and the smallest bubble is placed against it.
     */
    public double tailX;
    public double tailY;
    public double rectLeft;
    public double rectTop;
    public double rectRight;
    public double rectBottom;
    public double smallBubbleX;
    public double smallBubbleRadius;
    public double mediumBubbleX;
    public double mediumBubbleY;
    public double mediumBubbleRadius;
    public double largeBubbleX;
    public double largeBubbleY;
    public double largeBubbleRadius;
    /**
     * evaluate multiplies these by width or height and divides by 100000, so -20833 gives -0.20833
     * of the width and 62500 gives 0.625 of the height.
     */
    public double pointerOffsetX = -20833.0d;
    public double pointerOffsetY = 62500.0d;

    @Override
    public final List getPaths() {
        final List paths = new ArrayList();

        Path2 path0 = new Path2();
        // path0 and path5 set their size to 43200.0, and every fixed coordinate in them is below
        // 43200. The bubble paths set no size here and take their coordinates from evaluate.
        path0.width = 43200.0;
        path0.height = 43200.0;

        // moveTo
        {
            // One move and eleven arcs form the cloud outline. The arcs carry only radii and angle
            // values, with no end point, so changing one shifts every later segment.
            MoveTo command = new MoveTo(3900, 14370);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(6753, 9190, -11429249, 7426832);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(5333, 7267, -8646143, 5396714);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(4365, 5945, -8748475, 5983381);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(4857, 6595, -7859164, 7034504);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(5333, 7273, -4722533, 6541615);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(6775, 9220, -2776035, 7816140);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(5785, 7867, 37501, 6842000);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(6752, 9215, 1347096, 6910353);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(7720, 10543, 3974558, 4542661);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand(4360, 5918, -16496525, 8804134);
            path0.commands.add(command);
        }

        // arcTo
        {
            // The final outline arc goes through Helpers.addAndReturn. The CloseCommand it returns
            // is passed with paths and path0 to Helpers.addBoth, whose Path2 result becomes path1
            // for the smallest bubble. Each bubble below repeats this pattern.
            ArcToCommand command = new ArcToCommand(4345, 5945, -14809710, 9151131);
            CloseCommand childCommand = Helpers.addAndReturn(path0.commands, command);
            Path2 path1 = Helpers.addBoth(path0.commands, childCommand, paths, path0);

            // smallest bubble, next to the pointer tip
            {
                // smallBubbleX is tailX plus smallBubbleRadius, so the start point lies one radius
                // right of the tail point. The other bubbles use the same one-radius offset in x.
                MoveTo command2 = new MoveTo(smallBubbleX, tailY);
                path1.commands.add(command2);
            }

            // arcTo
            {
                // Equal radii and a sweep of 21600000 are used, which is the total of the four
                // 5400000 sweeps that form the ellipses in DiagonalSplitLayout.
                ArcToCommand command3 = new ArcToCommand(smallBubbleRadius, smallBubbleRadius, 0, 21600000);
                CloseCommand childCommand2 = Helpers.addAndReturn(path1.commands, command3);
                Path2 path2 = Helpers.addBoth(path1.commands, childCommand2, paths, path1);

                // medium bubble
                {
                    MoveTo command4 = new MoveTo(mediumBubbleX, mediumBubbleY);
                    path2.commands.add(command4);
                }

                // arcTo
                {
                    ArcToCommand command5 = new ArcToCommand(mediumBubbleRadius, mediumBubbleRadius, 0, 21600000);
                    CloseCommand childCommand3 = Helpers.addAndReturn(path2.commands, command5);
                    Path2 path3 = Helpers.addBoth(path2.commands, childCommand3, paths, path2);

                    // largest bubble, next to the cloud
                    {
                        MoveTo command6 = new MoveTo(largeBubbleX, largeBubbleY);
                        path3.commands.add(command6);
                    }

                    // arcTo
                    {
                        ArcToCommand command7 = new ArcToCommand(largeBubbleRadius, largeBubbleRadius, 0, 21600000);
                        CloseCommand childCommand4 = Helpers.addAndReturn(path3.commands, command7);
                        Path2 path5 = Helpers.addBoth(path3.commands, childCommand4, paths, path3);
                        // path5 holds the inner curves, unfilled and excluded from extrusion. Each
                        // MoveTo starts a separate open stroke. Every radius pair below repeats
                        // one used by the outline arcs.
                        path5.extrusionOk = false;
                        path5.fill = ShadeMode.None;
                        path5.width = 43200.0;
                        path5.height = 43200.0;

                        // moveTo
                        {
                            MoveTo command10 = new MoveTo(4693, 26177);
                            path5.commands.add(command10);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(4345, 5945, 5204520, 1585770);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(6928, 34899);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(4360, 5918, 4416628, 686848);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(16478, 39090);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(6752, 9215, 8257449, 844866);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(28827, 34751);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(6752, 9215, 387196, 959901);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(34129, 22954);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(5785, 7867, -4217541, 4255042);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(41798, 15354);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(5333, 7273, 1819082, 1665090);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(38324, 5426);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(4857, 6595, -824660, 891534);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(29078, 3952);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(4857, 6595, -8950887, 1091722);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(22141, 4720);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(4365, 5945, -9809656, 1061181);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(14000, 5192);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(6753, 9190, -4002417, 739161);
                            path5.commands.add(command11);
                        }

                        // moveTo
                        {
                            MoveTo command11 = new MoveTo(4127, 15789);
                            path5.commands.add(command11);
                        }

                        // arcTo
                        {
                            ArcToCommand command11 = new ArcToCommand(6753, 9190, 9459261, 711490);
                            path5.commands.add(command11);
                        }

                        // path5 is added to paths directly here; the earlier paths are handed to
                        // Helpers.addBoth together with paths.
                        paths.add(path5);

                    }
                }
            }
        }

        return paths;
    }

    @Override
    public final void evaluate()
    {
        // For a 21600 by 21600 shape with the defaults, shortBase = -20833 × 21600 / 100000 =
        // -4499.928 and longBase = 62500 × 21600 / 100000 = 13500.
        double shortBase = pointerOffsetX * width / 100000.0;
        double longBase = pointerOffsetY * height / 100000.0;

        this.tailX = Helpers.computeLinear(width, 2.0, shortBase, 0.0);
        this.tailY = Helpers.computeLinear(height, 2.0, longBase, 0.0);

        // Two rounds of cosAtan and sinAtan produce the edge point's offsets. The first round
        // pairs cos with half the height and sin with half the width, and the second round swaps
        // them back.
        double shortHeight = Helpers.cosAtan(longBase, shortBase, height / 2.0);
        double longHeight = Helpers.sinAtan(longBase, shortBase, width / 2.0);

        double shortCovered = Helpers.cosAtan(longHeight, shortHeight, width / 2.0);
        double shortRemainder = Helpers.sinAtan(longHeight, shortHeight, height / 2.0);

        // point on the cloud outline towards the pointer tip
        double edgeX = Helpers.computeLinear(width, 2.0, shortCovered, 0.0);
        double edgeY = Helpers.computeLinear(height, 2.0, shortRemainder, 0.0);
        // (deltaX, deltaY) runs from the tail to the edge point, and the bubbles below step along
        // it from the tail, dividing by distance. A zero distance makes those divisions give NaN
        // or infinity.
        double deltaX = edgeX + 0.0 - tailX;
        double deltaY = edgeY + 0.0 - tailY;
        double distance = Helpers.vectorLength(deltaY, deltaY, deltaX * deltaX, 0.0);

        // The gap left after subtracting a scaled 6600 is split into thirds. With distance 9000
        // and 6600 subtracted, diag0 = 2400 / 3 = 800. The medium bubble steps one third plus
        // largeBubbleRadius, and the large bubble two thirds plus a scaled 4800.
        double diag0 = (0.0 + distance - Helpers.minScaled(width, height, 6600.0, 21600.0)) * 1.0 / 3.0;
        // largeBubbleRadius is assigned inside this expression, so it is set before diag2 uses it
        // and before largeBubbleX reads it below.
        double diag2 = (this.largeBubbleRadius = Helpers.minScaled(width, height, 1800.0, 21600.0)) + diag0 - 0.0;
        double diag3 = diag2 * deltaX / distance + tailX - 0.0;
        this.mediumBubbleY = diag2 * deltaY / distance + tailY - 0.0;

        double diag4 = diag0 * 2.0 / 1.0 + Helpers.minScaled(width, height, 4800.0, 21600.0) - 0.0;
        double diag5 = deltaX * diag4 / distance + tailX - 0.0;
        this.largeBubbleY = diag4 * deltaY / distance + tailY - 0.0;

        // The radii scale 600, 1200 and 1800 over the same 21600. Each bubble's x adds its own
        // radius, matching the start point that getPaths moves to.
        this.mediumBubbleRadius = Helpers.minScaled(width, height, 1200.0, 21600.0);
        this.smallBubbleRadius = Helpers.minScaled(width, height, 600.0, 21600.0);

        this.smallBubbleX = tailX + smallBubbleRadius - 0.0;
        this.mediumBubbleX = diag3 + mediumBubbleRadius - 0.0;
        this.largeBubbleX = diag5 + largeBubbleRadius - 0.0;

        // The text rectangle uses fixed fractions and ignores the pointer. For a 43200-wide shape,
        // rectLeft = 2977 × 43200 / 21600 = 5954.
        this.rectLeft = 2977.0 * width / 21600.0;
        this.rectTop = 3262.0 * height / 21600.0;
        this.rectRight = width * 17087.0 / 21600.0;
        this.rectBottom = height * 17337.0 / 21600.0;

        Math.toDegrees(Math.atan2(longBase, shortBase));
    }

    @Override
    public final Rect2 getBounds()
    {
        // The int casts truncate toward zero.
        return new Rect2((int)rectLeft, (int)rectTop, (int)rectRight, (int)rectBottom);
    }

}
