package app.render;

public final class RulerDef extends FillSpec {

	/**
	 * Only the raw type varies; the other base arguments are always 0 and null.
	 */
	public RulerDef(final int rawType) {
		super(rawType, 0, null);
	}

}
