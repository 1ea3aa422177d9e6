/*
 * Stores paragraph attributes for nodes of type 33 whose math object has type 20. The setters
 * write attribute keys or drop them, and the clone gets its own tab stop list.
 */
package app.render;

public final class ParagraphProperties extends DefaultProperties3 {

	public ElementList8 tabStops = new ElementList8();

	@Override
	public final boolean accepts(Node2 node) {
		return node.getNodeType() == 33
				&& ((MathBlock) node).mathObject.getType() == 20;
	}

	@Override
	public final int getType() {
		return 19;
	}

	@Override
	public final AttributeContainer cloneAttributes() {
		ParagraphProperties result = (ParagraphProperties) super.cloneAttributes();

		// Each tab stop is copied into a fresh list so the clone and the source don't share
		// entries.
		ElementList8 tempList = tabStops;

		ElementList8 newList = new ElementList8();
		for (int i = 0; i < tempList.items.size(); i++)
			newList.addRepeated(tempList.get(i).copy(), 1);
		result.tabStops = newList;
		return result;
	}

	public final void setKeepNext(boolean value) {
		// The value also serves as the presence flag, so false is passed the same way a zero
		// indent or spacing value is below.
		setOrRemove(15470, value, value);
	}

	public final void setLeftIndent(int value) {
		setOrRemove(15260, value, value != 0);
	}

	public final void setRightIndent(int value) {
		setOrRemove(15270, value, value != 0);
	}

	public final void setSpacingAfter(int value) {
		setOrRemove(15490, value, value != 0);
	}

	public final void setSpacingBefore(int value) {
		// Spacing before is capped at 31680, so 40000 is stored as 31680. Zero still takes the
		// removal path.
		if (value > 31680)
			value = 31680;
		setOrRemove(15480, value, value != 0);
	}

	public final void setSpacingLine(int value) {
		setOrRemove(15500, value, value != 0);
	}
}
