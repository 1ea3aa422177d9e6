package app.render;

/**
 * A range that carries one extra boolean alongside it.
 */
public final class FlaggedRange extends Range {
	public boolean flag;

	public FlaggedRange(int index, int n, boolean flag) {
		super(index, n);
		this.flag = flag;
	}
}
