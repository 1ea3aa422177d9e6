/*
 * Wraps the element's tags in an /LI element: it pushes the element, lets the base class emit the
 * children, then pops, so nested tags sit inside the item.
 */
package app.core;

public final class ListItem extends ContentElement {
	@Override
	public void accept(final TagStack tags) {
		tags.pushElement("/LI", "");
		super.accept(tags);
		tags.stack.pop();
	}
}
