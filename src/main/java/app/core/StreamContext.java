package app.core;

public class StreamContext extends GraphicsState2 {

	/**
	 * Adds only this cipher context field to GraphicsState2.
	 */
	public CipherContext context;

}
