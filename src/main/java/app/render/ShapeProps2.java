/*
 * Holds shape property values in an IntHashMap2 created with argument 0.
 */
package app.render;

import app.core.IntHashMap2;

public final class ShapeProps2 implements Cloneable {
	public IntHashMap2 values;

	public ShapeProps2() {
		values = new IntHashMap2(0);
	}
}
