package app.core;

/**
 * A piece of text that a markup writer writes out as it is, whole or line by line.
 */
public abstract class ChunkSource {
	/**
	 * The number of characters, or -1 when there is nothing to write.
	 */
	public abstract int getCount();

	/**
	 * The whole text.
	 */
	public abstract String getText();

	/**
	 * The next line of the text, without its line break; null after the last line.
	 */
	public abstract String nextLine();
}
