package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.Rect2;
import java.util.HashMap;

/**
 * Represents a shape layout.
 */
public final class ShapeLayoutHandler extends TextSegment
{
	public ShapeLayoutHandler(LayoutNode node)
	{
		super(node, null);

		offset = 0;
	}

	public ShapeLayoutHandler(LayoutNode node, long layoutOffset)
	{
		super(node, null);

		offset = layoutOffset;
	}

	@Override
	public final void accept(NodeVisitor2 visitor)
	{
		visitor.visit(this);
	}

	@Override
	public final boolean isValid()
	{
		// Valid only when the base style's value reader is locked; otherwise false without
		// consulting the base class.
		if (ValueReader.forNode(((LayoutBox4) element).getBaseStyle()).isLocked())
			return super.isValid();
		return false;
	}

	@Override
	public final long packPosition()
	{
		// Shapes in the line use the base size; a floating one stands where its float is, with its
		// height above the baseline, in thousandths, added to the top, so 2500 adds 2.5.
		if (!getBox().getShape().isFloating())
			return super.packPosition();
		long location = DateParseHelper.packFixedPoint(LayoutNode7.resolveNode(getBox()).getArea().origin());
		float top = DateParseHelper.highFloat(location) + (float) getBox().getAscent() / 1000;
		return DateParseHelper.packFloats(Float.intBitsToFloat((int) location), top);
	}

	@Override
	public final Rect2 getBounds2()
	{
		if (isPositioned())
		{
			// Box values are in thousandths and divided by 1000; a box starting 3000 before the
			// line (left -3000) gets a top of 3.
			int left = getBox().getLeft2();
			int width = getBox().getWidth();
			if (hasPadding())
				width = ((LayoutBox2) getBox().getParent2()).getAvailableWidth();
			int height = getBox().getHeight();
			// An overflowing box takes the container width minus left as its height.
			if (hasLeftOverflow())
				height = ((LayoutBox2) getBox().getParent2()).width - left;
			int top = left < 0 ? -left : 0;
			int x = 0;
			Rect2 bounds = new Rect2((float) x / 1000, (float) top / 1000, (float) width / 1000,
					(float) height / 1000);
			return bounds;
		}
		return Rect2.EMPTY;
	}

	/**
	 * The span of the shape that this item draws.
	 */
	public final LayoutBox4 getBox()
	{
		return (LayoutBox4) element;
	}

	public final Node2 getNode()
	{
		return ((LayoutBox4) element).getBaseStyle();
	}

	/**
	 * Lays out the node with its own render flags and returns the resulting shape layout.
	 */
	public static ShapeTransform2 layoutNode(LayoutBox4 textNode)
	{
		ShapeLayoutHandler handler = new ShapeLayoutHandler(textNode);
		handler.layoutShape(textNode.getOptions());
		return handler.shapeLayout;
	}

	/**
	 * Only the scale and skew of an existing transform are kept; its translation is dropped before
	 * the optional rotation and the origin shift.
	 */
	public final void applyTransform(CloneableDictionary result, boolean rotate)
	{
		if (result == null)
			return;
		AffineTransform current = result.parent;
		if (current == null)
			result.parent = new AffineTransform();
		else
			result.parent = new AffineTransform(current.scaleX, current.skewY, current.skewX, current.scaleY, 0.0f, 0.0f);

		boolean rotated = false;
		if (rotate)
		{
			float angle = DocumentWriterHelper.computeRotation(((LayoutBox4) element).getBaseStyle());
			// An angle of 0 skips the rotation, so the origin offsets are not swapped.
			if (angle != 0)
			{
				long center = BrushWriter.centerPoint(shapeLayout.origin);
				int centerBits = (int) center;
				result.parent.preTranslate(-Float.intBitsToFloat(centerBits), -DateParseHelper.highFloat(center), 1);
				result.parent.preRotate(-angle, 1);
				result.parent.preTranslate(DateParseHelper.highFloat(center), Float.intBitsToFloat(centerBits), 1);
				rotated = true;
			}
		}

		// A rotated shape swaps the offsets of its origin.
		float dx = -(rotated ? shapeLayout.origin.y : shapeLayout.origin.x);
		float dy = -(rotated ? shapeLayout.origin.x : shapeLayout.origin.y);

		result.parent.preTranslate(dx, dy, 1);
	}

	/**
	 * Types 17 and 18 lay out drawing shapes, 33 returns a cached rendering, any other type
	 * throws; every exception is rethrown wrapped in RuntimeException.
	 */
	public final CloneableDictionary layoutShape(RenderOptions2 flags)
	{
		try
		{
			int nodeType = ((LayoutBox4) element).getBaseStyle().getNodeType();
			switch (nodeType)
			{
				case 17:
				case 18:
					DrawingElement baseShape = (DrawingElement) ((LayoutBox4) element).getBaseStyle();
					if (baseShape.kind == 1)
					{
						TextBoxLayout textBox = null;
						// A text box layout is built for every shape but a horizontal rule, which
						// holds no text; a rule's renderer gets null.
						if (!((LayoutBox4) element).isEmptyContent())
						{
							textBox = new TextBoxLayout((LayoutBox4) element);
							textBox.layoutCache = flags;
						}
						// The full width a rule's percent width takes: the container's available
						// width in thousandths; 1500 gives 1.5, and zero or below leaves
						// input.scale unchanged.
						float scale = element.getParent2().getAvailableWidth() / 1000.0f;

						DrawingElement drawing = (DrawingElement) ((LayoutBox4) element).getBaseStyle();
						Document3 document = drawing.getDocument();
						ShapeTransform2 input = new ShapeTransform2(drawing);
						input.packedPoint = 0L;
						if (scale > 0.0f)
							input.scale = scale;
						shapeLayout = input;

						Document2 ownerDocument = (Document2) ((LayoutBox4) element).getBaseStyle().getDocument();
						HashMap shapeCache = ownerDocument.getShapeCache();

						ShapeRenderer2 renderer = new ShapeRenderer2(textBox, document.dataSource, shapeCache);
						// Everything is rendered when the flags ask for it or the type-22 iterable
						// over the drawing is empty.
						CloneableDictionary result = renderer.renderNode(shapeLayout, flags.renderAll
								|| !(new NodeIterable<DrawingElement>(drawing, 22, true).getCount() > 0));

						applyTransform(result, shapeLayout.shape.isInline());
						return result;
					}
					else
					{
						TextBoxLayout textBox = null;
						if (!((LayoutBox4) element).isEmptyContent())
						{
							textBox = new TextBoxLayout((LayoutBox4) element);
							textBox.layoutCache = flags;
						}
						int renderMode;
						// Modes 1 and 2 pass through; any other mode renders as 0.
						switch (flags.mode)
						{
							case 2:
								renderMode = 2;
								break;
							case 1:
								renderMode = 1;
								break;
							default:
								renderMode = 0;
								break;
						}
						Document2 ownerDocument = (Document2) ((LayoutBox4) element).getBaseStyle().getDocument();
						HashMap shapeCache = ownerDocument.getShapeCache();

						DmlShapeRenderer renderer = new DmlShapeRenderer(ownerDocument.dataSource, renderMode, textBox, shapeCache);

						shapeLayout = new ShapeTransform2((DrawingElement) ((LayoutBox4) element).getBaseStyle());
						boolean renderAll = flags.renderAll
								|| !(new NodeIterable<DrawingElement>(shapeLayout.shape, 22, true).getCount() > 0);
						CloneableDictionary result = renderer.renderShape(shapeLayout, renderAll);
						applyTransform(result, ((DrawingElement) ((LayoutBox4) element).getBaseStyle()).properties.hasRotation());
						return result;
					}
				case 33:
					return ((NumericConstant) ((LayoutBox4) element).wrapper).result
							.commands;
				default:
					throw new IllegalStateException("Unexpected node type.");
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public final boolean hasLeftOverflow()
	{
		int left = getBox().getLeft2();
		int right = left + getBox().getWidth();
		Node2 baseNode = getNode();
		DrawingElement shape = baseNode instanceof DrawingElement ? (DrawingElement) baseNode : null;
		// Only shape type 75 with markupKind 0, wrap mode 0 and a left- or right-aligned frame
		// qualifies, outside tables and multi-column containers, and only when it passes either
		// container edge.
		boolean isCandidate = (shape != null && shape.kind == 0 && shape.getShapeType() == 75)
				&& getBox().getShape().borderType == 0
				&& (getFrameSettings().isLeftAligned() || getFrameSettings().isRightAligned());
		boolean inTable = ((LayoutBox2) getBox().getParent2()).isTable()
				|| (((LayoutBox2) getBox().getParent2()).getColumnCount() > 1);
		return isCandidate && !inTable && (left < 0 || right > ((LayoutBox2) getBox().getParent2()).width);
	}

	/**
	 * The frame settings of the paragraph the shape stands in (a framed paragraph holding a
	 * picture is positioned by them).
	 */
	public final ParagraphProps getFrameSettings()
	{
		return ((StyleRecord) getBox().getBox().style).getBorderStyle();
	}

	public final boolean hasPadding()
	{
		// A horizontal rule is drawn across the room its line leaves, when there is any.
		return ((LayoutBox2) getBox().getParent2()).getAvailableWidth() > 0 && getBox().isEmptyContent();
	}

	public final boolean isPositioned()
	{
		return hasLeftOverflow() || hasPadding();
	}

	/**
	 * The layout info of a shape.
	 */
	public ShapeTransform2	shapeLayout;

	public long				offset	= 0;
}
