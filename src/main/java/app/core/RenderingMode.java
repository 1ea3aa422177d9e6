package app.core;

/**
 * How a PDF font is written: value is the font type (0, 1 or 2), flag whether its font program is
 * shared by all fonts of the same face.
 */
public final class RenderingMode {
	public final int value;
	public final boolean flag;

	public RenderingMode(int value, boolean flag) {
		this.value = value;
		this.flag = flag;
	}
}
