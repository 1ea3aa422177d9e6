/*
 * Produces one closed six-sided path whose points are fixed in a 10-by-10 box set on the path
 * itself, so getPaths ignores the shape's width and height. Only getBounds scales with those,
 * through cutX, which evaluate sets.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class HexagonShape extends PathDefinition {
        public double cutX;

        public HexagonShape() {
        }

        @Override
        public final void evaluate() {
            cutX = 4 * width / 5;
        }

        @Override
        public final List getPaths()
        {
            List<app.drawing.Path2> paths = new ArrayList<>();
            app.drawing.Path2 lineSegments;

            app.drawing.MoveTo move;
            app.drawing.CloseCommand close;
            app.drawing.LineTo draw;

            //-------------------- LineSegments

            lineSegments = new app.drawing.Path2();

            // Both dimensions are set to 10, so the hard-coded vertices below are measured against
            // that size and not the shape's size.
            lineSegments.height = lineSegments.width = 10.0;

            move = new app.drawing.MoveTo(0, 5);
            lineSegments.commands.add(move);

            draw = new app.drawing.LineTo(2, 0);
            lineSegments.commands.add(draw);

            draw = new app.drawing.LineTo(8, 0);
            lineSegments.commands.add(draw);

            draw = new app.drawing.LineTo(10, 5);
            lineSegments.commands.add(draw);

            draw = new app.drawing.LineTo(8, 10);
            lineSegments.commands.add(draw);

            draw = new app.drawing.LineTo(2, 10);
            lineSegments.commands.add(draw);

            close = new app.drawing.CloseCommand();
            lineSegments.commands.add(close);

            //------------------ LineSegments

            paths.add(lineSegments);

            return paths;
        }

        @Override
        public final Rect2 getBounds() {
            // Left and right sit at one fifth and four fifths of the width, matching the 2 and 8
            // of the 10-unit path: width 500 gives 100 to 400, at full height.
            return new Rect2((int) (width / 5), 0, (int) cutX, (int) height);
        }
    }
