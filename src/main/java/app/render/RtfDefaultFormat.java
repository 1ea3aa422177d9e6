package app.render;

public final class RtfDefaultFormat extends Token {
	public RtfDefaultFormat() {
		// Holds no state beyond the fixed value 4 passed to Token.
		super(4);
	}
}
