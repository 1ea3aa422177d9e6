/*
 * Style entry whose numbering and level are fixed when it is built. It reports empty primary and
 * secondary property bags whatever the snapshot holds.
 */
package app.render;

public final class ConstantSlot extends StyleBase4 {

	public int index;

	public CounterParser target;

	public ConstantSlot(Typeface2 typeface, PropertyBag snapshot, int level,
			CounterParser owner) {
		super(typeface, snapshot);
		// level is what getLevel returns, and owner is what getNumbering returns.
		index = level;
		target = owner;
	}

	@Override
	public final PropertyBag getPrimary() {
		return PropertyBag.EMPTY;
	}

	@Override
	public final PropertyBag getSecondary() {
		return PropertyBag.EMPTY;
	}

	@Override
	public final CounterParser getNumbering() {
		return target;
	}

	@Override
	public final int getLevel() {
		return index;
	}

}
