/*
 * Converts a SmartArt shape into a drawable group. When the shape has a diagram drawing, the group
 * is built by running the layout definition through a builder, laying out the nodes, and then
 * adding a background rectangle, each laid-out node and a border rectangle, in that drawing order.
 * Otherwise it falls back to ShapeNodeImpl when the diagram data has a shape. When it can't build
 * anything, it reports a warning through the document settings and returns an empty group.
 */
package app.render;

import doc.util.Strings;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DrColor;
import app.core.Rect2;
import app.core.ValueObject;
import java.util.ArrayList;

public final class SmartArtConverter2 implements Transformer2
{
	public DiagramDataSheet shape;

	public SmartArtConverter2(DiagramDataSheet shape)
	{
		this.shape = shape;
	}

	@Override
	public final CopyableOperation transform(SourceRecord2 painter)
	{
		CopyableOperation texture;
		if (!shape.hasDiagramDrawing())
		{
			BoxLayoutData diagram = shape.diagramData;
			if (diagram != null && diagram.shape != null)
			{
				// The fallback draws the diagram data's own shape when the shape has no diagram
				// drawing.
				texture = new ShapeNodeImpl(shape).transform(painter);
			}
			else
			{
				((DocumentContext4)painter.source).getSettings().report(0, 2, "DrawingML SmartArt is not supported.");
				texture = new CloneableDictionary();
			}
		}
		else
		{
			texture = transformDiagramDrawing(painter);
		}
		return texture;
	}

	private CopyableOperation transformDiagramDrawing(SourceRecord2 painter)
	{
		CopyableOperation texture;
		// All four definitions are needed for layout, so if any one is missing the result is an
		// empty group, with no report.
		if (shape.diagramData == null || shape.styleDef == null || shape.layoutDef == null || shape.colorsDef == null)
		{
			return new CloneableDictionary();
		}
		SmartArtContext context = new SmartArtContext(painter, shape);

		try
		{
			LinkBuilder builder = new LinkBuilder(context);
			// The layout starts from the document point, and builder.first then holds the root of
			// the built node tree.
			builder.parentRule = builder.context.lookup.documentPoint();
			builder.context.shape.layoutDef.layoutNode.applyStyle(builder);
			RenderNode shapes = builder.first;
			// the packed size holds the width in its low and the height in its high 32 bits, in EMU
			shapes.applyTransform(true, Strings.toSize(Float.intBitsToFloat((int) context.getPackedSize()) / 36000.0F, Strings.highPart(context.getPackedSize()) / 36000.0F));
			// The view box starts at the origin and takes its size from the root's getRotation()
			// and getOpacity(), and the root's width and height are then set to match.
			shapes.viewBox = new Rect2(0.0F, 0.0F, shapes.getRotation(), shapes.getOpacity());
			shapes.setWidth(shapes.viewBox.width);
			shapes.setHeight(shapes.viewBox.height);
			// The layout phases run in this order before nodes are collected: place the children,
			// fit the text, then build the shapes.
			shapes.styleState.onStart();
			shapes.styleState.onDetach();
			shapes.styleState.onReset();
			ArrayList<Element3> shapeList = new ArrayList<Element3>();
			shapes.collectNodes(shapeList);

			CloneableDictionary group = new CloneableDictionary();

			Rect2 bounds = new Rect2(0L, context.getPackedSize());
			ContainerNode2 bgElement = ContainerNode2.fromReader(bounds);
			bgElement.attributes = new ValueObject(DrColor.transparent);
			group.add(bgElement);
			Element3 bgShape = new Element3(0);
			// The background rectangle covers the whole packed size, takes its style from the
			// diagram body and is added before the nodes, so they are drawn over it.
			bgShape.setStyle(context.shape.diagramData.style.getBody().copy());
			bgShape.setGeometry(PresetGeometryParser.parsePreset("rect"));
			bgShape.setShape(convertBounds(bounds));
			// Every rectangle shares the context cache with the rest of the drawing.
			bgShape.engine = context.cache;
			group.add(new MapLabelLayer(bgShape).transform(context.painter));

			for (Element3 i : shapeList)
			{
				group.add(new MapLabelLayer(i).transform(context.painter));
			}

			bounds = new Rect2(0L, context.getPackedSize());
			bgShape = new Element3(0);
			// The border rectangle has the same bounds as the background and is added last, so it
			// is drawn on top of all the nodes.
			bgShape.setModel(context.shape.diagramData.border.getPrimary().copy());
			bgShape.setGeometry(PresetGeometryParser.parsePreset("rect"));
			bgShape.setShape(convertBounds(bounds));
			bgShape.engine = context.cache;
			group.add(new MapLabelLayer(bgShape).transform(context.painter));
			texture = group;
		}
		catch (Exception e)
		{
			((DocumentContext4)context.painter.source).getSettings().report(1, 2, "SmartArt definition is incorrect and it will not be rendered.");
			texture = new CloneableDictionary();
		}
		return texture;
	}

	public static Matrix2 convertBounds(Rect2 value)
	{
		Matrix2 bounds = new Matrix2();
		bounds.x = value.x;
		bounds.y = value.y;
		bounds.width = value.width;
		bounds.height = value.height;
		return bounds;
	}
}
