/*
 * Supplies a plain rectangle spanning (0, 0) to (width, height) as one closed path; evaluate()
 * computes nothing, since the outline and the integer bounds read width and height directly.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class RectangleShape2 extends PathDefinition {

	public RectangleShape2() {
	}

	@Override
	public final List getPaths() {
		Path2 p;
		final ArrayList list = new ArrayList();

		{

			p = new Path2();
			p.commands.add(new MoveTo(0, 0 ));
			p.commands.add(new LineTo(width, 0 ));
			p.commands.add(new LineTo(width, height ));
			p.commands.add(new LineTo(0, height ));
			p.commands.add(new CloseCommand() );
			list.add(p);

		}

		return list;
	}

	@Override
	public final void evaluate() {
	}

	@Override
	public final Rect2 getBounds() {
		// Casting truncates fractional sizes, so width 10.9 gives 10.
		return new Rect2(0, 0, (int) (width), (int) (height));
	}
}
