package app.core;

/**
 * The {@code TextRun} type defines a uniformly styled section of text.
 *
 */
public final class TextRun extends TextElement {

	public String text;
	public double width;

	/**
	 * Initializes a new instance of the {@code TextRun} class.
	 * 
	 * @param owner
	 *            The owner of this TextRun.
	 * @param style
	 *            The style of this run.
	 * @param text
	 *            The content of this run.
	 * @param runIndex
	 *            The index of this run.
	 */		
	public TextRun(Labeled owner, ScaledFont style, String text, int runIndex) {
		super(owner, style, runIndex);
		this.text = text;
		// Width is measured once, here, as text width times the owner's zoom, e.g. 40 at zoom 1.5
		// gives 60. Later changes to text or zoom do not update it.
		DoubleValue zoomFactor = owner.getShape().cache;
		double gtw = style.measureWidth(this.text);
		this.width = gtw * zoomFactor.value;
	}

	/**
	 * Gets the content of this run.	
	 */
	@Override
	public String getText() {
		return this.text;
	}
	
	/**
	 * Gets the width of this run.
	 */	
	@Override
	public double getWidth() {
		return this.width;
	}
}
