/*
 * Abstract hook that maps a footnote to the footnote span it yields.
 */
package app.render;

public abstract class FieldFactory {
	public abstract FootnoteSpan resolve(Footnote source);
}
