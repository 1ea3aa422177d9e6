/*
 * Mutable drawing state with a shared static instance; only the id constructor creates a pen, so
 * the no-argument constructor leaves pen null.
 */
package app.render;

public final class DrawState {
	
	public static DrawState INSTANCE = new DrawState();

	public int id;
	public boolean visible;
	public ChartSeriesProperties pen;
	public int depth;
	public int index;
	public boolean dirty;

	public DrawState(int id) {
		this.id = id;
		this.visible = false;
		this.pen = new ChartSeriesProperties();
		this.index = 0;
		this.dirty = false;
	}

	public DrawState() {
		this.id = 0;
	}
}
