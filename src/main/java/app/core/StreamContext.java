package app.core;

public class StreamContext extends GraphicsState2 {

	/**
	 * Adds only the colour table to GraphicsState2.
	 */
	public CipherContext colorTable;

}
