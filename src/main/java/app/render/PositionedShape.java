/*
 * Builds a positioned text box from text and render state. Each text entry inherits line and
 * position styles that are shared through state, and PageLayout lays the entries out in a box
 * sized from state.scale and context.width. The measured bounds decide whether a padded background
 * container is added. Everything is wrapped in a root whose transform shifts the content so its
 * bounds start at 0,0, and those bounds are returned with it.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.Rect2;
import java.util.ArrayList;
import doc.util.Strings;

public final class PositionedShape {

	public CloneableDictionary shape;
	public Rect2 bounds;

	public static PositionedShape create(TextNode2 text, RenderState state, LayoutContext context, boolean isStill) {

		// Re-splits the text until it yields a node with nonzero flags; a node that is already
		// flagged passes through unchanged.
		while (text.flags == 0) {
			text = FormatUtils.splitLines(text.getText());
		}

		Rect2 bounds = new Rect2(0, 0, state.scale, Strings.toTwips(context.width));

		TextAttributes wrapper = new TextAttributes();
		wrapper.fontState = text.richText;

		LineStyle frame = state.doc != null ? state.doc.getFrameOrDefault() : null;

		if (frame != null) {
			LineStyle shapeStyle = wrapper.fontStateOrCreate().getSettings();
			frame = state.doc != null ? state.doc.getFrameOrDefault() : null;
			shapeStyle.inheritFrom(frame);
		}

		wrapper.fontStateOrCreate().getSettings().setProperty(12, 2);

		for (StyledNode2 s : (ArrayList<StyledNode2>) wrapper.fontStateOrCreate().getEntries()) {

			PropertyHolder style = s.getLineStyle();

			// state.current and state.root are built on first use and shared by every later item
			// and call.
			if (state.current == null) {
				state.current = state.doc != null ? state.doc.getFirstEntry().getLineStyle() : new PropertyHolder();
				state.current.copyPropertiesFrom(state.cursor);
			}

			style.copyPropertiesFrom(state.current);

			StyledNode4 positionNode = s.getLineStyle().getOrCreateExtension();

			if (state.root == null) {
				state.root = state.doc != null ? state.doc.getFormat() : new StyledNode4();
				state.root.shareProps(state.tail);
			}

			positionNode.shareProps(state.root);
		}

		CloneableDictionary result = new PageLayout(null, wrapper, bounds, ((DocumentContext4) context.config).source).finishBox();
		result.accept(new ScaleStyle());

		BoundsCalculator calculator = new BoundsCalculator();
		Rect2 b = calculator.computeBounds(result);

		// Half the default spacing pads each side. Spacing 10 gives pad 5, so width and height
		// each grow by 10 and x becomes b.x - 5, while y stays b.y.
		float pad = context.cursor.defaultSpacing / 2f;
		float outerWidth = b.width + (pad * 2f);
		float outerHeight = b.height + (pad * 2f);
		float outerX = b.x - pad;

		ContainerNode2 container = ContainerNode2.fromReader(new Rect2(outerX,
				b.y, outerWidth, outerHeight));

		// A still shape reuses state.style as its fill, otherwise an empty Border is used; the
		// container attributes always come from state.style.
		Border fill = isStill ? state.style : new Border();
		container.attributes = FormatUtils.resolveTargetFor(state.style, state.config, 0, container);
		container.properties = FormatUtils.resolveShapeFor(fill, state.config, 0);
		CloneableDictionary root = new CloneableDictionary();

		boolean hasContent = false;

		// The background container is added, ahead of the laid-out result, only when its
		// attributes or its brush are non-transparent.
		if (container.attributes != null && !container.attributes.isTransparent()) {
			hasContent = true;
		} else if (container.properties != null && container.properties.brush != null
				&& !container.properties.brush.isTransparent()) {
			hasContent = true;
		}

		if (hasContent) {
			root.addChild(container);
		}

		root.addChild(result);
		AffineTransform transform = new AffineTransform();
		root.parent = transform;
		// Shifting by the content origin lets the returned bounds start at 0,0.
		transform.translate(-b.x, -b.y);

		return new PositionedShape(root, new Rect2(0, 0, b.width, b.height));
	}

	public PositionedShape(CloneableDictionary shape, Rect2 bounds) {
		this.shape = shape;
		this.bounds = bounds;
	}
}
