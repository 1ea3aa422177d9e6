/*
 * Holds one static IntHashMap2 cache and one static lock object, both created when the class
 * loads.
 */
package app.render;

import app.core.IntHashMap2;

public class SharedState {
	public static IntHashMap2 cache = new IntHashMap2(0);

	public static Object lock = new Object();
}
