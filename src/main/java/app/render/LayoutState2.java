/*
 * Pairs a freshly created StyleContext3 with an enabled flag that starts false.
 */
package app.render;

public final class LayoutState2 {
	public StyleContext3 settings;
	public boolean enabled;

	public LayoutState2() {
		settings = new StyleContext3();
	}
}
