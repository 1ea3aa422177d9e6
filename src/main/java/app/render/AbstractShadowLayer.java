/*
 * Builds a layout into the scene on reset and sets the scene bounds to its view box on start. Each
 * step adds a start wire and an end wire, both capped at getOffset(), which is zero unless
 * overridden.
 */
package app.render;

public abstract class AbstractShadowLayer extends ElementBuilder {
	public AbstractShadowLayer(RenderNode target, SmartArtContext source) {
		super(target, source);
	}

	@Override
	public void onReset() {
		scene.node = buildLayout();
	}

	@Override
	public final void onStart() {
		RenderNode n = scene;
		n.bounds = n.viewBox;
	}

	public float getOffset() {
		return 0F;
	}

	@Override
	public final void onStep() {
		startWire = new ScalarProperty(61);
		startWire.maxLimit = new ConstantFloat(getOffset());
		addWire(startWire);

		endWire = new ScalarProperty(16);
		endWire.maxLimit = new ConstantFloat(getOffset());
		addWire(endWire);
	}
}
