package app.render;

import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.IndexedNode;
import java.util.HashMap;

// Wrapper for shape box.
public class LayoutBox4 extends Span3 implements Countable
{

	/**
	 * Set once in the constructor from the node, with this box as its owner.
	 */
	public ValueReader wrapper;

	public TextRunLayout innerLayer;

	public int zIndex;

	public StyleResolver shapeLayer;

	// Shape context.
	public LayoutBox4 linkedFrom;

	// Shape context.
	public LayoutBox4 linkedTo;

	public CopyableOperation renderCache;

	// Returns current node.
	public final Node2 getBaseStyle() {
		return this.wrapper.currentNode();
	}

	// Returns layer that emulates current shape.
	// @param create whether to create on absence.
	// @return Layer or null.
	public final StyleResolver getLayer(final boolean create) {
		// Created lazily. With create false this never creates a layer and may return null.
		if (this.shapeLayer == null && create) {
			this.shapeLayer = new StyleResolver(this);
		}
		return this.shapeLayer;
	}

	// Returns layer that emulates current shape, creating it on absence.
	// @return Layer.
	public final StyleResolver getShapeLayer() {
		return this.getLayer(true);
	}

	// Gets inner layout with node content or null.
	// @return Inner layout or null.
	@Override
	public final TextRunLayout createRender(final boolean create) {
		// Created lazily in the same way as getLayer. With create false it may return null.
		if (this.innerLayer == null && create) {
			this.innerLayer = new TextRunLayout(this);
		}
		return this.innerLayer;
	}

	// Builds and caches the render data.
	@Override
	public final CopyableOperation getAps() {
		// Built on the first call. Later calls return the cached object.
		if (this.renderCache == null) {
			final ShapeLayoutHandler shape = new ShapeLayoutHandler(this);
			final TransformStack styles = ChartWriter.collectNodeStyles(this, new IndexedNode(0));
			final ParagraphRenderer pr = new ParagraphRenderer(styles, new NoOpHandler(),
					shape.getNode().getDocument().createLayout(), false);
			pr.addAnnotation(shape);
			this.renderCache = styles.current;
		}
		return this.renderCache;
	}

	@Override
	public final void setAps(final CopyableOperation value) {
		// Clears a layer only if one already exists. getLayer(false) avoids creating one just to
		// clear it.
		this.renderCache = value;
		final StyleResolver layer = this.getLayer(false);
		if (layer != null) {
			LayoutNode.clearAps(layer);
		}
	}
	
	// Detaches underlying node from parent.
	@Override
	public final void detach() {
		super.detach();
	}

	// Gets offset this shape to document root if applicable.
	// @return offset to document root if applicable.
	@Override
	public final long getOffsetToRoot() {
		// An anchored shape takes its offset from the resolved container's total extent, or 0 if
		// there is no container.
		if (this.getFrameProperties().getGroup().isAnchored()) {
			final LayoutNode7 container = LayoutNode7.resolveNode(this);
			if (container == null) {
				return 0L;
			}
			return container.getAbsoluteOrigin();
		} else {
			return super.getOffsetToRoot();
		}
	}

	// Vertical container shift.

	@Override
	public final int getAdjustedSize() {
		final int size = super.getAdjustedSize();
		return this.getBaselineShift() + size;
	}

	@Override
	public final int getChildCount() {
		return 1;
	}

	/**
	 * True when the shape stands in a heading row of its table, which the table repeats at the
	 * top of each page it runs onto.
	 */
	public final boolean hasClipMask() {
		final LayoutNode row = this.findAncestor(8);
		return row != null && ((RenderProperties) ((FlowBoxNode) row.getOwner()).style).hidden;
	}

	public final boolean needsLayer() {
		// True for a PictureShape2 that is flagged or linked in either direction, or when
		// hasRenderable finds something.
		return (this.wrapper.currentNode() instanceof PictureShape2 && (this.wrapper.isFlagged()
				|| this.linkedFrom != null || this.linkedTo != null)) || hasRenderable(this, null);
	}

	/**
	 * A no-wrap shape is never renderable. With a null map it returns true at the first renderable
	 * descendant. With a map it walks all children, records flagged or linked-from shapes by node,
	 * and returns false for a group.
	 */
	public static boolean hasRenderable(final LayoutBox4 shape, final HashMap map) {
		if (shape.isNoWrap()) {
			return false;
		}
		final Node2 content = shape.wrapper.currentNode();
		if (content.getNodeType() == 17) {
			final Node2 node = shape.wrapper.currentNode();
			final DrawingElement frame = node instanceof DrawingElement ? (DrawingElement) node : null;
			// An inner layout is created only when the node is a DrawingElement of kind 0.
			final AbstractLayoutNode layout = shape.createRender(frame != null && frame.kind == 0);
			if (layout == null) {
				return false;
			}
			for (layout.getTemplateBuilder().reset(); layout.getTemplateBuilder().moveNext();) {
				if (hasRenderable((LayoutBox4) layout.getTemplateBuilder().skipRemoved(), map) && map == null) {
					return true;
				}
			}
		} else if (shape.linkedFrom != null || shape.wrapper.isFlagged()) {
			if (map != null) {
				map.put(shape.wrapper.currentNode(), shape);
			}
			return true;
		}
		return false;
	}

	// Whether to force native rendering for shape (fallback).
	// @return Whether to force native rendering for shape (fallback).
	public final boolean requiresCompositing() {
		final ParagraphProps group = this.getFrameProperties().getGroup();
		// Only view mode 16 qualifies. Within it, layout in cell, a position relative to the
		// character or the line (3) or the active layout option triggers compositing.
		return ((AbstractLayoutNode) this.getParent().getParent()).getElementKind() == 16
				&& (this.getFrameProperties().visible || group.outlineLevel == 3 || group.pageBreakBefore == 3
						|| this.getLayoutSettings().isActive());
	}

	// Finds the outermost ancestor of kind 8 and tells whether its settings are enabled.
	public final boolean isOutermostGroupEnabled() {
		// The loop keeps climbing after each match, so group ends as the outermost kind-8
		// ancestor.
		if (!this.getOwner().isActive()) {
			return false;
		}
		BlockLayoutNode group = null;
		LayoutNode part = this;
		do {
			part = part.findAncestor(8);
			if (part != null) {
				group = (BlockLayoutNode) part;
				part = part.getParent2();
			}
		} while (part != null);
		return group != null && group.isFloating();
	}

	@Override
	public final int getContentHeight() {
		return DateParseHelper.toMilliseconds((float) this.wrapper.numericValue());
	}

	// The width of the content, the other half of the size that getContentHeight reads.
	public final int getContentWidth() {
		return DateParseHelper.toMilliseconds((float) this.wrapper.readDouble());
	}

	@Override
	public final boolean isEmptyContent() {
		return this.getFrameProperties().hidden;
	}

	@Override
	public final int getHeight2() {
		if (this.getFrameProperties().getGroup().borderType == 0) {
			return super.getHeight2();
		}
		final int height = this.getAscent();
		return this.getDescent() + height;
	}

	@Override
	public final int getAscent(final boolean ignoreLeading) {
		if (this.isHidden()) {
			return 0;
		}
		final int size = this.getContentHeight();
		final int height = size + this.getContentIndent();
		final int lineSpace = this.style.lineSpacing;
		// Content height plus base offset, minus line space, plus 2500 for a horizontal rule, minus
		// baseline shift, floored at 0. For example 1000 + 200 - 300 + 0 - 0 = 900.
		return Math.max(0, height - lineSpace + (this.getFrameProperties().hidden ? 2500 : 0) - this.getBaselineShift());
	}

	@Override
	public final boolean isTextLike() {
		return this.getParagraphProperties().isHidden();
	}

	@Override
	public final int getDescent() {
		if (this.isHidden()) {
			return 0;
		}
		final int size = this.getContentIndent();
		final int lineSpace = this.style.lineSpacing;
		final int height = size + lineSpace;
		final int behindtextOffset = this.getFrameProperties().hidden ? 2500 : 0;
		final int bottomDistance = height + behindtextOffset;
		// Base offset plus line space, plus 2500 for a horizontal rule, plus baseline shift, floored
		// at 0.
		return Math.max(0, this.getBaselineShift() + bottomDistance);
	}

	public final int getBaselineShift() {
		final NumericConstant frame = (this.wrapper instanceof NumericConstant
				? ((NumericConstant) this.wrapper)
				: null);
		// Applies only to a NumericConstant wrapper whose style format is non-empty. Otherwise the
		// shift is 0.
		if (frame != null && !this.getParagraphProperties().getBorderStyle().isEmpty()) {
			final int height = this.getContentHeight();
			final float blWidth = frame.result.getBaseline();
			final int contentHeight = DateParseHelper.toScaledMilli(this.style.getGlyphRun().getHeight() / 2.0f + blWidth);
			return height - contentHeight;
		}
		return 0;
	}

	@Override
	public final int getRawAscent() {
		// Applies only to a horizontal rule while the layout option is active. Otherwise it is 0.
		return (this.getFrameProperties().hidden && this.getLayoutSettings().isActive())
				? this.computeAscent(this.getLayoutSettings().ignoreLeading)
				: 0;
	}

	@Override
	public final int computeDescent() {
		return (this.getFrameProperties().hidden && this.getLayoutSettings().isActive())
				? super.computeDescent()
				: 0;
	}

	// Gets underlying node cached metric.
	// @return Underlying node cached height.
	@Override
	public final int getCachedExtent() {
		// A horizontal rule reports its parent's extent instead of its own.
		if (this.getFrameProperties().hidden) {
			this.getFrameProperties().getGroup();
			return this.getParent2().getAvailableWidth();
		}
		return DateParseHelper.toMilliseconds((float) this.wrapper.readDouble());
	}

	@Override
	public final int getExtraHeight() {
		return 5;
	}

	public final ValueReader getWrapper2() {
		return this.wrapper;
	}

	// The frame settings of the shape, read from its node when the span is made (see
	// ShapeAttributes.forNode).
	public final ShapeAttributes getFrameProperties() {
		if (this.getBorderLine() == null) {
			this.setBorderLine(ShapeAttributes.forNode(this.wrapper.currentNode()));
		}
		return this.getBorderLine();
	}

	// The frame settings, as the text box layout reads them (visible = layout in cell).
	public final ShapeAttributes getRootInfo() {
		return this.getFrameProperties();
	}

	// The frame settings under the name the float layout reads them by.
	public final ShapeAttributes getFormat() {
		return this.getFrameProperties();
	}

	// The frame settings, as the drawing of the shape reads them.
	public final ShapeAttributes getStyleContainer() {
		return this.getFrameProperties();
	}

	// The shape is laid out in the table cell it stands in (key 944), not placed from the page.
	public final boolean isAnchored() {
		return this.getFrameProperties().visible;
	}

	// The float settings of the shape.
	public final ParagraphProps getShape() {
		return this.getFrameProperties().getGroup();
	}

	public LayoutBox4(final Node2 node) {
		// -1 is the default z-index until one is assigned.
		this.zIndex = -1;
		this.wrapper = ValueReader.forNode(node);
		this.wrapper.setOwner(this);
		this.setBorderLine(ShapeAttributes.forNode(node));
	}

	// Gets value indicating whether shape is absolute.
	// @return Value indicating whether shape is absolute.
	@Override
	public final boolean isAbsolute() {
		return this.getTypeFlags() == 5121;
	}

	public static NoOffset DEFAULT_SOURCE;

	@Override
	public int getLength() {
		// Falls back to DEFAULT_SOURCE when the node is not Countable.
		return ((this.wrapper.currentNode() instanceof Countable)
				? ((Countable) this.wrapper.currentNode())
				: LayoutBox4.DEFAULT_SOURCE).getLength();
	}

	// Implements span copying.
	// @return Copied span.
	@Override
	public final Span3 copyNode() {
		final LayoutBox4 result = new LayoutBox4(this.wrapper.currentNode());
		result.setIndentLevel(this.getIndentLevel());
		result.zIndex = this.zIndex;
		result.setOwner(this.getOwner());
		// The copy shares the node but gets its own deep copy of the inner layout tree. Links,
		// layer and render cache are not copied here.
		if (this.innerLayer != null) {
			final TextRunLayout srcSurface = this.innerLayer;
			result.createRender(false);
			final TextRunLayout dstSurface = result.createRender(true);
			ChartWriter.copyTree(srcSurface, dstSurface);
			result.innerLayer = dstSurface;
		}
		this.copyPropertiesTo(result);
		return result;
	}

	@Override
	public final int getSpanKind() {
		return 25604;
	}

	@Override
	public final void remapLinks(final HashMap map, final Span3 parent) {
		super.remapLinks(map, parent);
		// Here parent is the source span and map goes from old span to new. A link is restored
		// only if its target was copied, and it is set in both directions.
		final LayoutBox4 to = ((LayoutBox4) parent).linkedTo;
		if (to != null) {
			final Object newNode = map.get(to);
			if (newNode != null) {
				this.linkedTo = (LayoutBox4) newNode;
				this.linkedTo.linkedFrom = this;
			}
		}
	}

	static {
		DEFAULT_SOURCE = new NoOffset();
	}
}
