/*
 * Renders a drawing element through a shape converter, recording for each element a bounds
 * computer with a wrap outline in the shared map before asking the base class for the cached
 * render. render is the entry point: it lets a Document2 lay out the shape's top-level group
 * first, then uses a fresh renderer over the document's shape cache. renderShape returns early
 * when createRender already yields a result, and otherwise fills the map and calls createRender
 * again.
 */
package app.render;
import app.core.BrushWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DmlShapeRenderer extends app.render.BaseShapeRenderer
{

	public app.core.BoundsCalculator drawing;
	public int zOrder = 0;
	public app.render.TextBoxLayout parent;

	/**
	 * Lays out the top-level group, then renders and keeps the cached entries. A Document2
	 * supplies its shape cache. Any other document gets a map private to this call.
	 */
	public static app.core.CloneableDictionary render(app.render.ShapeTransform2 input)
	{
		HashMap shapeCache;
		app.render.DrawingElement drawingElement = input.shape;
		java.util.HashMap res = new java.util.HashMap<>();
		java.lang.Class<app.render.Document2> cls = app.render.Document2.class;
		app.render.Document3 document = drawingElement.getDocument();
		app.render.Document2 cast = cls.isInstance(document) ? (app.render.Document2) document : null;
		if (cast != null)
		{
			app.render.ShapeLayout5 layoutInternal = cast.getLayoutInternal(drawingElement.hasDescendantVisible());
			if (layoutInternal != null)
			{
				app.render.DrawingElement topLevelGroup = drawingElement.findTopLevelGroup();
				app.render.RenderOptions2 renderFlags = cast.viewSettings;
				// inLayout is forced on only while the top-level group's bounds are computed, then
				// set back to its earlier value.
				boolean previous = renderFlags.inLayout;
				renderFlags.inLayout = true;
				layoutInternal.getShapeBounds(topLevelGroup);
				cast.viewSettings.inLayout = previous;
			}
			shapeCache = cast.getShapeCache();
		}
		else
		{
			shapeCache = res;
		}
		// Passing true skips the cache removal at the end of renderShape.
		return new app.render.DmlShapeRenderer(drawingElement.getDocument().dataSource, 0, null, shapeCache).renderShape(input, true);
	}

	public final app.core.CloneableDictionary renderShape(app.render.ShapeTransform2 input, boolean skipRegistration)
	{
		app.render.TightWrapper tightWrapper;
		app.render.DrawingElement element = input.shape;
		if (element == null)
		{
			throw new java.lang.IllegalArgumentException("DmlShape");
		}
		// When createRender already yields a result, no conversion takes place.
		app.core.CloneableDictionary lookupCachedAlt = createRender(input, true);
		if (lookupCachedAlt != null)
		{
			return lookupCachedAlt;
		}
		app.render.StyleCache3 styleCache = new app.render.StyleCache3();
		styleCache.owner = new app.render.MessageForwarder(this.owner);
		// The renderer's zOrder and parent text box reach the converter through the style cache.
		styleCache.count = this.zOrder;
		styleCache.handler = this.parent;
		app.render.ViewportScaler converted = app.render.SmartArtConverter.convertShape(element, styleCache);
		if (converted != null)
		{
			converted.target.accept(new app.render.ListStyleMapper());
		}
		// A failed conversion still gets a bounds computer, built over an empty dictionary.
		app.render.BoundsComputer boundsComputer = new app.render.BoundsComputer(converted != null ? converted.target : new app.core.CloneableDictionary());
		app.render.PointList v = null;
		if (converted != null)
		{
			long[] ls;
			if (element.getPolygonPoints() == null)
			{
				ls = null;
			}
			else
			{
				ls = element.getPolygonPoints();
				app.core.Rect2 rect2;
				// An empty polygon falls back to the corners of the converted viewport.
				if (app.core.DateParseHelper.toPolygon(ls).isEmpty())
				{
					rect2 = converted.viewport;
					ls = BrushWriter.getCorners(rect2);
				}
				else if (!element.isPartOfGroup())
				{
					// polygon points use a 21600-unit square; map them onto the shape size and rotation
					app.core.AffineTransform transform = new app.core.AffineTransform();
					// The packed size holds width in the low word and height via highFloat; a 432
					// by 216 shape gives scales 0.02 and 0.01, so corner (21600,0) becomes
					// (10800,-10800), then (216,-108), then with no rotation (432,0), the shape's
					// top-right corner.
					float scaleX = java.lang.Float.intBitsToFloat((int) element.getPackedSize()) / 21600.0f;
					float scaleY = doc.util.Strings.highFloat(element.getPackedSize()) / 21600.0f;
					transform.preTranslate(-10800.0f, -10800.0f, 1);
					transform.preScale(scaleX, scaleY, 1);
					transform.preRotate((float) element.getRotation(), 1);
					transform.preTranslate(scaleX * 10800.0f, scaleY * 10800.0f, 1);
					transform.transformPoints(ls);
				}
				else
				{
					// Grouped shapes use the corners of the converted content's bounds instead.
					rect2 = new app.core.BoundsCalculator().computeBounds(converted.target);
					ls = BrushWriter.getCorners(rect2);
				}
			}
			// A tight wrap outline is computed only when the element supplies no polygon and the
			// input is a closed shape; otherwise the polygon, or null, is used.
			if (ls == null && input.isClosedShape())
			{
				tightWrapper = new app.render.TightWrapper(this.owner);
			}
			else
			{
				tightWrapper = null;
			}
			if (tightWrapper != null)
			{
				app.core.CloneableDictionary target = converted.target;
				app.core.Rect2 bounds = converted.viewport;
				if (target == null)
				{
					throw new java.lang.NullPointerException("canvas");
				}
				// Earlier source shapes and image bytes are cleared before mode 3 is set against
				// the converted target and viewport.
				tightWrapper.sourceShapes.clear();
				tightWrapper.imageBytes = null;
				tightWrapper.mode = 3;
				tightWrapper.shapeSource = target;
				tightWrapper.bounds = bounds;
				v = tightWrapper.computeWrapping();
			}
			else if (ls != null)
			{
				v = new app.render.PointList(ls);
			}
			else
			{
				v = null;
			}
		}
		boundsComputer.owner = v;
		// With no conversion the bounds are Rect2.EMPTY and the outline stays null.
		boundsComputer.bounds = converted != null ? converted.viewport : app.core.Rect2.EMPTY;
		// Each sub-element the converter recorded gets its own bounds computer whose outline is
		// just its bounding rectangle; one BoundsCalculator, created on first need, serves all
		// entries.
		for (Map.Entry entry : (Set<Map.Entry>) styleCache.entries.entrySet())
		{
			app.render.DrawingElement key = (app.render.DrawingElement) entry.getKey();
			app.core.CopyableOperation operation = (app.core.CopyableOperation) entry.getValue();
			app.core.CloneableDictionary hb2 = new app.core.CloneableDictionary();
			hb2.add(operation);
			if (this.drawing == null)
			{
				this.drawing = new app.core.BoundsCalculator();
			}
			app.core.Rect2 bounds = this.drawing.computeBounds(hb2);
			app.render.BoundsComputer entryBounds = new app.render.BoundsComputer(hb2);
			entryBounds.bounds = bounds;
			entryBounds.owner = new app.render.PointList(bounds);
			this.map.put(key, entryBounds);
		}
		this.map.put(element, boundsComputer);
		// Called again now that the map holds this element's computer.
		app.core.CloneableDictionary lookupCachedAlt2 = createRender(input, true);
		if (!skipRegistration)
		{
			// The cached entries are dropped from the top-level ancestor down, not from a nested
			// element.
			while (!element.isTopLevel())
			{
				element = (app.render.DrawingElement) element.getParentNode();
			}
			removeTree(element);
		}
		return lookupCachedAlt2;
	}

	public DmlShapeRenderer(app.render.ElementHandler elementHandler, int zOrder, app.render.TextBoxLayout textBoxLayout, java.util.HashMap map)
	{
		super(elementHandler, map);
		this.zOrder = zOrder;
		this.parent = textBoxLayout;
	}
}
