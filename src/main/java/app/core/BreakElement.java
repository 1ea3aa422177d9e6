package app.core;

/**
 * A line break in laid-out text: it ends the line it is on and takes no room on it.
 */
public final class BreakElement extends TextElement {
	/**
	 * Initializes a new break.
	 *
	 * @param owner
	 *            The owner of this break.
	 * @param font
	 *            The font of the text around it, which sets the line height.
	 * @param runIndex
	 *            The index of this run.
	 */
	public BreakElement(Labeled owner, ScaledFont font, int runIndex) {
		super(owner, font, runIndex);
	}

	/**
	 * A break draws no characters.
	 */
	@Override
	public String getText() {
		return "";
	}

	/**
	 * A break takes no width on its line.
	 */
	@Override
	public double getWidth() {
		return 0.0;
	}
}
