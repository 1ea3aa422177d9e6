/*
 * Lays out a tree of drawing elements into nested CloneableDictionary render entries and registers
 * a BoundsComputer per shape in the inherited map. renderRoot and renderNode climb to the
 * top-level ancestor and start the recursive layoutNode there, then read the requested shape's
 * entry back through createRender. layoutNode recurses through container shapes (type -1). Other
 * shapes get geometry from decoded path segments, stroke lines or border sweeps, which is split
 * into renderers and finished as text, warp or plain copies. The context, currentPath and wrapper
 * modes are shared mutable state, so the helper methods are only meaningful after layoutNode has
 * set context for the shape being processed.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.ChainedOperation;
import app.core.CloneableDictionary;
import app.core.ColorRange;
import app.core.ContainerNode2;
import app.core.ContentCollector;
import app.core.DateParseHelper;
import app.core.DefaultEffect;
import app.core.DrColor;
import app.core.Brush;
import app.core.FilterTransform;
import app.core.CopyableOperation;
import app.core.IdReference;
import app.core.AffineMatrix;
import app.core.ImageFormats;
import app.core.LayerNode;
import app.core.LayoutPair;
import app.core.LineEndStyle;
import app.core.MathUtil;
import app.core.OffsetEffect;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.Rect2;
import app.core.RectangleShape;
import app.core.RenderPass;
import app.core.SoftEdgeEffect;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.TextureFill;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Holds per-call state in public fields; the map, owner, createRender and removeTree it relies on
 * come from BaseShapeRenderer.
 */
public final class ShapeRenderer2 extends BaseShapeRenderer
{
	/**
	 * Replaced each time layoutNode reaches a non-container shape; flattenGroup, mapCoordinate,
	 * renderFlatEntries and applyWarpEffect all read it, so they act on whichever shape was laid
	 * out last.
	 */
	public ChartSeries context;
	
	/**
	 * Set by renderNode; layoutNode swaps in this key whenever its input refers to the same shape,
	 * so the caller's packedPoint and scale win over a freshly built key.
	 */
	public ShapeTransform2 currentPath;
	
	/**
	 * Copied into context.reversed for every non-container shape laid out.
	 */
	public boolean previewMode;
	
	/**
	 * Built in the constructor from the text-box callback; layoutNode uses its config, layoutLabel
	 * and bounds to size text-fitted shapes and calls drawLabel for every non-container shape.
	 */
	public LabelPlacer2 effectPipeline;
	
	/**
	 * Static entry point: forces a layout pass on the shape's top-level ancestor, then renders the
	 * requested key with a fresh renderer whose text callback is null and whose forceParent is
	 * true, so the laid-out tree is kept.
	 */
	public static CloneableDictionary renderRoot(ShapeTransform2 root)
	{
		DrawingElement element = root.shape;
		
		Document2 document = element.requireMainDocument();
		
		// The layout object may be null, in which case the bounds pass is skipped and rendering
		// proceeds directly.
		final ShapeLayout5 layout = document.getLayoutInternal(element.hasDescendantVisible());
		
		if (layout != null)
		{
			// Bounds are requested for the top-level ancestor, not the element itself, so the
			// whole tree is measured.
			while (!element.isTopLevel())
				element = (DrawingElement)element.getParentNode();
			
			// lockUpdates is saved, forced to true for the getShapeBounds call and written back
			// afterwards, leaving the setting as it was.
			RenderOptions2 options = document.viewSettings;
			boolean lockUpdates = options.lockUpdates;
			options.lockUpdates = true;
			layout.getShapeBounds(element);
			document.viewSettings.lockUpdates = lockUpdates;
		}
		
		ShapeRenderer2 helper = new ShapeRenderer2(null, document.dataSource, document.getShapeCache());
		
		// Checked exceptions from rendering are rethrown wrapped in a RuntimeException.
		try
		{
			return helper.renderNode(root, true);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * For each node whose texture fill belongs to a different element, enlarges the texture
	 * transform so it spans this node relative to the owner, then adds a copy of the node to
	 * result and to the wrapper's source shapes.
	 */
	public static void applyScaleCorrection(CloneableDictionary result, ArrayList nodes, NodeCopier copier, TightWrapper wrapper)
	{
		for (ContainerNode2 element : (ArrayList<ContainerNode2>)nodes)
		{
			Brush attributes = element.attributes;
			
			if (attributes == null)
				continue;
			
			// Any non-TextureFill brush becomes null here, so only texture fills get the scale
			// correction below; the copy at the end still happens for every node with attributes.
			if (!TextureFill.class.isInstance(attributes))
				attributes = null;
			
			TextureFill image_node = (TextureFill)attributes;
			
			if (image_node != null && image_node.owner != element)
			{
				BoundsCalculator calculator = new BoundsCalculator();
				
				Rect2 ownerBounds = calculator.computeBounds(image_node.owner);
				
				Rect2 bounds = calculator.computeBounds(element);
				
				if (image_node.getTransform() == null)
					image_node.transform = new AffineTransform();
				
				// The owner's stroke value is taken from its properties.opacity field and is zero
				// when the owner has no stroke style; it is subtracted from the owner's width and
				// height.
				StrokeStyle2 line_info = image_node.owner.properties;
				float line_width;
			
				if (line_info == null)
					line_width = 0.0f;
				else
					line_width = line_info.opacity;
				
				// Example: node width 200, owner width 110 with stroke value 10 gives 200 / 100 =
				// 2.
				float scaleX = bounds.width / (ownerBounds.width - line_width);
				float scaleY = bounds.height / (ownerBounds.height - line_width);
				
				// Ratios below 1 are raised to 1, so the texture is only ever enlarged; the
				// negated test also turns NaN from 0/0 into 1.
				if (!(scaleX > 1.0f)) scaleX = 1.0f;
				if (!(scaleY > 1.0f)) scaleY = 1.0f;
				
				// The scale is multiplied into whatever transform the fill already holds,
				// including one created just above.
				image_node.getTransform().scale(scaleX, scaleY);
			}
		
			// The copy, not the original node, goes into result and into the wrapper.
			ContainerNode2 image = copier.copyNode(element, false, true);
			result.add(image);
			
			if (wrapper != null)
			{
				// Mode 0 collects texture copies; switching from another mode first clears the
				// collected shapes and cached result, while consecutive mode 0 calls keep
				// accumulating.
				if (wrapper.mode != 0)
				{
					wrapper.sourceShapes.clear();
					wrapper.cachedResult = null;
					wrapper.mode = 0;
				}
				
				Strings.addTo(wrapper.sourceShapes, image);
			}
		}
	}
	
	/**
	 * Collects the content of a group through ContentCollector, with a ChartStyleReader2 built on
	 * the current context's series.
	 */
	public final ArrayList flattenGroup(CloneableDictionary group)
	{
		PictureShape2 shape = this.context.series;
		ChartStyleReader2 helper = new ChartStyleReader2(shape);
		
		return new ContentCollector(helper).collect(group, true);
	}

	/**
	 * Maps a packed point through the current context's chart helper.
	 */
	public final long mapCoordinate(long point)
	{
		return this.context.chartHelper.transformPoint(point);
	}
	
	/**
	 * Copies every node that has properties into result. With property 241 of the layout set, the
	 * wrapper ends in mode 4 holding only the union of the node bounds; otherwise it collects the
	 * original nodes in mode 2.
	 */
	public final void renderFlatEntries(CloneableDictionary result, ArrayList nodes, NodeCopier copier, TightWrapper wrapper)
	{
		boolean is_group_text = (Boolean)this.context.series.getLayout().getProperty(241);
		
		// Starts from a default-constructed rectangle and grows by union for each node when
		// property 241 is set.
		Rect2 bounds = new Rect2();
		
		BoundsCalculator calculator = new BoundsCalculator();
		
		for (ContainerNode2 element : (ArrayList<ContainerNode2>)nodes)
		{
			if (element.properties == null)
				continue;
			
			if (wrapper != null)
			{
				if (is_group_text)
					bounds = Rect2.union(bounds, calculator.computeBounds(element));
				else
				{
					// Switching to mode 2 clears shapes gathered in another mode, such as the mode
					// 0 copies added by applyScaleCorrection.
					if (wrapper.mode != 2)
					{
						wrapper.sourceShapes.clear();
						wrapper.cachedResult = null;
						wrapper.mode = 2;
					}
					
					Strings.addTo(wrapper.sourceShapes, element);
				}
			}
			
			result.add(copier.copyNode(element, true, false));
		}
		
		// Mode 4 drops all collected shapes, any cached result and any image bytes, keeping only
		// the accumulated bounds.
		if (is_group_text && wrapper != null)
		{
			wrapper.sourceShapes.clear();
			wrapper.cachedResult = null;
			wrapper.imageBytes = null;
			wrapper.mode = 4;
			wrapper.bounds = bounds;
		}
	}
	
	/**
	 * Recursively lays out one shape, registers its BoundsComputer in the map and returns its
	 * render entry; outlineWanted asks for a wrap outline even when the shape is not closed.
	 */
	public final CloneableDictionary layoutNode(ShapeTransform2 input, Transform2 scale, boolean outlineWanted)
	{
		ShapeTransform2 key = input;
		
		// Hidden shapes, and zero-size Anchor2 shapes, get an empty registered entry; their
		// children are not laid out.
		if (input.shape.isHidden() || (MathUtil.isZero(input.shape.getWidth()) && MathUtil.isZero(input.shape.getHeight()) && input.shape instanceof Anchor2))
		{
			// Hidden shapes, and zero-size Anchor2 shapes, get an empty entry that is still
			// registered, so later lookups find them.
			CloneableDictionary entry = new CloneableDictionary();
			
			DrawingElement shape = input.shape;
			
			BoundsComputer child = new BoundsComputer(entry);
			
			this.map.put(shape, child);
			
			return entry;
		}
		
		DrawingElement current = input.shape;
		ShapeTransform2 path = this.currentPath;
		
		if (current == path.shape) key = path;
		
		// Shape type -1 is handled as an Anchor2 container whose children are laid out recursively
		// under its transform.
		if (key.shape.getShapeType() == -1)
		{
			Anchor2 shape = (Anchor2)key.shape;
			
			long row_size;
			
			// A packedPoint carrying the flag value means no explicit size was given, so the
			// shape's own packed size is used.
			if (Strings.isPackedFlag(key.packedPoint))
				row_size = shape.getPackedSize();
			else
				row_size = key.packedPoint;
		
			// If either half is zero, both halves are raised to at least 1, so (0, 0.5) becomes
			// (1, 1) and the divisions below stay finite.
			if (MathUtil.isZero(Float.intBitsToFloat((int)row_size)) || MathUtil.isZero(Strings.highFloatOf(row_size)))
			{
				row_size = Strings.packFloatPair(Math.max(Float.intBitsToFloat((int)row_size), 1.0f), Math.max(Strings.highFloatOf(row_size), 1.0f));
			}
		
			// The container transform is combined with the parent's matrix and passed down to
			// every child.
			AffineTransform matrix = ShapeLayout2.buildTransform(shape, row_size, false);
		
			matrix.preConcatenate(scale.matrix, 1);
		
			ShapeLayout2.buildTransform(shape, row_size, true).preConcatenate(scale.matrix, 1);
		
			// Child offsets scale the laid-out size by the ratio of child size to coordinate size.
			// Example: row width 200, coordinate width 100 and scaled width 50 give offsetWidth
			// 100.
			long sizekey = ShapeLayout2.packCoordinates(shape, scale.scaleX, scale.scaleY);
		
			float width = Float.intBitsToFloat((int)sizekey);
			float height = Strings.highFloatOf(sizekey);
			float offsetWidth = Float.intBitsToFloat((int)row_size) / shape.getCoordWidth() * width;
			float offsetHeight = Strings.highFloatOf(row_size) / shape.getCoordHeight() * height;
			// Rotation accumulates down the tree by adding the parent's angle.
			float rotation = (float)(shape.getRotation() + scale.angle);
		
			// A closed shape uses its own polygon; child contours are merged only when no polygon
			// exists and an outline is wanted or the shape is closed.
			boolean keepLocal = key.isClosedShape();
			boolean visibility = outlineWanted || key.isClosedShape();
		
			PathList paths_values = new PathList();
		
			CloneableDictionary result = new CloneableDictionary();
			
			long[] path_values = (keepLocal ? shape.getPolygonPoints() : null);
			
			if (path_values != null)
			{
				AffineTransform pointTransform = new AffineTransform();
				
				// Polygon coordinates are divided by 21600 and scaled to the size, so x = 10800
				// with width 200 becomes 100; they are then rotated about the centre of the size.
				pointTransform.scale(Float.intBitsToFloat((int)row_size) / 21600.0f, Strings.highFloatOf(row_size) / 21600.0f);
				pointTransform.preRotateAround(rotation, DateParseHelper.packFloats(Float.intBitsToFloat((int)row_size) / 2.0f, Strings.highFloatOf(row_size) / 2.0f));
				pointTransform.transformPoints(path_values);
			}
			
			NodeIterator iterator = new NodeIterator<>(shape.getChildren());
			
			while (iterator.hasNext())
			{
				DrawingElement grandchild = (DrawingElement)iterator.next();
				ShapeTransform2 childKey = new ShapeTransform2(grandchild);
				// Children get outlines requested only when this container has no polygon of its
				// own and needs an outline.
				CloneableDictionary group = layoutNode(childKey, new Transform2(matrix, offsetWidth, offsetHeight, rotation), path_values == null && visibility);
				CloneableDictionary target = createRender(childKey, false);
				PointList metrics = childKey.metrics;
				
				if (metrics != null && visibility)
				{
					// A child's metrics, when present, are moved by its render entry's transform
					// before being merged into the container outline.
					metrics.transform(target.parent);
					paths_values.paths.add(metrics);
				}
				
				result.add(group);
			}
			
			BoundsComputer value = new BoundsComputer(result);
			
			value.computeBounds(key);
			
			// The outline becomes the polygon if present, else merged child contours when needed,
			// else null.
			value.owner = (path_values != null ? new PointList(path_values) : (visibility ? ChartWriter.mergeContours(paths_values) : null));
			
			this.map.put(key.shape, value);
			
			return result;	
		}
		
		PictureShape2 shape2 = (PictureShape2)key.shape;
		
		// Unsupported-feature notices are only queued when an owner handler exists.
		if (this.owner != null)
		{
			if (shape2.hasShadow())
				Helpers.enqueueRequest(65536, 4, "Shape shadow effects are not supported in full", this.owner);
			
			if (shape2.hasTextBody() && shape2.getBlipId() == 2)
				Helpers.enqueueRequest(65536, 4, "Shape 3D effects are not supported in full", this.owner);
		}
		
		// With property 948 set, the packed width becomes getPercent × 0.01 × key.scale, or the
		// shape width when percent is not positive. Example: percent 50 and scale 400 give 200,
		// with the shape height kept.
		if ((Boolean)shape2.getAccessor().getProperties().getProperty(948))
		{
			float scaledWidth = shape2.getAccessor().getProperties().getPercent() > 0.0 ? (float)(shape2.getAccessor().getProperties().getPercent() * 0.009999999776482582) * key.scale : (float)shape2.getWidth();
	
			key.packedPoint = Strings.packFloatPair(scaledWidth, (float)shape2.getHeight());
		}
	
		// The context must exist before text layout, since layoutLabel reads it.
		this.context = new ChartSeries(key, scale, this.owner);
		
		// Grow the shape to fit its text where the text box asks for it.
		if (shape2.hasDescendantVisible())
		{
			TextBoxLayout config = this.effectPipeline.config;
			
			if (!(config != null && config.hasSiblings))
			{
				// Wrap mode 2 lets the width follow the text, and fit-shape-to-text lets the
				// height follow it, as applied when packedPoint is rebuilt below.
				boolean vtextRotation = shape2.getTextInfo().getWrapMode() == 2;
		
				boolean htextRotation = shape2.getTextInfo().engine.isFitShapeToText();
				
				if (htextRotation || vtextRotation)
				{
					LabelPlacer2 pipeline = this.effectPipeline;
					ChartSeries context1 = this.context;
					
					pipeline.layoutLabel(context1);
					
					PageMarginAccessor textInfo = context1.series.getTextInfo();
					
					long text_point = pipeline.bounds.getSize();
									
					float rotation = (float)context1.series.getRotation();
					
					// Width and height of the text are swapped when exactly one of label rotation
					// and sideways shape rotation applies. Example: text (300, 40) becomes (40,
					// 300).
					if ((LabelPlacer2.getRotation(context1.series) != 0.0f) ^ ShapeLayout2.isSideways(rotation))
						text_point = Strings.packFloatPair(Strings.highFloatOf(text_point), Float.intBitsToFloat((int)text_point));
						
					// Text size plus the four margins gives the needed box.
					float width = (float)(textInfo.getRightMargin() + (textInfo.getLeftMargin() + Float.intBitsToFloat((int)text_point)));
					float height = (float)(textInfo.getBottomMargin() + (textInfo.getTopMargin() + Strings.highFloatOf(text_point)));
		
					// Nested shapes convert the box into their parent's units by the ratio of
					// shape size to bounds size.
					if (!context1.series.isTopLevel())
					{
						width = (float)(context1.series.getWidth() / Float.intBitsToFloat((int)context1.series.getBounds().getSize()) * width);
				
						height = (float)(context1.series.getHeight() / Strings.highFloatOf(context1.series.getBounds().getSize()) * height);
					}
					
					long sizekey = Strings.packFloatPair(width, height);
					
					// Only the text-driven dimension is replaced; the other keeps the shape's
					// packed size, and the context is rebuilt for the new size.
					key.packedPoint = Strings.packFloatPair(vtextRotation ? Float.intBitsToFloat((int)sizekey) : Float.intBitsToFloat((int)key.shape.getPackedSize()), htextRotation ? Strings.highFloatOf(sizekey) : Strings.highFloatOf(key.shape.getPackedSize()));
				
					this.context = new ChartSeries(key, scale, this.owner);
				}
			}
		}
		
		this.context.reversed = this.previewMode;
		
		// Shapes without fixed geometry are drawn from their decoded path segments; fixed-geometry
		// shapes are drawn from stroke or border lines instead.
		if (!ChartWriter.usesFixedGeometry(shape2))
		{
			ChartSeries series = this.context;
			
			// No segments means nothing to draw: an empty entry is registered and returned
			// straight away.
			if (series.segments == null)
			{
				CloneableDictionary del = new CloneableDictionary();
				BoundsComputer result = new BoundsComputer(del);
				result.computeBounds(key);
				this.map.put(key.shape, result);
				return result.canvas;
			}
	
			ArcPathBuilder builder = new ArcPathBuilder(series);
	
			// point indexes builder.data.points; each case returns the index past the points it
			// consumed.
			int point = 0;
	
			for (int i = 0; i < this.context.segments.length; ++i)
			{
				PathCommand path_info = this.context.segments[i];
				
				int[] __inputpoint = new int[] {point};
	
				switch (path_info.kind)
				{
					// These kinds consume no points and change no builder state.
					case -1:
					case 160:
					case 169:
					case 172:
					case 173:
					case 174:
					case 175:
					case 176:
					case 177:
					case 178:
					case 179:
					case 180:
					case 182:
						break;
					// Kinds 161, 163, 165, 167 and 168 end the current open line run before
					// building; 162, 164 and 166 reset the builder and build without a pending
					// start point.
					case 161:
						builder.data.seriesStyle = null;
						__inputpoint[0] = builder.buildTriples(path_info, __inputpoint[0], builder.data.dirty);
						break;
					case 162:
						builder.data.reset();
						__inputpoint[0] = builder.buildTriples(path_info, __inputpoint[0], false);
						break;
					case 163:
						builder.data.seriesStyle = null;
						__inputpoint[0] = builder.buildQuads(path_info, __inputpoint[0], false, builder.data.dirty);
						break;
					case 164:
						builder.data.reset();
						__inputpoint[0] = builder.buildQuads(path_info, __inputpoint[0], false, false);
						break;
					case 165:
						builder.data.seriesStyle = null;
						__inputpoint[0] = builder.buildQuads(path_info, __inputpoint[0], true, builder.data.dirty);
						break;
					case 166:
						builder.data.reset();
						__inputpoint[0] = builder.buildQuads(path_info, __inputpoint[0], true, false);
						break;
					case 167:
						builder.data.seriesStyle = null;
						__inputpoint[0] = builder.buildArcs(path_info, __inputpoint[0], true);
						break;
					case 168:
						builder.data.seriesStyle = null;
						__inputpoint[0] = builder.buildArcs(path_info, __inputpoint[0], false);
						break;
					// Consumes one point and gives the line series the rendered shape as its
					// attributes.
					case 181:
						__inputpoint[0]++;
						builder.data.getLineSeries().attributes = builder.data.getRenderedShape();
						break;
					case 171:
						builder.data.getLineSeries().properties = null;
						break;
					case 170:
						builder.data.getLineSeries().attributes = null;
						break;
					// Continues the open PathShape if one exists, otherwise starts one in the area
					// fill and, after a move, seeds it with the moved-to point. Each consumed
					// point becomes cachedKey. Example: count 2 at index 5 reads points 5 and 6
					// and leaves the index at 7.
					case 0:
					{
						int startPos = __inputpoint[0];
						CopyableOperation style = builder.data.seriesStyle;
						
						if (!PathShape.class.isInstance(style))
							style = null;
						
						PathShape lines_info = (PathShape)style;
	
						if (lines_info == null)
						{
							lines_info = new PathShape();
							builder.data.getAreaFill().add(lines_info);
							builder.data.seriesStyle = lines_info;
	
							if (builder.data.dirty)
								lines_info.points.add(builder.mapLong(builder.data.cachedKey));
						}
		
						int count = path_info.count;
						
						for (int step = 0; step < count; ++step)
						{
							long x2 = builder.data.cachedKey = builder.data.points[startPos];
							lines_info.points.add(builder.mapLong(x2));
							startPos++;
						}
		
						__inputpoint[0] = startPos;
						break;
					}
					// Each step takes cachedKey plus three consumed points as a four-point
					// segment. Example: count 2 from index 4 ends at 10. Clearing seriesStyle
					// makes a following line run start a new PathShape.
					case 1:
					{
						int startPos = __inputpoint[0];
	
						for (int step = 0; step < path_info.count; ++step)
						{
							long x1 = builder.data.cachedKey;
							long[] points = builder.data.points;
							long x2 = points[startPos];
							long y1 = points[startPos + 1];
							long x3 = builder.data.cachedKey = points[startPos + 2];
							long x1b = builder.mapLong(x1);
							long x2b = builder.mapLong(x2);
							long y1b = builder.mapLong(y1);
							long x3b = builder.mapLong(x3);
							builder.data.getAreaFill().add(new PackedVector4(x1b, x2b, y1b, x3b));
							startPos += 3;
						}
		
						builder.data.seriesStyle = null;
						__inputpoint[0] = startPos;
						break;
					}
					// A move resets the builder, stores one point as the pending start and marks
					// it dirty so the next line run begins there.
					case 2:
						builder.data.reset();
						builder.data.cachedKey = builder.data.points[__inputpoint[0]];
						builder.data.dirty = true;
						__inputpoint[0]++;
						break;
					case 3:
						builder.data.getAreaFill().closed = true;
						break;
					// Clears root node, line style and width as well as resetting the builder.
					case 4:
						builder.data.rootNode = null;
						builder.data.lineStyle = null;
						builder.data.lineWidth = null;
						builder.data.reset();
						break;
					default:
						throw new IllegalArgumentException("Parameter name: pathInfo");
				}
	
				point = __inputpoint[0];
			}
		}
		else
		{
			// Draws four lines around the coordinate box, each half the thickness outside it;
			// thickness is converted to local units by dividing by the x or y half of
			// computeScale. Example: thickness 4, scale (2, 2), box (100, 50) gives top y = -1
			// from x = -2 to 102, right x = 101, bottom y = 51 and left x = -1.
			if (shape2.isFillVisibleState())
			{
				double thickness = this.context.series.getFillInfo().getScale();
				long sizekey = this.context.chartHelper.computeScale();
				float extraWidth = (float)(thickness / DateParseHelper.highFloat(sizekey)) * 0.5F;
				float scaleX = (float)(thickness / Float.intBitsToFloat((int)sizekey)) * 0.5F;
				float extraHeight = (float)(thickness / Float.intBitsToFloat((int)sizekey)) * 0.5F;
				float scaleY = (float)(thickness / DateParseHelper.highFloat(sizekey)) * 0.5F;
				long extent = this.context.series.getPackedCoordSize();
				// getPackedCoordSize packs two integers rather than float bits, so each half is cast to
				// float instead of reinterpreted; the same holds wherever it is read below.
				float offset = (int)extent;
				float yoffset = (int)(extent >>> 32);
				long x1 = mapCoordinate(DateParseHelper.packFloats(-(float)(thickness / Float.intBitsToFloat((int)sizekey)), -extraWidth));
				long x2 = mapCoordinate(DateParseHelper.packFloats((float)(thickness / Float.intBitsToFloat((int)sizekey)) + offset, -extraWidth));
				long x3 = mapCoordinate(DateParseHelper.packFloats(extraHeight + offset, 0.0F));
				long x4 = mapCoordinate(DateParseHelper.packFloats(extraHeight + offset, yoffset));
				long y1 = mapCoordinate(DateParseHelper.packFloats(-(float)(thickness / Float.intBitsToFloat((int)sizekey)), scaleY + yoffset));
				long y2 = mapCoordinate(DateParseHelper.packFloats(offset + (float)(thickness / Float.intBitsToFloat((int)sizekey)), scaleY + yoffset));
				long y3 = mapCoordinate(DateParseHelper.packFloats(-scaleX, 0.0F));
				long y4 = mapCoordinate(DateParseHelper.packFloats(-scaleX, yoffset));
				ChartWriter.addLine(this.context, x1, x2);
				ChartWriter.addLine(this.context, x3, x4);
				ChartWriter.addLine(this.context, y1, y2);
				ChartWriter.addLine(this.context, y3, y4);
			}
			else
			{
				// Borders 3, 1, 2 and 0 are read as top, left, right and bottom. Their point
				// widths are divided by the scale, and the box is grown by them on each side
				// before mapping.
				BorderSet2 builder = this.context.series.getShadow().getHelper();

				BorderFormat top = builder.getBorder(3);
				BorderFormat left = builder.getBorder(1);
				BorderFormat right = builder.getBorder(2);
				BorderFormat bottom = builder.getBorder(0);
				
				long sizekey2 = this.context.chartHelper.computeScale();
				float width = (float) top.getWidthPoints() / DateParseHelper.highFloat(sizekey2);
				float height = (float) bottom.getWidthPoints() / DateParseHelper.highFloat(sizekey2);
	
				float offset_x = (float) left.getWidthPoints() / Float.intBitsToFloat((int)sizekey2);
				float offset_y = (float) right.getWidthPoints() / Float.intBitsToFloat((int)sizekey2);
	
				long topLeft = mapCoordinate(DateParseHelper.packFloats(-offset_x, -width));
				
				long bottomRight = mapCoordinate(DateParseHelper.packFloats((int)this.context.series.getPackedCoordSize() + offset_y, (int)(this.context.series.getPackedCoordSize() >>> 32) + height));
				
				// The rectangle size is the difference between the two mapped corners.
				long extent = Strings.packFloatPair(Float.intBitsToFloat((int)bottomRight) - Float.intBitsToFloat((int)topLeft), DateParseHelper.highFloat(bottomRight) - DateParseHelper.highFloat(topLeft));
	
				Rect2 bounds = new Rect2(topLeft, extent);
				
				EdgeSweeper sweeper = new EdgeSweeper(3);
				
				sweeper.advanceCursor();
				sweeper.addSegment(bounds, left, right, top, bottom);
				sweeper.appendSegment(right, bottom);
				
				CloneableDictionary entry = this.context.drawList;
			
				// Segments are connected crossing, backward and then forward into a TransformStack
				// over the draw list, and the sweeper is reset afterwards.
				if (sweeper.hasSegments())
				{
					RenderOptions2 options = new RenderOptions2();
					TransformStack stack = new TransformStack(entry, options);
					sweeper.computeBounds();
					sweeper.connectCrossing(stack);
					sweeper.connectBackward(stack);
					sweeper.connectForward(stack);		
					sweeper.reset();
				}
			}
			
			if (this.context.getRenderedShape() != null)
			{
				// Corners (0,0), (w,0), (w,h) and (0,h) of the coordinate size are transformed and
				// added as a filled node carrying the rendered shape.
				long[] dst = new long[] { 0L, DateParseHelper.packFloats((int)shape2.getPackedCoordSize(), 0.0F), DateParseHelper.packFloats((int)shape2.getPackedCoordSize(), (int)(shape2.getPackedCoordSize() >>> 32)), DateParseHelper.packFloats(0.0F, (int)(shape2.getPackedCoordSize() >>> 32)) };
				this.context.chartHelper.transformPoints(dst, false);
				ContainerNode2 child0 = new ContainerNode2(null);
				child0.attributes = this.context.getRenderedShape();
				child0.add(PathBuilder.ofPoints(dst, false, true));
				this.context.drawList.add(child0);
			}
		}

		CloneableDictionary renderState = new CloneableDictionary();

		float ox = Float.intBitsToFloat((int)this.context.chartHelper.offset);
		float oy = DateParseHelper.highFloat(this.context.chartHelper.offset);

		// The returned entry translates by the chart helper's offset; the drawn content goes into
		// the BoundsComputer canvas.
		renderState.parent = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, ox, oy);

		if (this.context.series.isWordArt())
			this.context.drawList = WordArtBuilder.render(this.context);

		if (shape2.isShadowWrapped())
		{
			ElementHandler callback = this.context.callback;
			ShapeRenderer typeRenderer = new ShapeRenderer(callback);
			this.context.drawList = typeRenderer.applyShapeType(this.context.drawList, shape2.getShapeType());
		}

		BoundsComputer result = new BoundsComputer(renderState);
		CloneableDictionary del = result.canvas;
		
		PictureShape2 component2 = (PictureShape2)key.shape;
		
		long[] points;
		
		// The polygon is transformed in place; a lone point equal to packed zero after
		// transformation counts as no polygon.
		if (component2.getPolygonPoints() != null)
		{
			points = component2.getPolygonPoints();
			
			this.context.chartHelper.transformPoints(points, false);
		
			if (points.length == 1 && DateParseHelper.isSamePair(points[0], 0L))
				points = null;
		}
		else
			points = null;
		
		TightWrapper wrapper;
		
		// A wrapper is only needed when the outline must be computed from drawn content rather
		// than taken from a polygon.
		if (points == null && (outlineWanted || key.isClosedShape()))
		{
			ElementHandler code = this.owner;
			wrapper = new TightWrapper(code);
		}
		else
			wrapper = null;
			
		if (this.context.drawList != null)
		{
			// With property 948 set, content goes into a nested container shifted by index: 2
			// shifts by the full slack, 1 by half. Example: scale 400, width 200 gives 200 or 100;
			// other indices are not shifted.
			if ((Boolean)component2.getAccessor().getProperties().getProperty(948))
			{
				CloneableDictionary container = new CloneableDictionary();
				del.add(container);
				int depth = component2.getAccessor().getProperties().getIndex();
				float value = Float.intBitsToFloat((int)key.packedPoint);
				float fullWidth = key.scale;
				if (container.parent == null)
					container.parent = new AffineTransform();
				switch (depth)
				{
					case 2:
						container.parent.preTranslate(fullWidth - value, 0.0f, 1);
						break;
					case 1:
						container.parent.preTranslate((fullWidth - value) * 0.5f, 0.0f, 1);
						break;
				}
				del = container;
			}
		
			ModelHolder fill_info = this.context.series.getFillInfo();
			
			// Line-end parameters are built once and cached on the fill info; cap codes 0, 1 and 2
			// map to 2, 0 and 1, and any other code throws.
			if (fill_info.layout == null)
			{
				LineEndStyle head_params = new LineEndStyle();
				head_params.type = ModelHolder.toTypeCode(fill_info.resolveDelegate().getDepth());
				head_params.length = ModelHolder.toLengthCode(fill_info.resolveDelegate().getIndex());
				head_params.width = ModelHolder.toWidthCode(fill_info.resolveDelegate().getFlags());
				
				LineEndStyle tail_params = new LineEndStyle();
				tail_params.type = ModelHolder.toTypeCode(fill_info.resolveDelegate().getWidth());
				tail_params.length = ModelHolder.toLengthCode(fill_info.resolveDelegate().getMode());
				tail_params.width = ModelHolder.toWidthCode(fill_info.resolveDelegate().getCount());
				
				int type;
				
				switch (fill_info.getCount())
				{
					case 0:
						type = 2;
						break;
					case 1:
						type = 0;
						break;
					case 2:
						type = 1;
						break;
					default:
						throw new IllegalArgumentException("Parameter name: endCap");
				}
				
				fill_info.layout = new LayoutPair(head_params, tail_params, type, (float)fill_info.getScale());
			}
			
			LayoutPair params = fill_info.layout;
			CellSpacingState state = new CellSpacingState(params, component2);
			ArrayList groups = new ArrayList();
			
			for (int i = 0; i < this.context.drawList.getCount(); ++i)
			{
				CopyableOperation child = this.context.drawList.getChild(i);
				
				if (!ContainerNode2.class.isInstance(child))
					child = null;
				
				ContainerNode2 node0 = (ContainerNode2)child;
				
				// Only ContainerNode2 children carrying properties or attributes get a renderer.
				if (node0 == null || node0.properties == null && node0.attributes == null)
					continue;
				
				// Rectangle fills of rotated shapes without rotated text, WordArt or predefined
				// geometry get their rectangle recomputed from the node bounds.
				if (node0.attributes instanceof RectangleShape && this.context.series.getRotationAngle() != 0.0d && !this.context.series.hasRotatedText() && !this.context.series.isWordArt() && !this.context.series.isPredefined())
				{
					BoundsCalculator helper = new BoundsCalculator();
					((RectangleShape)node0.attributes).rectangle = helper.computeBounds(node0);
				}
				
				groups.add(RendererFactory2.createRenderer(node0, state));
			}
		
			ArrayList renders = new ArrayList();
			
			for (int i = 0; i < groups.size(); ++i)
			{
				ArrayList shapes = ((PathSplitter)groups.get(i)).splitShapes();
				
				// Renderers returning null contribute no shapes.
				if (shapes != null)
					renders.addAll(shapes);
			}
		
			PictureShape2 source;
			
			// A line kind of 3 with image bytes renders from a copy whose picture is loaded from
			// those bytes, with line hidden, fill disabled and property 4155 set to 75.
			if (component2.getLineInfo().getKind() == 3 && component2.getLineInfo().getBytes() != null)
			{
				Node2 copy = component2.copy(false);
				source = (PictureShape2)(!PictureShape2.class.isInstance(copy) ? null : copy);
				
				source.properties.setValue(4155, 75);
				
				PictureShape fill2 = source.getShadow();
				byte[] outline_bytes = component2.getLineInfo().getBytes();
				fill2.picture.load(outline_bytes);
				source.getLineInfo().getDelegate().setVisible(false);
				source.getFillInfo().setEnabled(false);
			}
			else
				source = component2;
	
			CloneableDictionary picture_entry;
			
			if (source.isSignatureLine() || source.isShadowWrapped())
			{
				picture_entry = new CloneableDictionary();
				picture_entry.parent = ShapeLayout2.computeTransform(source, scale);
				
				PictureShape picture = source.getShadow();
				
				// Data from getSignatureLine wins over the picture fill's image data.
				byte[] image_bytes = (source.getSignatureLine() != null) ? (source.getSignatureLine() != null ? source.getSignatureLine().loadBytes() : null) : picture.getPictureBytes();
				
				// The media node starts at packed position 0 with the context's size key and the
				// picture crop.
				long sizeKey = this.context.sizeKey;
				AffineMatrix crop = picture.getCrop();
				LayerNode mediaRef = new LayerNode(0L, sizeKey, image_bytes, crop);
				
				ArrayList effects = new ArrayList();
				
				picture = source.getShadow();

				ColorRange color_map_info;
			
				// A raw property 263 adds a colour-range filter built from the picture's fill
				// colour.
				if (picture.shape.getRawProperty(263) != null)
				{
					DrColor tint_color = picture.getFillColor();
					color_map_info = new ColorRange(tint_color, 10);
				}
				else
					color_map_info = null;
			
				if (color_map_info != null)
					effects.add(new FilterTransform(color_map_info));
			
				if (picture.shape.getAccessor().hasEffect7())
					effects.add(new SoftEdgeEffect());
			
				// An offset effect is added unless both brightness and contrast lie strictly
				// between 0.49 and 0.51. Example: 0.5 and 0.5 add nothing, while 0.6 brightness
				// adds one.
				boolean centered = false;
				float centerX = (float)picture.shape.getAccessor().getBrightness();
				
				if (centerX > 0.49f && centerX < 0.51f)
				{
					float centerY = (float)picture.shape.getAccessor().getContrast();
					centered = centerY > 0.49f && centerY < 0.51f;
				}
				
				if (!centered)
					effects.add(new OffsetEffect((float)picture.shape.getAccessor().getContrast(), (float)picture.shape.getAccessor().getBrightness()));
			
				if (!picture.shape.getAccessor().hasEffect7() && picture.isFlagSet())
					effects.add(new DefaultEffect());
			
				if (!DrColor.sameColor(source.getFillColor(), DrColor.transparent))
					effects.add(new RenderPass(source.getFillColor()));
			
				mediaRef.children = effects;
			
				// For non-raster images, a non-empty effect list is handed to
				// ChainedOperation.addIfNotEmpty and then removed from the media node.
				if (!ImageFormats.isRasterType(mediaRef.getType()))
				{
					Collection children = mediaRef.children;
					
					if (children != null && children.size() != 0)
					{
						ChainedOperation.addIfNotEmpty(mediaRef, mediaRef.getChildren());
						mediaRef.setChildren(null);
					}
				}
			
				picture_entry.add(mediaRef);
			
				// The wrapper receives the image and its bounds mapped through the entry
				// transform.
				if (wrapper != null)
					wrapper.setImage(image_bytes, picture_entry.parent.mapBounds(mediaRef.getBounds()));
			}
			else
				picture_entry = null;

			if (component2.hasTextBody())
			{
				del.addAll(renders);

				// For blip ids other than 2, a DrawingView (id 0) or StyleFactory2 is attached to
				// del with del's transform removed; the children are then replaced by the attached
				// entry and the transform restored.
				if (component2.getBlipId() != 2)
				{
					ShapeState2 state2 = DocUtils.createShapeState(component2);
			
					AbstractShapeNode node2;

					if (component2.getBlipId() == 0)
						node2 = new DrawingView(state2, 1, false);
					else
						node2 = new StyleFactory2(state2);

					AffineTransform scale_matrix = del.parent.copy();
					del.parent = null;
					
					CloneableDictionary shader_entry = node2.attachTo(del);
					del.children.clear();
					del.parent = scale_matrix;
					del.add(shader_entry);
				}
			}
			else if (component2.hasShadow())
			{
				applyWarpEffect(component2, del, renders, picture_entry);
			}
			else
			{
				// The picture entry lands between the texture-corrected copies and the flat
				// copies. When property 241 applies, renderFlatEntries then switches the wrapper
				// to mode 4, discarding the mode 0 copies.
				NodeCopier copier = new NodeCopier();
			
				applyScaleCorrection(del, renders, copier, wrapper);
			
				if (picture_entry != null)
					del.add(picture_entry);
			
				renderFlatEntries(del, renders, copier, wrapper);
			}
		}
		
		// Labels are drawn for every non-container shape, even when there is no draw list.
		this.effectPipeline.drawLabel(this.context, del, wrapper);
	
		// The outline is the polygon, forced to non-clockwise order; otherwise the wrapper's
		// result, or a plain size rectangle when wrapping yields no points; with neither, it is
		// null.
		if (points != null)
		{
			PointList v_points = new PointList(points);
			v_points.reverseIfClockwise();
			result.owner = v_points;
		}
		else if (wrapper != null)
		{
			long xy;
	
			if (Strings.isPackedFlag(key.packedPoint))
				xy = key.shape.getPackedSize();
			else
				xy = key.toPackedPoint();

			result.owner = wrapper.computeWrapping().size() != 0 ? wrapper.computeWrapping() : new PointList(Float.intBitsToFloat((int)xy), Strings.highFloatOf(xy));
		}
		else
			result.owner = null;

		// Named shapes under a parent of node type 17 get an IdReference spanning the context
		// extent, with their name and title.
		if (component2.getParentNode() != null && component2.getParentNode().getNodeType() == 17 && StringUtil.isNonEmpty(component2.getName()))
		{
			long sizekey = this.context.extent;
			Rect2 box_bounds = new Rect2(0L, sizekey);
			String name = component2.getName();
			String title = component2.getTitle();
			del.entry = new IdReference(box_bounds, name, title);
		}

		// Bounds are computed and registered under the shape before returning renderState rather
		// than the inner content entry.
		result.computeBounds(key);
	
		this.map.put(key.shape, result);
		
		return renderState;
	}
	
	/**
	 * Returns the render for key, laying out its top-level ancestor first when no render exists
	 * yet; unless forceParent is set, the laid-out tree is removed afterwards.
	 */
	public final CloneableDictionary renderNode(ShapeTransform2 key, boolean forceParent)
	{
		try
		{
			DrawingElement shape = key.shape;
			
			currentPath = key;
			
			// An existing render short-circuits the layout, though currentPath is still updated.
			CloneableDictionary result = createRender(key, false);
			
			if (result != null)
				return result;
			
			while (!shape.isTopLevel())
				shape = (DrawingElement)shape.getParentNode();
			
			// A top-level key is laid out as given so its packedPoint is used; otherwise a fresh
			// key for the ancestor is laid out with an identity Transform2.
			layoutNode(shape != key.shape ? new ShapeTransform2(shape) : key, new Transform2(), false);
			
			CloneableDictionary rendered = createRender(key, false);
			
			if (!forceParent)
			{
				while (!shape.isTopLevel())
					shape = (DrawingElement)shape.getParentNode();
			
				removeTree(shape);
			}
			
			return rendered;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adds shape_data to g2, shrinking it when properties 1984 or 1985 ask for it so that the
	 * flattened content fits the original bounds. It then puts an outline of g2 first and appends
	 * the picture entry node when present.
	 */
	public final void applyWarpEffect(PictureShape2 shape, CloneableDictionary g2, ArrayList shape_data, CloneableDictionary node)
	{
		if (shape_data.size() != 0)
		{
			CloneableDictionary g3 = new CloneableDictionary();
			g3.addAll(shape_data);		
		
			ChartSeries context1 = this.context;
			
			AffineTransform a = new AffineTransform();
			
			BoundsCalculator helper = new BoundsCalculator();
			
			// The unflattened bounds are the reference box; flattened content can extend past it.
			Rect2 original_box_bounds = helper.computeBounds(g3);
			
			ArrayList shapes = new ArrayList();
			
			shapes.addAll(flattenGroup(g3));
			shapes.addAll(flattenGroup(g3));
		
			float minX = original_box_bounds.left;
			float minY = original_box_bounds.top;
			float maxX = original_box_bounds.right();
			float maxY = original_box_bounds.bottom();
			
			for (int i = 0; i < shapes.size(); ++i)
			{
				Rect2 bounds = helper.computeBounds((ContainerNode2)shapes.get(i));
				 
				if (bounds.left < minX) minX = bounds.left;
				if (bounds.top < minY) minY = bounds.top;
				if (bounds.right() > maxX) maxX = bounds.right();
				if (bounds.bottom() > maxY) maxY = bounds.bottom();
			}
			
			// Each offset is how far the flattened content reaches beyond the reference box on
			// that side.
			float left_offset = original_box_bounds.left - minX;
			float top_offset = original_box_bounds.top - minY;
			float right_offset = maxX - original_box_bounds.right();
			float bottom_offset = maxY - original_box_bounds.bottom();
		
			float scaleX;
			float scaleY = 1.0f;
			float widthGrowth;
			float heightGrowth;
		
			Object val = shape.getRawProperty(1984);
			
			// Example: width 100 with left offset 5 and right 15 gives growth 20 and scaleX 0.8.
			if (val != null && ((Integer)shape.getRawProperty(1984)).intValue() != 0)
			{
				widthGrowth = left_offset + right_offset;
				scaleX = 1.0f - widthGrowth / original_box_bounds.width;
			}
			else
			{
				widthGrowth = 0.0f;
				scaleX = 1.0f;
			}
		
			// Vertical shrink needs property 190 to be false and raw property 1985 to be nonzero.
			if (!(Boolean)shape.getPropertyValue(190) && shape.getRawProperty(1985) != null && ((Integer)shape.getRawProperty(1985)).intValue() != 0)
			{
				heightGrowth = top_offset + bottom_offset;
				scaleY = 1.0f - heightGrowth / original_box_bounds.height;
			}
			else
				heightGrowth = 0.0f;
		
			// The centre leans toward the smaller overhang. Example: width 100, left 5, right 15
			// gives 50 - (10 / 20) × 50 = 25.
			float centerX = (widthGrowth == 0.0f) ? (original_box_bounds.width / 2.0f) : ((original_box_bounds.width / 2.0f) - (right_offset - left_offset) / widthGrowth * (original_box_bounds.width / 2.0f));
		
			float centerY = (heightGrowth == 0.0f) ? (original_box_bounds.height / 2.0f) : ((original_box_bounds.height / 2.0f) - (bottom_offset - top_offset) / heightGrowth * (original_box_bounds.height / 2.0f));
		
			// Scale about the center so that the shadow stays within the original bounds.
			a.preTranslate(-centerX, -centerY, 1);
			a.preScale(scaleX, scaleY, 1);
			a.preTranslate(centerX, centerY, 1);
			// The transform is stored on the context only when there is data; the loop below reads
			// it back from the context.
			context1.transform = a;
		}
		
		for (ContainerNode2 node0 : (ArrayList<ContainerNode2>)shape_data)
		{
			AffineTransform transform = this.context.transform;
		
			if (transform != null)
				node0.applyAll(transform);
		
			g2.add(node0);
		}
		
		// The outline gets the inverse of g2's transform and is inserted as g2's first child.
		CloneableDictionary outline = new CloneableDictionary();
		
		outline.addAll(flattenGroup(g2));
		
		AffineTransform parent = g2.parent;
		
		if (parent != null)
			outline.parent = parent.invert();
		
		g2.insertAt(0, outline);
		
		// The picture entry is appended last, while its flattened content is inserted at the
		// front.
		if (node != null)
		{
			g2.add(node);
			g2.insertChildren(0, flattenGroup(node));
		}
	}
	
	/**
	 * The callback only feeds the label pipeline; renderRoot passes null for it.
	 */
	public ShapeRenderer2(TextBoxLayout callback, ElementHandler code, HashMap shapeCache)
	{
		super(code, shapeCache);
		effectPipeline = new LabelPlacer2(callback);
	}
}
