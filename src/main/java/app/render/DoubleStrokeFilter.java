package app.render;

import app.core.Polyline;
import app.core.ShapeGroup;
import app.core.Vector3;
import app.core.Vector32;
import doc.util.Strings;
import java.util.ArrayList;

public final class DoubleStrokeFilter implements Transformer {
	/**
	 * Replaces every point of every polyline by a two-point polyline from the point to a copy
	 * whose z is {@code -offset}.
	 * @param input
	 * @param offset
	 * @return shape groups array
	 */
	@Override
	public final ShapeGroup[] transform(ShapeGroup[] input, float offset) {
	    ArrayList<ShapeGroup> temp = new ArrayList<>();
	    ShapeGroup[] output = new ShapeGroup[input.length];
		for(int i = 0; i < input.length; i++) {
			ShapeGroup param = input[i];
			ShapeGroup result = new ShapeGroup(new Vector3(), 8, param.width, param.stroke);
			for(int j = 0; j < param.size(); j++) {
				Polyline poly = param.getChildAt(j);
				for(int k = 0; k < poly.size(); k++) {
					Vector32 pt = poly.getStroke(k).copy2();
					Vector32 pt2 = pt.copy2();
					pt2.z = -offset;
					Polyline newPoly = new Polyline();
					newPoly.indexOf(pt);
					newPoly.indexOf(pt2);
					result.indexOfChild(newPoly);
				}
			}
			output[i] = result;
		}
		// The result keeps one group per input group, in input order.
		Strings.addAllTo(temp, output);
		return Strings.toArray(temp, ShapeGroup.class);
	}

	public DoubleStrokeFilter() {}

}
