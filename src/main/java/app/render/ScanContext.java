/*
 * Mutable scan settings: a positioning strategy, offset 0, step 1 and a page layout that starts
 * null.
 */
package app.render;

public final class ScanContext {

	public ScanContext() {
		
	}

	public Positioner strategy = new RectOffsetTransform();

	public int offset = 0;

	public int step = 1;

	public CellAlignment pageLayout;
}
