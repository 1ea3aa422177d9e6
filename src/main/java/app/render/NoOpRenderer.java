/*
 * An OfficeMathConverter that converts nothing: handleMath always declines with false and
 * finishConversion does nothing, with 0 passed to the base.
 */
package app.render;

public final class NoOpRenderer extends OfficeMathConverter {
	@Override
	public final void finishConversion(MathBlock node, PictureShape2 container) {
	}

	@Override
	public final boolean handleMath(MathBlock node, DocumentSaver2 saver) {
		return false;
	}

	public NoOpRenderer(Document2 document) {
		super(document, 0);
	}
}
