package app.core;

public final class ListItem extends ContentElement {
	@Override
	public void write(final TagStack tags) {
		// /LI is pushed before the children are written and popped after them, so the children
		// nest inside it.
		tags.pushElement("/LI", "");
		super.write(tags);
		tags.stack.pop();
	}
}
