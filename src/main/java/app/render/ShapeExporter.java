/*
 * Turns one ShapeElement2 into a drawing group through transform. ShapeConverter builds the base
 * group, and the shape's content comes either from the raw path bytes as an image layer or from
 * buildShapes as vector paths. reorderWrapped places split copies of existing containers ahead of
 * that content. With visible effects, fixupGroupBounds rasterizes the whole group before
 * layoutChildren and EffectApplier run. layoutLeaf later recognises the two-level groups built by
 * wrapInGroup or fixupGroupBounds and applies wrap and the pair's first transform to them.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.DrColor;
import app.core.ImageFormats;
import app.core.ImageShape;
import app.core.LayerNode;
import app.core.PageBox;
import app.core.Rect2;
import app.core.Brush;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ShapeExporter extends ShapeLayout implements Transformer2 {
	public ShapeElement2 host;

	/**
	 * Splits each ContainerNode2 child in two. The copy loses its properties and is kept only when
	 * its attributes are non-null and not transparent. The original gets the default brush and is
	 * removed when isEmptyShape then holds. Kept copies go to the front, and their count is
	 * returned for transform to use as the insertion index: with children [A, X], where A's copy
	 * is opaque and the reset A is empty, the group becomes [A', X], 1 is returned, and content
	 * lands between A' and X.
	 */
	public static int reorderWrapped(CloneableDictionary group) {
		ArrayList kept = new ArrayList();
		ArrayList removed = new ArrayList();

		int index;
		ContainerNode2 container;
		ContainerNode2 copy;
		for (index = 0; index < group.getCount(); ++index) {
			CopyableOperation item = group.get(index);
			container = ContainerNode2.class.isInstance(item) ? (ContainerNode2) item : null;
			if (container != null) {
				copy = container.copy(true);
				copy.properties = null;
				container.attributes = Brush.createDefault();
				if (isEmptyShape(container)) {
					removed.add(container);
					removed.size();
				}

				if (!isEmptyShape(copy)) {
					kept.add(copy);
					kept.size();
				}
			}
		}

		// Removal waits until after the scan so indexes stay valid; the body takes the next
		// container and the update clause removes it.
		for (Iterator<ContainerNode2> iterator = removed.iterator(); iterator.hasNext(); group.removeAt(group.children.indexOf(container))) {
			container = iterator.next();
		}

		group.insertChildren(0, kept);
		index = kept.size();
		return index;
	}

	/**
	 * Builds an outer group whose value is the container (possibly null), holding an inner group
	 * with an identity parent transform, which holds the layer; layoutLeaf matches exactly this
	 * nesting.
	 */
	public static CloneableDictionary wrapInGroup(LayerNode layer, ContainerNode2 container) {
		CloneableDictionary inner = new CloneableDictionary();
		inner.add(layer);
		inner.parent = new AffineTransform();
		CloneableDictionary outer = new CloneableDictionary();
		outer.value = container;
		outer.add(inner);
		return outer;
	}

	// Renders the group to one image and replaces its children with that image.
	public static void fixupGroupBounds(CloneableDictionary group, int start, SourceRecord2 record) {
		ContainerNode2 container;
		int index;
		LayerNode layer;
		// A positive start means copies precede the inserted content. Each container from start
		// onward has its payload scaled by 0.99, with an identity transform created first when the
		// payload is absent.
		if (start > 0) {
			for (index = start; index < group.getCount(); ++index) {
				if (group.get(index) instanceof ContainerNode2) {
					container = (ContainerNode2) group.get(index);
					if (container.payload == null) {
						container.payload = new AffineTransform();
					}

					container.payload.preScale(0.99F, 0.99F, 1);
				}
			}
		}

		// The image's size in points is converted to EMU for a layer at the origin that replaces
		// all children. The new inner group has no parent transform; layoutLeaf creates one.
		byte[] image = ImageRenderer.render(group, 96.0F, DrColor.transparent, 12700,
			((DocumentContext4) record.source).source.createLayout());
		PageBox box = ImageFormats.decodeImageBytes(image);
		long size = Strings.packSize(DateParseHelper.toEmu(box.getWidthPoints()),
			DateParseHelper.toEmu(box.getHeightPoints()));
		layer = new LayerNode(DateParseHelper.packFloats(0.0F, 0.0F), size, image);
		Drawable inner = new CloneableDictionary();
		inner.add(layer);
		Drawable outer = new CloneableDictionary();
		outer.add(inner);
		group.children.clear();
		group.add(outer);
	}

	public static boolean isEmptyShape(ContainerNode2 container) {
		// A null attributes makes both checks true, so such a container always counts as empty.
		boolean noFill = container.properties == null || container.attributes == null
				|| container.properties.brush.isTransparent();
		boolean noBrush = container.attributes == null || container.attributes.isTransparent();
		return noBrush && noFill;
	}

	@Override
	public final CopyableOperation transform(SourceRecord2 record) {
		// The host shape's state stays pushed for the whole conversion and is popped in finally,
		// even when conversion throws.
		record.table.pushState(this.host.getShape());

		try {
			LayoutTransform context = createTransform(record);
			context.clipped = true;
			CloneableDictionary group = ShapeConverter.buildShape(this.host.getGeometry(), context);
			int format = ImageFormats.detectFormat(this.host.shapeData.getPath().getBytes());
			Drawable content;
			// For formats 2 and 3 the path bytes themselves become an image layer sized to the
			// shape bounds with the picture's crop. This requires host.engine to be a
			// PictureShape2.
			if (format == 2 || format == 3) {
				byte[] data = this.host.shapeData.getPath().getBytes();
				Rect2 bounds = this.host.getShape().getBounds();
				LayerNode layer = new LayerNode(DateParseHelper.packFloats(0.0F, 0.0F), bounds.getSize(), data,
					((PictureShape2) this.host.engine).getShadow().getCrop());
				ArrayList transformers = this.host.shapeData.getPath().getItems();
				ShapeState state = context.state;
				Collection results = ChartWriter.filterDistinctResults(transformers, state.getLayout());
				// Distinct paint transformers become NodeRenderers sharing the state's border
				// style, attached to the layer only when at least one exists.
				if (results.size() != 0) {
					ArrayList renderers = new ArrayList(results.size());
					PaintTransformer transformer;
					for (Iterator iterator = results.iterator(); iterator.hasNext(); renderers.size()) {
						transformer = (PaintTransformer) iterator.next();
						BorderStyle borderStyle = state.borderStyle;
						renderers.add(new NodeRenderer(transformer, borderStyle));
					}

					layer.children = renderers;
				}

				content = wrapInGroup(layer, ContainerNode2.fromReader(layer.getBounds()));
			} else {
				content = buildShapes(context);
			}

			// A vector container's image fill is moved out only when there are no transform
			// entries, when there are visible effects, or when the geometry is a rect with valid
			// insets.
			if (content instanceof ContainerNode2
				&& (this.host.getTransform() == null || this.host.getTransform().getCount() == 0
					|| ChartWriter.hasVisibleEffects(this.shape)
					|| "rect".equals(this.host.getGeometry().getName().toLowerCase())
						&& this.host.shapeData.getInsets().isValid())) {
				ContainerNode2 container = (ContainerNode2) content;
				if (container.attributes != null && container.attributes.type == 2) {
					ImageShape imageShape = (ImageShape) container.attributes;
					// An ImageShape with wrapMode 4 becomes a layer sized to the state matrix, and
					// the container loses its attributes. For a geometry named exactly "rect" the
					// container is dropped, leaving the outer group's value null.
					if (imageShape.wrapMode == 4) {
						Rect2 matrix = context.state.matrix;
						LayerNode imageLayer = new LayerNode(DateParseHelper.packFloats(0.0F, 0.0F),
							matrix.getSize(), imageShape.imageData,
							((PictureShape2) this.host.engine).getShadow().getCrop());
						container.attributes = null;
						content = "rect".equals(this.host.getGeometry().getName()) ? null : container;
						content = wrapInGroup(imageLayer, (ContainerNode2) content);
					}
				}
			}

			// insertAt stays -1 without content, so fixupGroupBounds skips its scaling step.
			int insertAt = -1;
			if (content != null) {
				insertAt = reorderWrapped(group);
				group.insert(insertAt, content);
			}

			if (ChartWriter.hasVisibleEffects(this.shape) && group.getCount() > 1) {
				fixupGroupBounds(group, insertAt, record);
			}

			layoutChildren(record.table, group, record.source);
			return EffectApplier.applyEffects(this.host.getTransform(), group, record.source,
				buildShapeStyle(this.host, group), this.host.getCompositeMode());
		} finally {
			record.table.popState();
		}
	}

	@Override
	public final void layoutLeaf(CopyableOperation operation, TransformPair pair, DocumentHost target) {
		// Only groups shaped like wrapInGroup output are adjusted; any other operation is left
		// untouched.
		if (!(operation instanceof CloneableDictionary)) {
			return;
		}
		CloneableDictionary outer = (CloneableDictionary) operation;

		if (outer.getCount() == 1 && outer.get(0) instanceof CloneableDictionary) {
			ContainerNode2 container = outer.value;
			if (container != null) {
				applyWrap(container, pair, target);
			}

			CloneableDictionary inner = (CloneableDictionary) outer.get(0);
			if (inner.getCount() == 1 && inner.get(0) instanceof LayerNode) {
				if (inner.parent == null) {
					inner.parent = new AffineTransform();
				}

				// Prepends pair.first to the inner transform, so the layer follows the layout
				// placement.
				inner.parent.preConcatenate(pair.first, 1);
			}
		}

	}

	public final ContainerNode2 buildShapes(LayoutTransform context) {
		ShapeState state = context.state;
		Geometry geometry = this.host.getGeometry();
		// Guides are built from the context size before any subpath emits commands. Subpaths with
		// mode 4 are skipped, and null is returned when nothing was emitted.
		geometry.matrix.buildGuides(context.width, context.height);
		ContainerNode2 container = new ContainerNode2();
		Iterator iterator = geometry.subpaths.iterator();

		while (true) {
		    while (iterator.hasNext()) {
		        DmlPathRenderer renderer = new DmlPathRenderer((LayoutOptions) iterator.next());
		        if (renderer.pathOptions.mode != 4) {
		            renderer.emitCommands(context, container);
		        }
		    }

		    if (container.getCount() == 0) {
		        container = null;
		    }

		    if (container == null) {
		        return null;
		    }

		    ShapeGeometry shapeData = this.host.shapeData;
		    boolean flipped = shapeData.flipped;

		    try {
		        // flipped is forced to true only while the default style is created, and the
		        // previous value is restored in finally.
		        shapeData.flipped = true;
		        container.attributes = shapeData.createDefaultStyle(state);
		    } finally {
		        this.host.shapeData.flipped = flipped;
		    }
		    break;
		}

		return container;
	}

	public ShapeExporter(ShapeElement2 element) {
		super(element);
		this.host = element;
		// Fills the inherited shape field, which transform reads when checking for visible
		// effects.
		this.shape = this.host.getSize();
		this.shapeStyle = this.host.getStyleValue();
	}
}
