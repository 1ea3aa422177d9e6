package app.render;

import app.core.HashUtil;
import app.core.ImageFormats;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PageBox;
import app.core.Rect2;
import app.core.StringUtil;
import doc.util.Strings;

public abstract class DrawingElement extends ParentNode<Node2> implements Drawable, PathMarker, Countable, LayoutState {

	public PropertyBag2 properties = new PropertyBag2();

	public CssStyle overrides = new CssStyle();

	public StyleWrapper textBody;

	public BaseElement parentElement;

	public StyleAccessor geometry;

	public int pendingFlags;

	public long cachedSize = 0;

	public long cachedPosition = 0;

	public int marks;

	public long styleId;

	public boolean dirty;

	/** The id of this shape's own text box (txbx), 0 when none; groupDepth and marks are the id and
	 * place in the chain of the text box whose story this shape continues (linkedTxbx). */
	public int childCount;

	public int groupDepth;

	public byte kind;

	public DrawingElement(Document3 context, byte kind) {
		super(context);
		this.kind = kind;
		// Without a context, the fill mode keeps its property default.
		if (context != null) {
			setFillMode(context.nextId());
		}
	}

	@Override
	@Deprecated
	public void removeAt2(int id) {
		final CssStyle style = overrides;
		// The style is marked dirty even when id is absent.
		style.markDirty();
		int idx = style.indexOf(id);
		if (idx >= 0) {
			style.removeAt(idx);
		}
	}

	public final void setPriority(final int value) {
		properties.setOwn(138, value);
	}

	/**
	 * Sets this shape's size from the given dimensions, scaled down to fit the
	 * available space when it does not fit.
	 *
	 * @param maxW requested width
	 * @param maxH requested height
	 */
	public final void fitToBounds(double maxW, double maxH) {
		Point2D bounds = ChartWriter.resolveSize(this, maxW, maxH);
		boolean needsScale = false;
		// The fit checks run only when both requested dimensions are -1 and the shape has a
		// parent. Otherwise needsScale stays false, and the fixed 1584 box below still caps both
		// axes.
		if (MathUtil.isEqualDouble(maxW, -1.0) && MathUtil.isEqualDouble(maxH, -1.0)) {
			Point2D size = ChartWriter.resolveSize(this, maxW, maxH);
			if (getParentNode() != null) {
				if (size.x >= 1584.0 || size.y >= 1584.0) {
					needsScale = true;
				} else {
					CellRef mc = (CellRef) getAncestor(7);
					if (mc != null) {
						CssWidth cssWidth;
						needsScale = !mc.getSection().getParentSprite().isFixedLayout()
								&& (cssWidth = mc.getSectionCache().getLineStyle()).hasValue()
								&& size.x > cssWidth.getValue();
					} else {
						Point2D labelBounds = ChartWriter.computeLabelBounds(this);
						needsScale = (size.x > labelBounds.x || size.y > labelBounds.y)
								&& !labelBounds.isEmpty();
					}
				}
			}
		}

		Point2D fitTo;
		if (needsScale) {
			fitTo = new Point2D();
			final DrawingElement son = (PictureShape2) getAncestor(18);
			final CellRef mc = (CellRef) getAncestor(7);
			// A type 18 picture child takes precedence over the type 7 handler, which takes
			// precedence over the label bounds.
			if (son != null) {
				fitTo.x = son.getWidth();
				fitTo.y = son.getHeight();
			} else if (mc != null) {
				PropertyAccessor4 tablePosition = mc.getSectionCache();
				tablePosition.getLineStyle().hasValue();

				// The fit width is the page width less both margins, with the height capped at
				// 1584.
				fitTo.x = tablePosition.getLineStyle().getValue() - tablePosition.getSpacingAfter()
						- tablePosition.getLineSpacing();
				fitTo.y = 1584.0;
			} else {
				Point2D labelBounds = ChartWriter.computeLabelBounds(this);

				if (!labelBounds.isEmpty()) {
					fitTo = labelBounds;
				}
			}
		} else {
			// Without a more specific target, both axes are still capped at 1584.
			fitTo = new Point2D(1584.0, 1584.0);
		}

		// Scaling happens only when the shape exceeds the fit box on at least one axis. A shape
		// that already fits is never enlarged, and an empty fit box leaves the resolved size as
		// is.
		if (!fitTo.isEmpty() && !(bounds.x <= fitTo.x && bounds.y <= fitTo.y)) {
			Point2D resizeRatio = new Point2D();
			double ratioX = bounds.x / fitTo.x;
			double ratioY = bounds.y / fitTo.y;
			// The axis with the larger overshoot is pinned to the fit box, and the other axis
			// keeps the aspect ratio. For example, bounds 3000 x 1000 against a box of 1500 x 1584
			// give ratios 2.0 and about 0.63, so the result is 1500 x 500.
			if (ratioX > ratioY) {
				resizeRatio.y = ratioY / ratioX * fitTo.y;
				resizeRatio.x = fitTo.x;
			} else {
				resizeRatio.x = ratioX / ratioY * fitTo.x;
				resizeRatio.y = fitTo.y;
			}

			bounds = resizeRatio;
		}

		setWidth(bounds.x, false);
		setHeight(bounds.y, false);
	}

	public final ParentNode getContainerPage() {
		// The container comes only from override 790. A missing state or an unset container both
		// give null.
		CloneableProperty states = (CloneableProperty) overrides.getOwn(790);
		if (states != null) {
			ParentNode contSection = states.content;
			if (contSection != null) {
				return contSection;
			}
		}
		return null;
	}

	public final void setLevel(final int value) {
		properties.setOwn(4155, value);
	}

	public final void setLocked(boolean value) {
		properties.setOwn(945, value);
	}

	public final int getBaseLevel() {
		// Kind 0 takes its level from a Element3 parent element, or 0 for any other parent
		// element. Other kinds read effective property 136.
		if (kind == 0) {
			final Element3 shape = parentElement instanceof Element3 ? (Element3) parentElement : null;
			return shape != null
					? ChartWriter.mapAlignment(shape.getShapeInfo().getRotation(), shape.locked)
					: 0;
		}
		return (Integer) properties.getOrDefault(136);
	}

	public StyledBox getPage() {
		ParentNode parent = getParentNode();
		return parent instanceof StyledBox ? (StyledBox) parent : null;
	}

	/**
	 * Binds this node to its owning {@link BaseElement} and routes geometry
	 * accessors through it.
	 *
	 * @param container the element that will reference this node
	 */
	public final void setContainer(BaseElement container) {
		// All three links are set together. The container points back at this node and becomes
		// both parentElement and the geometry accessor, replacing any default accessor.
		container.engine = this;
		this.parentElement = container;
		this.geometry = container;
	}

	public final void setRawHeight(double height) {
		StyleAccessor accessor = getAccessor();
		accessor.setHeight(height, false);
	}

	
	public final void setRawWidth(double width) {
		StyleAccessor accessor = getAccessor();
		accessor.setWidth(width, false);
	}

	/**
	 * Maps a local coordinate to the root element using the enclosing groups' coordinate spaces.
	 */
	public final long toRootCoordinates(long localPt) {
		Node2 group = getParentNode();
		// Each enclosing DrawingElement applies its transform, innermost first. The walk stops at
		// the first ancestor that is not a DrawingElement.
		while (group instanceof DrawingElement) {
			DrawingElement shapeGroup = (DrawingElement) group;

			// The low 32 bits of localPt hold X as float bits. Each group's coordinate origin is
			// subtracted before scaling and before the group's own X/Y offset is added.
			float localX = Float.intBitsToFloat((int) localPt) - (int) shapeGroup.getPackedCoordOrigin();
			float localY = Strings.unpackY(localPt) - (int) (shapeGroup.getPackedCoordOrigin() >> 32);

			// Scale for Non-1:1 coordinate space
			if (!MathUtil.isEqualDouble((int) shapeGroup.getPackedCoordSize(), 0.0))
				localX = (float) (shapeGroup.getWidth() / (int) shapeGroup.getPackedCoordSize() * localX);

			// A zero coordinate height leaves Y unscaled, as with width above, so no division by
			// zero occurs.
			if (!MathUtil.isEqualDouble((int) (shapeGroup.getPackedCoordSize() >>> 32), 0.0))
				localY = (float) (shapeGroup.getHeight() / (int) (shapeGroup.getPackedCoordSize() >>> 32) * localY);

			// For example, take a group at X 100 with width 200, coordinate width 1000 and origin
			// 0. It maps local X 500 to 500 * 200 / 1000 + 100 = 200.
			localPt = Strings.packFloats(localX + (float) shapeGroup.getX(), localY + (float) shapeGroup.getY());

			group = shapeGroup.getParentNode();
		}
		return localPt;
	}

	/**
	 * Expands a rectangle outward by this shape's inset values.
	 *
	 * @param rect rectangle
	 * @return the expanded rectangle
	 */
	public final Rect2 applyMargins(Rect2 rect) {
		// Each inset is its property value / 12700, pushed outward. An inset of 12700 on every
		// side grows a 10 x 10 rect to 12 x 12, starting one unit up and to the left.
		float left = rect.x - (float) ((Integer) getPropertyValue(
				4143)
				/ 12700.0);

		float top = rect.y - (float) ((Integer) getPropertyValue(
				4144)
				/ 12700.0);

		float right = rect.getRight() + (float) ((Integer) getPropertyValue(
				4145)
				/ 12700.0);

		float bottom = rect.getBottom() + (float) ((Integer) getPropertyValue(
				4146)
				/ 12700.0);

		return Rect2.of(left, top, right, bottom);
	}

	public final Rect2 getBounds() {
		Rect2 nr = toAbsoluteRect(new Rect2((float) getX(),
				(float) getY(),
				(float) getWidth(),
				(float) getHeight()));
		return nr;
	}

	/** The shape's box in its parent's coordinates, before {@link #toAbsoluteRect}. */
	public final Rect2 getInnerBounds() {
		return new Rect2((float) getX(), (float) getY(), (float) getWidth(), (float) getHeight());
	}

	public final long computeStateHash() {
		// Each field is folded in by multiplying by 16777619 and then XOR-ing, with int arithmetic
		// wrapping silently. The field order is part of the result, so reordering or inserting a
		// field changes every hash.
		int h = exportAs(70).hashCode() ^ 0x50c5d1f;
		h = h * 16777619 ^ getDescription().hashCode();
		h = h * 16777619 ^ getName().hashCode();
		h = h * 16777619 ^ getTitle().hashCode();
		h = h * 16777619 ^ getTypeName().hashCode();
		h = h * 16777619 ^ getLabel().hashCode();
		h = h * 16777619 ^ getRotationTag();
		h = h * 16777619 ^ HashUtil.hashDouble(getWidth());
		h = h * 16777619 ^ HashUtil.hashDouble(getHeight());
		h = h * 16777619 ^ HashUtil.hashBoolean(isAnchorLocked());
		h = h * 16777619 ^ HashUtil.hashBoolean(isRendered());
		h = h * 16777619 ^ HashUtil.hashBoolean(isSelectable());
		h = h * 16777619 ^ HashUtil.hashDouble(getX());
		h = h * 16777619 ^ HashUtil.hashDouble(getY());
		h = h * 16777619 ^ HashUtil.hashDouble(getX() + getWidth());
		h = h * 16777619 ^ HashUtil.hashDouble(getY() + getHeight());
		h = h * 16777619 ^ HashUtil.hashDouble(getInsetTop());
		h = h * 16777619 ^ HashUtil.hashDouble(getInsetBottom());
		h = h * 16777619 ^ HashUtil.hashDouble(getInsetLeft());
		h = h * 16777619 ^ HashUtil.hashDouble(getInsetRight());
		h = h * 16777619 ^ getWidthValue2();
		// The int result is sign-extended into the long return value.
		return h;
	}

	/**
	 * Returns the packed width and height. When either is zero, uses the picture's size
	 * if both are zero, otherwise 216 points each.
	 */
	public final long getEncodedSize() {
		double width = getWidth();
		double height = getHeight();
		// If only one dimension is zero, both become 216 even when a picture exists; 0 x 50 gives
		// 216 x 216.
		if (MathUtil.isZero(width) || MathUtil.isZero(height)) {
			PageBox info = getPictureInfo();
			if (info != null && MathUtil.isZero(width) && MathUtil.isZero(height)) {
				width = info.width;
				height = info.height;
			} else {
				// Standard size: 3 inches (216pts)
				width = 216;
				height = 216;
			}
		}
		return Strings.packSize((float) width, (float) height);
	}

	/** Decodes the embedded picture dimensions, or null if none. */
	public final PageBox getPictureInfo() {
		final PictureShape2 pic = this instanceof PictureShape2 ? (PictureShape2) this : null;
		if (pic != null && pic.isShadowWrapped()) {
			final PictureShape bd = pic.getShadow();
			// A linked picture with no stored bytes is read from its source. No bytes means the
			// result is null.
			final byte[] src = bd.isLinkOnly() ? bd.findPictureBytes() : bd.getRawBytes();
			if (src != null) {
				return ImageFormats.decodeImageBytes(src);
			}
		}
		return null;
	}

	
	/**
	 * Removes a property value associated with the specified property ID.
	 *
	 * @param id the property identifier to remove
	 *
	 */
	@Deprecated
	public void removeProperty(int id) {
		final PropertyBag2 bag = properties;
		// The bag is marked dirty even when id is absent.
		bag.markDirty();
		int idx = bag.indexOf(id);
		if (idx >= 0) {
			bag.removeAt(idx);
		}
	}

	/**
	 * Applies the relative position and size values (stored in thousandths) of this
	 * top-level shape, measured against the page metrics of its child of type 2.
	 */
	public final void applyAnimationValues() {
		// Only shapes outside a group take relative values, and for kind 0 only when the parent
		// element is positioned. Without a type 2 child there are no page metrics to measure
		// against.
		if (!isTopLevel()) {
			return;
		}
		if (kind == 0 && !parentElement.isEnabled()) {
			return;
		}
		final StyleNode anim = (StyleNode) getAncestor(2);
		if (anim == null) {
			return;
		}

		final PageMetrics set = anim.getMetrics();

		// Position values are thousandths of a base length: 250 against a page width of 612 gives
		// X 153. The value -10001 leaves X unchanged.
		Object rawWidth = properties.getRaw(1986);
		if (rawWidth != null) {
			Integer widthVal = (Integer) rawWidth;
			if (widthVal != -10001) {
				double ratio = widthVal / 1000.0;
				// Render modes other than those listed leave X unchanged, but the kind 0 inset
				// below is still added to it.
				switch (getRenderMode()) {
				case 0:
					setX(set.getPageWidth() * ratio);
					break;
				case 1:
					setX(set.getTextWidth() * ratio);
					break;
				case 4:
				case 7:
					setX(set.getLeftMargin() * ratio);
					break;
				case 5:
				case 6:
					setX(set.getRightMargin() * ratio);
					break;
				}
				// For kind 0, the left inset (property 4143 / 12700) is added after positioning;
				// 25400 shifts X by 2.0.
				if (kind == 0) {
					double left = (Integer) getPropertyValue(4143)
							/ 12700.0;
					if (!MathUtil.isZero(left)) {
						setX((getX() + left));
					}
				}
			}
		}

		// With a type 5 child, the vertical position is not touched at all.
		if (getAncestor(5) == null) {
			Object rawHeight = properties.getRaw(1987);
			if (rawHeight != null) {
				Integer heightVal = (Integer) rawHeight;
				if (heightVal != -10001) {
					double ratio = heightVal / 1000.0;
					switch (getStretchMode()) {
					case 0:
						setY(set.getPageHeight() * ratio);
						break;
					case 1:
						setY(set.getTextHeight() * ratio);
						break;
					case 4:
						setY(set.getTopMargin() * ratio);
						break;
					case 5:
						setY(set.getBottomMargin() * ratio);
						break;
					case 6:
					case 7:
						setY(set.getTopMargin() * ratio);
						break;
					}
					if (kind == 0) {
						double top = (Integer) getPropertyValue(4144)
								/ 12700.0;
						if (!MathUtil.isZero(top)) {
							setY((getY() + top));
						}
					}
				}
			}
		}

		// The width step reads only this shape's own value, not defaults. A ratio of zero or below
		// keeps the current width.
		if (!this.supportsChildren()) {

			Object rawWidth2 = getRawProperty(1984);
			if (rawWidth2 != null) {

				Integer widthVal = (Integer) rawWidth2;
				double ratio = widthVal / 1000.0;
				if (ratio <= 0.0) {

				} else {
					double w = getWidth();

					Integer baseInt = (Integer) getPropertyValue(1988);

					// Property 1988 selects the base length. Unmatched values keep the current
					// width, which still goes through the inset and abs steps below.
					switch (baseInt) {

					case 0:
						double baseWidth0 = set.getPageWidth();
						w = ratio * baseWidth0;
						break;

					case 1:
						double baseWidth1 = set.getTextWidth();
						w = ratio * baseWidth1;
						break;

					case 2:
						double baseWidth2 = set.getLeftMargin();
						w = ratio * baseWidth2;
						break;

					case 3:
					case 4:
						double baseWidth3 = set.getRightMargin();
						w = ratio * baseWidth3;
						break;

					case 5:
						double baseWidth4 = set.getLeftMargin();
						w = ratio * baseWidth4;
						break;
					}

					if (kind == 0) {

						double leftPad = (Integer) getPropertyValue(4143) / 12700.0;

						double rightPad = (Integer) getPropertyValue(4145) / 12700.0;

						// Kind 0 subtracts both horizontal insets with a floor of 0.75; 100 less 2
						// and 3 gives 95. When both insets are zero, the width is left as is.
						if (!MathUtil.isZero(leftPad) || !MathUtil.isZero(rightPad)) {

							double w2 = w - leftPad - rightPad;

							w = Math.max(0.75, w2);
						}
					}

					w = Math.abs(w);

					// When turned a quarter, the width runs vertically on the page, so it is
					// written to the height instead.
					if (isQuarterTurned()) {

						setHeight(w, false);
					} else {
						setWidth(w, false);
					}
				}
			}
		}

		// Height is applied even when the width is fixed. It mirrors the width step, using base
		// property 1989 and the vertical insets.
		Object rawHeight2 = getRawProperty(1985);
		if (rawHeight2 != null) {

			Integer heightVal = (Integer) rawHeight2;
			double ratio = heightVal / 1000.0;
			if (ratio <= 0.0) {

			} else {
				double h = getHeight();

				Integer baseInt = (Integer) getPropertyValue(1989);

				switch (baseInt) {

				case 0:
					double baseHeight0 = set.getPageHeight();
					h = ratio * baseHeight0;

					break;

				case 1:
					double baseHeight1 = set.getTextHeight();
					h = ratio * baseHeight1;

					break;

				case 2:
					double baseHeight2 = set.getTopMargin();
					h = ratio * baseHeight2;

					break;

				case 3:
					double baseHeight3 = set.getBottomMargin();
					h = ratio * baseHeight3;

					break;

				case 4:
					double baseHeight4 = set.getTopMargin();
					h = ratio * baseHeight4;

					break;
				case 5:
					double baseHeight5 = set.getTopMargin();
					h = ratio * baseHeight5;

					break;
				}

				if (kind == 0) {
					double peaktop = (Integer) getPropertyValue(4144) / 12700.0;

					double bottomAxis = (Integer) getPropertyValue(4146) / 12700.0;

					if (!MathUtil.isZero(peaktop) || !MathUtil.isZero(bottomAxis)) {

						double h2 = h - peaktop - bottomAxis;

						h = Math.max(0.75, h2);
					}

				}

				h = Math.abs(h);

				// As with width, a quarter turn writes the height value to the width.
				if (isQuarterTurned()) {
					setWidth(h, false);
				} else {

					setHeight(h, false);
				}
			}

		}

	}

	/**
	 * Sets the name of this shape; an empty name removes it.
	 *
	 * @param name the shape name
	 */
	public void setName(final String name) {
		// An empty name removes key 898, so getName falls back to the default instead of returning
		// a stored empty string.
		if (StringUtil.isNonEmpty(name)) {
			properties.setOwn(898, name);
		} else {
			removeProperty(898);
		}
	}

	/**
	 * Walks up the parent shapes until one is top-level.
	 *
	 * @return the first top-level shape in the chain, or null if the chain leaves
	 *         the shapes before reaching one
	 */
	public final DrawingElement findTopLevelGroup() {
		DrawingElement node = this;

		while (node != null && !node.isTopLevel()) {
			ParentNode parent = node.getParentNode();
			node = parent instanceof DrawingElement ? (DrawingElement) parent : null;
		}
		return node;
	}

	public void setSortOrder(int order) {
		properties.setOwn(911, order);
	}

	public final boolean hasDescendantVisible() {
		// A type 18 node checks only itself. Otherwise, any picture-based type 18 descendant makes
		// this true.
		if (this.getNodeType() == 18)
			return isPictureBased();
		NodeIterable shapes = new NodeIterable<>(this, 18, true);
		NodeIterator iterator = new NodeIterator<>(shapes);
		while (iterator.hasNext()) {
			if (((PictureShape2) iterator.next()).isPictureBased())
				return true;
		}
		return false;
	}

	@Override
	@Deprecated
	public void clear2() {
		overrides.clearAll();
	}

	public final void setFillMode(int value) {
		properties.setOwn(4124, value);
	}

	public void setX(double x) {
		properties.setOwn(4129, x);
	}

	public void setRenderMode(int value) {
		properties.setOwn(912, value);
	}

	public final DrawingElement getParentShape() {
		DrawingElement groupShape = null;

		// Only the container's first child is examined, and only if it is a DrawingElement.
		ParentNode page = getContainerPage();
		if (page != null) {
			Node2 child = getContainerPage().getFirstChild();
			groupShape = child instanceof DrawingElement ? (DrawingElement) child : null;
		}
		return groupShape;
	}

	public void setStretchMode(int value) {
		properties.setOwn(914, value);
	}

	public final long[] getPolygonPoints() {
		final PositionPoint[] points = (PositionPoint[]) getPropertyValue(
				899);
		return DocumentWriterHelper.evaluateCornerPositions(points, null);
	}

	@Deprecated
	public Object getFallbackProperty(int id) {
		// Lookup order is the shape type's own value, then its default. The bag-wide default is
		// used only when the type has no definition.
		AttributeContainer def = ShapeTypeCache.getShape(getShapeType());
		if (def != null) {
			Object result = def.getOwn(id);
			if (result == null)
				result = def.getDefault(id);
			return result;
		}

		return PropertyBag2.lookupValue(id);
	}

	public void setTitle(String value) {
		properties.setOwn(4120, value);
	}

	@Deprecated
	public Object getPropertyValue(
			int id) {
		// A null own value falls through to the fallback, so a stored null cannot be told apart
		// from an absent property.
		Object result = properties.getOwn(id);
		if (result == null) {
			return getFallbackProperty(id);
		} else {
			return result;
		}

	}

	public void setY(double y) {
		properties.setOwn(4130, y);
	}

	public void setWidthValue2(int value) {
		properties.setOwn(4097, value);
	}

	public void setRotationTag(int value) {
		properties.setOwn(4154, value);
	}

	public static String combineTitleAndDescription(String title, String description) {
		// With no title, the description is returned unchanged. Title "A" with description "B"
		// gives "Title: A - Description: B", and a title alone gives "Title: A".
		if (StringUtil.isNonEmpty(title)) {
			String titleText = MessageFormatter.format("Title: {0}", title);
			if (StringUtil.isNonEmpty(description)) {
				description = MessageFormatter.format("{0} - Description: {1}", titleText, description);
			} else {
				description = titleText;
			}
		}
		return description;
	}

	@Deprecated
	public Object getRawProperty(int id) {
		return properties.getOwn(id);
	}

	public final int getCoordOriginX() {
		return getAccessor().getCoordOriginX();
	}

	public final boolean isHostControl() {
		return getShapeType() == 201;
	}

	@Override
	@Deprecated
	public RevisionInfo getStyleRevision() {
		return overrides.getFillStyle();
	}

	public double getInsetBottom() {
		return (Integer) getPropertyValue(903) / 12700.0;
	}

	public final int getCoordHeight() {
		return getAccessor().getCoordHeight();
	}

	public int getWrapType() {
		return (Integer) getPropertyValue(4097);
	}

	public void setWrapType(int value) {
		properties.setOwn(4097, value);
	}

	public double getInsetLeft() {
		return (Integer) getPropertyValue(900) / 12700.0;
	}

	public final int getCoordWidth() {
		return getAccessor().getCoordWidth();
	}

	public final PropertyBag2 getProperties() {
		return properties;
	}

	public double getInsetRight() {
		return (Integer) getPropertyValue(902) / 12700.0;
	}

	public final boolean hasTextWrap() {
		return getWrapType() != 3;
	}

	public double getInsetTop() {
		return (Integer) getPropertyValue(901) / 12700.0;
	}

	public int getLayer() {
		// The z-order (4154): shapes with a higher value are drawn over those with a lower one.
		return (Integer) getPropertyValue(4154);
	}

	@Override
	@Deprecated
	public int getLength() {
		return getRotationTag();
	}

	@Override
	public Node2 cloneNode(boolean deep, PairVisitor context) {
		DrawingElement copy = (DrawingElement) super.cloneNode(deep, context);
		// The clone receives the bags returned by copy() rather than the source's bag references.
		copy.properties = (PropertyBag2) properties.cloneAttributes();
		copy.overrides = (CssStyle) overrides.cloneAttributes();
		// textBody and geometry are bound to the source node, so the clone drops them.
		// getStyleWrapper and getAccessor rebuild them for the copy, unless setContainer below
		// links a cloned element.
		copy.textBody = null;
		copy.geometry = null;
		BaseElement element = parentElement;
		if (element != null) {
			copy.setContainer(element.copyWith(deep, context));
		}
		return copy;
	}

	public StyleWrapper getStyleWrapper() {
		if (textBody == null) {
			textBody = new StyleWrapper(this, getDocument());
		}
		return textBody;
	}

	public final void setCoordWidth(int value) {
		getAccessor().setCoordWidth(value);
	}

	public String getName() {
		return (String) getPropertyValue(898);
	}

	public final void setCoordOriginY(int value) {
		getAccessor().setCoordOriginY(value);
	}

	public double getHeight() {
		return (Double) getPropertyValue(4132);
	}

	public final void setCoordOriginX(int value) {
		getAccessor().setCoordOriginX(value);
	}

	public final boolean isAllowOverlap() {
		return (Boolean) getPropertyValue(958);
	}

	public final void setCoordHeight(int value) {
		getAccessor().setCoordHeight(value);
	}

	public int getSortOrder() {
		return (Integer) getPropertyValue(911);
	}

	public final void setOverrides(CssStyle value) {
		this.overrides = value;
	}

	public final int getShapeId() {
		return (Integer) getPropertyValue(4124);
	}

	/**
	 * Sets the height of this shape through the geometry accessor.
	 *
	 * @param h the height
	 * @param f flag passed on to the accessor
	 */
	public final void setHeight(double h, boolean f) {
		getAccessor().setHeight(h, f);
	}

	@Override
	@Deprecated
	public CssStyle getRootBox() {
		return overrides;
	}

	/**
	 * Returns the X position of this shape.
	 *
	 * @return the X position of this shape
	 */
	public double getX() {
		return ((Double) getPropertyValue(4129));
	}

	public final void setWidth(double value, boolean override) {
		getAccessor().setWidth(value, override);
	}

	@Override
	@Deprecated
	public StyledBox getStyleSheet() {
		return getPage();
	}

	public int getRenderMode() {
		return ((Integer) getPropertyValue(912));
	}

	public int getStretchMode() {
		return ((Integer) getPropertyValue(914));
	}

	/** The vertical alignment (property 913), the counterpart of getSortOrder's 911. */
	public int getVerticalAnchor() {
		return ((Integer) getPropertyValue(913));
	}

	/**
	 * Returns the rotation of this shape.
	 *
	 * @return the rotation of this shape
	 */
	public double getRotation() {
		return getAccessor().getRotation();
	}

	public final void setPackedSizeChecked(long value) {
		// The low 32 bits are the width and the high 32 bits the height. Either half being
		// negative as an int is rejected before anything is written.
		if ((int) value < 0 || (int) (value >>> 32) < 0)
			throw new IllegalArgumentException(
					"Local coordinate space size cannot be less than zero.\r\nParameter name: value");
		setPackedSize(value);
	}

	public String getTypeName() {
		return ((String) getPropertyValue(909));
	}

	public final void setPackedPosition(long value) {
		// The low 32 bits give origin X and the high 32 bits origin Y.
		setCoordOriginX((int) value);
		setCoordOriginY((int) (value >> 32));
	}

	/**
	 * Returns the shape type of this shape.
	 *
	 * @return the shape type
	 */
	public int getShapeType() {
		return getAccessor().getShapeType();
	}

	public final void setPackedSize(long value) {
		StyleAccessor fixedValues = getAccessor();
		fixedValues.setCoordWidth((int) value);
		fixedValues.setCoordHeight((int) (value >>> 32));
	}

	/**
	 * Returns the packed width and height of this shape.
	 *
	 * @return width and height of this shape
	 */
	public final long getPackedSize() {
		return Strings.packSize((float) getWidth(), (float) getHeight());
	}

	@Override
	@Deprecated
	public RevisionInfo getRevisionInfo() {
		return overrides.getLineStyle();
	}

	/**
	 * Returns the title of this shape.
	 *
	 * @return the title of this shape
	 */
	public String getTitle() {
		return ((String) getPropertyValue(4120));
	}

	/**
	 * When true, the relative width value is not applied to this shape.
	 */
	public abstract boolean supportsChildren();

	/**
	 * Returns the alternate text, or an empty string when none is set.
	 */
	public String getAlternateText() {
		String fixedValues = getAccessor().getTitle();
		if (StringUtil.isNonEmpty(fixedValues))
			return fixedValues;
		return "";

	}

	/**
	 * Returns the Y position of this shape.
	 *
	 * @return the Y position of this shape
	 */
	public double getY() {
		return ((Double) getPropertyValue(4130));
	}

	/**
	 * Maps local bounds to root coordinates, accounting for group nesting offsets and scales.
	 *
	 * @param rect local bounds
	 * @return root bounds
	 */
	public final Rect2 toAbsoluteRect(Rect2 rect) {
		// Both corners are mapped separately, so the size is the difference of the mapped corners
		// and reflects any group scaling.
		long topLeft = toRootCoordinates(rect.getLocation());
		long bottomRight = toRootCoordinates(Strings.packFloats(rect.getRight(), rect.getBottom()));

		return new Rect2(Float.intBitsToFloat((int) topLeft), Strings.unpackY(topLeft),
				Float.intBitsToFloat((int) bottomRight) - Float.intBitsToFloat((int) topLeft),
				Strings.unpackY(bottomRight) - Strings.unpackY(topLeft));
	}

	/**
	 * Returns the actual width of this shape.
	 *
	 * @return the actual width of this shape
	 */
	public double getWidth() {
		return ((Double) getPropertyValue(4131));
	}

	/** Only a picture shape carries an OLE format, so only it can be written as an object. */
	public final boolean isOleCapable() {
		return this instanceof PictureShape2;
	}

	public final boolean isSpecialShape() {
		return isMaster() || isHostControl();
	}

	public int getTextDirection() {
		return ((Integer) getPropertyValue(4098));
	}

	/**
	 * Gets the picture data of this shape.
	 *
	 * @return the picture data of this shape
	 */
	public final byte[] getImageData() {
		return (byte[]) getRawProperty(1792);
	}

	/**
	 * Returns the description of this shape, or an empty string when none is set.
	 *
	 * @return the description
	 */
	public String getDescription() {
		String fixedValues = getAccessor().getDescription();
		if (StringUtil.isNonEmpty(fixedValues))
			return fixedValues;
		return "";

	}

	public int getWidthValue2() {
		return ((Integer) getPropertyValue(4097));
	}

	public int getRotationTag() {
		return ((Integer) getPropertyValue(4154));
	}

	public final boolean isMaster() {
		return (getShapeType() == -2);
	}

	public boolean isLine() {
		return (getShapeType() == -1);
	}

	/**
	 * Returns the packed coordinate space size.
	 *
	 * @return coordinate width and height of this shape
	 */
	public final long getPackedCoordSize() {
		return Strings.packInts(getAccessor().getCoordWidth(), getAccessor().getCoordHeight());
	}

	public boolean isAutoShape() {
		return getAccessor().isAutoShape();
	}

	public boolean isPredefined() {
		return (getShapeType() == 75);
	}

	/**
	 * Returns the packed coordinate space origin.
	 *
	 * @return coordinate left and top of this shape
	 */
	public final long getPackedCoordOrigin() {
		return Strings.packPoint(getAccessor().getCoordOriginX(), getAccessor().getCoordOriginY());
	}

	public boolean hasDefaultWidthValue2() {
		return (getWidthValue2() == 0);
	}

	@Override
	@Deprecated
	public Object getAt(int id) {
		return ChartWriter.resolveValue(this, id);
	}

	/** Whether this shape is a signature line, property 1983. */
	public boolean isAnimationEnabled() {
		return Boolean.TRUE.equals(getPropertyValue(1983));
	}

	/** Whether this shape's OLE object is linked rather than embedded, property 4116. */
	public boolean isLinked() {
		return Boolean.TRUE.equals(getPropertyValue(4116));
	}

	@Override
	@Deprecated
	public Object getItem(int id) {
		return overrides.getOwn(id);
	}

	@Override
	@Deprecated
	public void setAt(int id, Object value) {
		overrides.setOwn(id, value);
	}

	/**
	 * Returns a bool indicating if this shape is a top-level shape which is not part of a group.
	 *
	 * @return True if this shape is a top-level shape which is not part of a group, false if it is not.
	 */
	public boolean isTopLevel() {
		// A shape with no parent counts as top-level. Only a parent of node type 17 or 18 makes it
		// nested.
		return !(getParentNode() != null
				&& (getParentNode().getNodeType() == 17 || getParentNode().getNodeType() == 18));
	}

	/**
	 * Whether the shape's own name, description and link may be read and set: only a top-level
	 * shape keeps them in its properties, and a chart's container has no style holder to fall back on.
	 */
	public final boolean isEditable() {
		return isTopLevel();
	}

	public boolean isWordArt() {
		return getAccessor().hasSpecialPathEntry();
	}

	/** Whether this is a group shape (node type 17) rather than a single shape. */
	public final boolean isPlaceholder() {
		return getNodeType() == 17;
	}

	/** Whether this is a single shape rather than a group shape. */
	public final boolean isNotPlaceholder() {
		return !isPlaceholder();
	}

	/**
	 * Whether this shape is written inside a:graphic and a:graphicData: a top-level DrawingML
	 * shape, unless its container is a graphic frame (kind 12), which holds its own.
	 */
	public final boolean isWrapped() {
		return isTopLevel() && parentElement != null && parentElement.getKind() != 12;
	}

	/**
	 * Whether this is a shape, not a group, that holds a text box story of its own: its text is
	 * laid out in it, and a rectangle holding one is a text box (202).
	 */
	public final boolean isPartOfGroup() {
		return !isPlaceholder() && isTextBox();
	}

	/** Whether this shape sits in the text line, that is, has wrap type 0. */
	public final boolean isInline() {
		return getWrapType() == 0;
	}

	/** An inline shape stands in the text, so a walk over a field's result stops at it. */
	public boolean isBoundary() {
		return isInline();
	}

	/** The width this shape takes in a line: its height when turned a quarter. */
	public final double getShapeWidth() {
		return isQuarterTurned() ? getHeight() : getWidth();
	}

	@Override
	@Deprecated
	public void setStyleRevision(RevisionInfo value) {
		overrides.setOwn(12, value);
	}

	public void setAnchorType(int type) {
		getAccessor().setAnchorType(type);
	}

	/**
	 * For auto shapes, applies the stored height value (in twentieths of a point)
	 * and removes it.
	 */
	public final void applyHeightProperty() {
		if (isAutoShape() && properties.contains(917)) {
			// The value is stored in twentieths, so 240 gives a height of 12.0. The property is
			// then removed, so the value applies only once.
			setHeight((Integer) getRawProperty(917) / 20.0, false);
			removeProperty(917);
		}
	}

	/**
	 * Sets the actual height of this shape.
	 * If the shape maintains aspect ratio, the width changes to keep proportions.
	 *
	 * @param value the height of this shape
	 */
	public void setActualHeight(double value) {
		double validated = ChartWriter.validateLength(this, value, true, "height");
		// The reference size comes from getEncodedSize, so a zero dimension is replaced by the
		// picture size or 216 before the ratio is taken. For example, 100 x 50 with a new height
		// of 100 gives scale 2 and width 200. The width is written before the height.
		if (isLockedAspect()) {
			long size = getEncodedSize();
			double scaleFactor = validated / Strings.unpackHeight(size);
			double newWidth = Float.intBitsToFloat((int) size) * scaleFactor;
			setWidth(ChartWriter.validateLength(this, newWidth, true, "width"), true);
		}

		setHeight(validated, true);
	}

	/**
	 * Reapplies the width and height, taking them from the picture when both are zero.
	 */
	public final void applyImageSize() {
		if (MathUtil.isZero(getWidth()) && MathUtil.isZero(getHeight())) {
			PageBox info = getPictureInfo();
			if (info != null) {
				setWidth(info.getWidthPoints(), false);
				setHeight(info.getHeightPoints(), false);
			}
		}

		// Width and height are always written back through the accessor, even when unchanged or
		// when no picture exists.
		setWidth(getWidth(), false);
		setHeight(getHeight(), false);
	}

	/**
	 * Returns whether this shape's rotation makes its width run along the page's vertical axis. True when the rotation angle falls in the 90 or 270
	 * degree quadrants.
	 *
	 * @return true if the shape is turned 90 or 270 degrees
	 */
	public final boolean isQuarterTurned() {
		double angle = MathUtil.normalizeAngle(getRotation());
		// The bands are half-open: 45 and 225 count as turned, 135 and 315 do not. So 90 and 270
		// are turned, while 0 and 180 are not.
		return (angle >= 45 && angle < 135) || (angle >= 225 && angle < 315);
	}

	/**
	 * Returns the geometry accessor, creating a default one over {@code this} when none is set.
	 *
	 * @return the active {@link StyleAccessor}
	 */
	public final StyleAccessor getAccessor() {
		// Created lazily over this node so geometry calls work before a container is bound;
		// setContainer replaces it.
		if (geometry == null) {
			geometry = new PropertyAccessor3(this);
		}
		return geometry;
	}

	/**
	 * Returns whether the child counters are set, or this shape is picture based and its story holds more than a lone empty paragraph.
	 */
	public final boolean hasContent() {
		return (childCount > 0 || groupDepth > 0)
				|| (isPictureBased() && DocumentWriterHelper.hasStoryContent(getFirstChild()));
	}

	/**
	 * The shape's picture is drawn from content of its own (child shapes or story text), so a
	 * picture written for equal attributes cannot stand for it (see ImageEncoder).
	 */
	public final boolean isEncoded() {
		return hasContent();
	}

	@Override
	@Deprecated
	public CssStyle getBox(final int i) {
		return ChartWriter.buildVwFromJs(this, i);
	}

	public boolean isNotLine() {
		return (getShapeType() != -1);
	}

	/**
	 * Stores a raw property value.
	 *
	 * @param id    property id
	 * @param value the new value
	 */
	@Deprecated
	public void setRawProperty(int id, Object value) {
		properties.setOwn(id, value);
	}

	public final boolean isLayoutDriven() {
		return hasDefaultWidthValue2() && isPlainShape();
	}

	public final boolean isFitShapeToText() {
		return (Boolean) getPropertyValue(1855);
	}

	public boolean isRendered() {
		return (Boolean) getPropertyValue(950);
	}

	/**
	 * Sets the actual width of this shape. If this shape has a ratio locked, the height will be changed to keep the ratio.
	 *
	 * @param value the value for the width
	 */
	public void setActualWidth(double value) {
		double validatedWidth = ChartWriter.validateLength(this, value, true, "width");
		// For example, 100 x 50 with a new width of 50 gives ratio 0.5 and height 25. The
		// recalculated height is validated separately before being written.
		if (isLockedAspect()) {
			final long packedEmf = getEncodedSize();

			double originalWidth = Float.intBitsToFloat((int) packedEmf);
			double ratio = validatedWidth / originalWidth;
			final double heightInEmf = Strings.unpackHeight(packedEmf);

			final double recalculatedHeight = heightInEmf * ratio;

			setHeight(ChartWriter.validateLength(this, recalculatedHeight, true, "height"),
					true);
		}

		setWidth(validatedWidth, true);
	}

	public final int getPriority() {
		return (Integer) getPropertyValue(138);
	}

	/**
	 * Sets the override style of this shape.
	 *
	 * @param value the override style
	 */
	@Override
	@Deprecated
	public void setBox(CssStyle value) {
		overrides = value;
	}

	public String getLabel() {
		String fixedValues = getAccessor().getName();
		if (StringUtil.isNonEmpty(fixedValues))
			return fixedValues;
		return "";
	}

	public final boolean isNamedPredefined() {
		return hasDefaultWidthValue2() && StringUtil.isNonEmpty(getName()) && (isPredefined() || isMaster());
	}

	@Override
	@Deprecated
	public Document3 getMetrics() {
		return getDocument();
	}

	/** Whether the anchor is locked to its paragraph, property 4099. */
	public boolean isAnchorLocked() {
		return (Boolean) getPropertyValue(4099);
	}

	/** Whether the shape sits in a table cell's layout, property 944. */
	public final boolean isLayoutInCell() {
		return (Boolean) getPropertyValue(944);
	}

	/** Whether the shape is hidden, property 958; unset reads as visible. */
	public final boolean isHidden() {
		return Boolean.TRUE.equals(getPropertyValue(958));
	}

	/** The flip bits, property 4096: 1 mirrors horizontally, 2 vertically, 3 both; unset is 0. */
	public final int getFlipBits() {
		Object flip = getPropertyValue(4096);
		return flip instanceof Integer ? (Integer) flip : 0;
	}

	public final void setFlipType(int flipBits) {
		properties.setOwn(4096, flipBits);
	}

	/** Whether the shape carries its own drawing id, property 4124. */
	public final boolean hasLinkedId() {
		return properties.getOwn(4124) != null;
	}

	/** Whether this shape starts or continues a chain of linked text boxes. */
	public final boolean isThreaded() {
		return childCount > 0 || groupDepth > 0;
	}

	/** Whether the shape holds text box content of its own. */
	public final boolean isTextBox() {
		return hasChildNodes();
	}

	/** Whether the shape carries a text story, as isTextBox tells; hasContent and layout read it. */
	public final boolean isPictureBased() {
		return isTextBox();
	}

	/**
	 * Returns whether this shape has a name.
	 */
	public final boolean hasName() {
		return StringUtil.isNonEmpty(getName());
	}

	@Override
	@Deprecated
	public void setRevisionInfo(RevisionInfo value) {
		overrides.setOwn(14, value);
	}

	/**
	 * Returns a bool indicating if the height or width is locked via a ratio.
	 *
	 * @return True if the height or width is locked via a ratio, False if it is not
	 */
	public boolean isLockedAspect() {
		return getAccessor().isAspectLocked();
	}

	public final boolean isLocked() {
		return (Boolean) getPropertyValue(945);
	}

	/**
	 * Returns the absolute rotation of this shape, taking into account rotations from its parent containers.
	 *
	 * @return absolute rotation in degrees
	 */
	public final double getAbsoluteRotation() {
		Node2 node = this;
		double rotation = 0d;
		// Own rotation is always counted, and ancestors are added only while they are of node type
		// 17. The sum is not normalised, so 300 inside a group of 90 gives 390.
		do {
			rotation += ((DrawingElement) node).getRotation();
			node = node.getParentNode();
		} while (node != null && node.getNodeType() == 17);

		return rotation;
	}

	public boolean isSelectable() {
		return (Boolean) getPropertyValue(954);
	}

	public final int getCoordOriginY() {
		return getAccessor().getCoordOriginY();
	}

	/** The OfficeArt connector flag (0x100) of the shape record: a connector shape type, as DrawWriter tells. */
	public final boolean isNotCustomGeometry() {
		return DrawWriter.isConnectorType(getShapeType());
	}

	/** An inline picture (type 75) or OLE object (-2): its picture goes out with the run, not as a floating shape. */
	public final boolean isEmbedded() {
		return isInline() && (getShapeType() == 75 || isMaster());
	}

	/** Whether the shape floats over the text rather than sitting in the line. */
	public final boolean isFloating() {
		return !isInline();
	}

	/**
	 * Whether an inline shape must keep its shape when written, since a plain picture would lose
	 * its text or its children: it holds text content or is a group (node type 17).
	 */
	public final boolean isFillable() {
		return hasContent() || getNodeType() == 17;
	}

	/** Whether the shape carries ink data (property 1792); such ink is written as an annotation. */
	public final boolean isInkAnnotation() {
		return getImageData() != null;
	}

	/** Whether the VML id (property 896) is the generated shape id itself, so no separate o:spid is needed. */
	public final boolean isSpidUsedAsId() {
		return OfficeFormatUtils.encodeName(this).equals(getPropertyValue(896));
	}

	/** Whether this shape sits inside another shape (node type 18) rather than in a group or the text. */
	public final boolean isGroupChild() {
		return getParentNode() != null && getParentNode().getNodeType() == 18;
	}

	public final boolean isPlainShape() {
		return !isPredefined() && !isSpecialShape() && !isAutoShape() && !isWordArt() && getShapeType() != 100;
	}

	public final Rect2 getOuterBounds() {
		float left = (float) ((Integer) getPropertyValue(4143) / 12700.0);
		float right = (float) ((Integer) getPropertyValue(4145) / 12700.0);
		float top = (float) ((Integer) getPropertyValue(4144) / 12700.0);
		float bottom = (float) ((Integer) getPropertyValue(4146) / 12700.0);
		// The origin moves to minus the left and top insets, so the shape's own box starts at 0,0
		// inside the result.
		return new Rect2(-left, -top, (float) (getWidth() + left + right), (float) (getHeight() + top + bottom));
	}
}
