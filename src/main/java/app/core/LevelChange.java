package app.core;

/**
 * The place in a tagged page's structure where the marked content numbered level belongs; what
 * is tagged inside it follows as its children.
 */
public final class LevelChange extends ContentElement {
	public int level;

	public LevelChange(int level) {
		this.level = level;
	}
}
