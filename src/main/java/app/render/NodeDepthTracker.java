package app.render;

/**
 * Converts only the outermost node of a nested run and caches the result.
 */
public final class NodeDepthTracker extends OfficeMathConverter {

	/**
	 * Must go up in convert and down in skipConversion, one for one.
	 */
	public int depth;

	public NodeDepthTracker(Document2 model) {
		super(model, 30);
	}

	@Override
	public final void finishConversion(MathBlock node, PictureShape2 container) {
	}

	@Override
	public final int skipConversion(MathBlock node, DocumentSaver2 output) {
		// Only the outermost node was converted and cached
		if (this.depth == 1) {
			// The outermost node's shape was stored in handleMath, so it is present here.
			PictureShape2 shape = (PictureShape2)convertedShapes.get(node);
			shape.accept(output);
		}
		--this.depth;
		return 0;
	}

	@Override
	public final int convert(MathBlock node, DocumentSaver2 output) {
		++this.depth;
		handleMath(node, output);
		return 0;
	}

	@Override
	public final boolean handleMath(MathBlock node, DocumentSaver2 output) {
		if (this.depth == 1) {
			// Nested nodes are not rendered separately. They are covered by the outermost one's
			// shape.
			DrawingElement shape = OfficeMathConverter.renderMathToShape(node);
			convertedShapes.put(node, shape);
			shape.properties.setOwn(780, "");
		}
		return false;
	}
}
