package app.render;

import app.core.MathUtil;
import app.core.StringUtil;

/** A DrawingML shape node. */
public class Element3 extends StyledElement {

	public TextAttributes shapeProps;
	public int nodeType;
	/** The normalEastAsianFlow flag of a word processing shape: its text keeps the vertical East Asian flow. */
	public boolean vertical;

	public Element3(int typeIndex) {
		// Only node types 0, 1 and 8 are accepted. Any other type throws before nodeType is set.
		switch (typeIndex) {
		case 0: case 1: case 8: break;
		default: throw new IllegalArgumentException("DmlShape cannot be created with the specified DmlNodeType");
		}
		nodeType = typeIndex;
	}

	@Override
	public final BaseElement copyWith(boolean circular, PairVisitor elemMap) {
		Element3 newElem = (Element3) super.copyWith(circular, elemMap);
		if (shapeProps != null) { newElem.shapeProps = shapeProps.copy(); }
		return newElem;
	}

	@Override public final boolean isOverridable() { return StringUtil.isOverridable(getGeometry().getName()); }

	@Override public final boolean isEnabled() {
		// In a rotation-sensitive document, a shape normalized to 45, 90 or 270 degrees is enabled
		// only if its resolved shape properties are visible. Every other angle, including 180, is
		// always enabled.
		if (engine.getDocument().settings.compatibility.isVersionAtLeast15()) {
			var value = MathUtil.normalizeAngle(getRotation());
			boolean isHorz = MathUtil.isEqualDouble(value, 45d) ||
				MathUtil.isEqualDouble(value, 90d) || MathUtil.isEqualDouble(value, 270d);
			// A shape without shapeProps resolves to a new default LineStyle.
			var props = shapeProps != null ? shapeProps.fontStateOrCreate().getShapeProps() : new LineStyle();
			return ! isHorz || props.isVisible();
		}
		return true;
	}

	public final LineStyle getShapeInfo() {
		return shapeProps != null ? shapeProps.fontStateOrCreate().getShapeProps() : new LineStyle();
	}

	/**
	 * The font reference of the shape's style (wps:style fontRef, kept as the style's geomProps),
	 * whose colour the text takes; null when the style gives none.
	 */
	public final FontStyleRef getFontRef() {
		return paragraphs != null ? paragraphs.geomProps : null;
	}

	@Override public final int getKind() { return nodeType; }
}
