/*
 * Fills a Scope with one default for each byte key 0 to 9 (numbers, false and new helper objects);
 * one shared instance is created at class load.
 */
package app.render;

public final class DefaultStyles3 extends Scope {
	public static DefaultStyles3 INSTANCE;

	static {
		INSTANCE = new DefaultStyles3();

	}

	public DefaultStyles3() {
		super();
		put((byte) 3, 2);
		put((byte) 6, 255);
		// Keys 0 and 1 share this one boxed Double.
		Double zero = 0.0;
		put((byte) 0, zero);
		put((byte) 2, Integer.valueOf(0));
		put((byte) 4, Boolean.FALSE);
		put((byte) 5, new DashStyle());
		put((byte) 1, zero);
		put((byte) 9, new PassThroughFilter());
		put((byte) 7, new ExtendedFo());
		put((byte) 8, new DefaultLayoutConfig());
	}
}
