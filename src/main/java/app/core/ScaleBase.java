/*
 * Visitor that multiplies a node graph's geometry in place by one scale factor: rectangles,
 * transforms, offsets, and pairs of floats packed into long values. Each visit first records its
 * node in visited, so a node reached along several paths is scaled once. setScale or setScaleRatio
 * starts a pass by clearing that record and handing the visitor to the command's applyTo.
 */
package app.core;

import java.util.HashMap;
import doc.util.Strings;

public class ScaleBase extends AbstractRenderer {
	
	/**
	 * Used as a set: only the keys matter and every value is null.
	 */
	public HashMap  visited = new HashMap<>();
	
	public float scale;
	
	public boolean applyScale;
	
	public final boolean markVisited(Object value) {
		
		if (visited.containsKey(value)) {
			return true;
		}
		
		visited.put(value, null);
		return false;
	}
	
	/**
	 * Reads one float from the low 32 bits and the other through the helper, multiplies both and
	 * repacks them; e.g. halves 2.0 and 3.0 with scale 1.5 become 3.0 and 4.5. scaleRawB does the
	 * same with another pair of helpers.
	 */
	public final long scaleRawA(long value) {
		// Scale both float halves of a packed size value.
		float x = Float.intBitsToFloat((int) value);
		float y = Strings.highFloat(value);
		return Strings.packFloats(x * this.scale, y * this.scale);
	}
	
	public final long scaleRawB(long value) {
		
		float x = Float.intBitsToFloat((int) value);
		float y = DateParseHelper.highFloat(value);
		return DateParseHelper.packFloats(x * this.scale, y * this.scale);
	}
	
	/**
	 * Does nothing for null, non-paint-state or already visited brushes. Any other brush has its
	 * transform scaled; type 3 also scales its rectangle, and type 4 scales its offset before
	 * visiting its owner.
	 */
	public final void scaleElement(Brush renderer) {
		if (renderer == null) {
			return;
		}

		if (!(renderer instanceof AbstractPaintState)) {
			return;
		}

		if (markVisited(renderer)) {
			return;
		}

		AbstractPaintState element = (AbstractPaintState) renderer;
		element.transform = scaleMatrix(element.getTransform());

		switch (renderer.type) {
		case 3:
			RectangleShape rectangularElement = (RectangleShape) renderer;
			rectangularElement.rectangle = scaleRect(rectangularElement.rectangle);
			break;
		case 4:
			ObjectArrayNode atomicElement = (ObjectArrayNode) renderer;
			atomicElement.offset = scaleRawB(atomicElement.offset);
			atomicElement.owner.accept(this);
			break;
		}
	}
	
	public final AffineTransform scaleMatrix(AffineTransform value) {

		if (value == null) {
			return null;
		}
		
		AffineTransform result = value.copy();;
		float viewScale = this.scale;
		result.preScale(viewScale, viewScale, 1);

		viewScale = this.scale;
		result.preScale((float) (1.0 / viewScale), (float) (1.0 / viewScale), 0);
		return result;
	}
	
	/**
	 * Scales the origin as well as the size, so the rectangle also moves relative to 0,0.
	 */
	public final Rect2 scaleRect(Rect2 value) {
		// Scale an absolute floating-point rectangle.
		return new Rect2(value.left * this.scale, value.top * this.scale, 
				value.width * this.scale, value.height * this.scale);
	}
	
	@Override 
	public void visitPackedVector(PackedVector4 value) {
			if (markVisited(value)) {
				return;
			}
		
		value.set(scaleRawB(value.comp0), scaleRawB(value.comp1), 
				scaleRawB(value.comp2), scaleRawB(value.comp3));
	}
	
	@Override 
	public void visitName(PdfName value) {
		if (markVisited(value)) {
			return;
		}
		
		value.id = scaleRawB(value.id);
	}
	
	@Override 
	public void visitDictionary(CloneableDictionary value) {
		if (markVisited(value)) {
			return;
		}
		
		value.parent = scaleMatrix(value.parent);
		IdReference entry = value.entry;
		IdReference scaled;
		if (entry == null) {
			scaled = null;
		} else {
			// Rebuilt with a "#" prefix on id references, the same index and a scaled rectangle.
			scaled = new IdReference(entry.type, entry.isIdRef ? "#" + entry.reference : entry.reference, entry.title);
			scaled.index = entry.index;
			scaled.type = scaleRect(entry.type);
		}
		value.entry = scaled;
		
		if (value.value != null) {
			value.value.accept(this);
		}
	}
	
	@Override 
	public void visitGroup(GroupNode value) {
		
		if (markVisited(value)) {
			return;
		}
		
		value.geometry = scaleRect(value.geometry);
	}
	
	@Override 
	public void visitEdge(TimedEdge value) {
		if (markVisited(value)) {
			return;
		}
		
		value.geometry = scaleRect(value.geometry);
	}

	@Override
	public void visitPathCommand(PathCommand value) {
		if (markVisited(value)) {
			return;
		}

		value.geometry = scaleRect(value.geometry);
	}

	@Override
	public void visitChartValueReaders(ChartValueReaders value) {
		if (markVisited(value)) {
			return;
		}

		value.geometry = scaleRect(value.geometry);
	}

	@Override
	public void visitImage(ImageElement value) {
		if (markVisited(value)) {
			return;
		}

		if (value.clip != null) {
			value.clip.accept(this);
		}

		value.transform = scaleMatrix(value.transform);
		// The font is scaled at most once per pass, and only when applyScale is set.
		if (value.font != null 
				&& !markVisited(value.font) && this.applyScale) {
			value.font.scale(this.scale);
		}
		
		value.position = scaleRawB(value.position);
		value.size = scaleRawA(value.size);
	}

	@Override
	public void visitLayer(LayerNode value) {
		if (markVisited(value)) {
			return;
		}

		value.position = scaleRawB(value.position);
		value.size = scaleRawA(value.size);
	}

	@Override
	public void visitObjectRef(ObjectRef value) {
		if (markVisited(value)) {
			return;
		}

		value.objectNumber = scaleRawB(value.objectNumber);
	}

	@Override
	public void visitPath(ContainerNode2 value) {
		if (markVisited(value)) {
			return;
		}

		value.payload = scaleMatrix(value.payload);
		// Opacity is multiplied by the scale here too, once per properties object.
		if (value.properties != null 
				&& !markVisited(value.properties)) {
			value.properties.opacity *= this.scale;
			scaleElement(value.properties.brush);
		}

		if (value.attributes != null) {
			scaleElement(value.attributes);
		}

		// Continues along the sibling chain, with each sibling guarded by its own visited check.
		if (value.nextSibling != null) {
			value.nextSibling.accept(this);
		}
	}

	@Override
	public void visitPathShape(PathShape value) {
		if (markVisited(value)) {
			return;
		}

		for (int i = 0; i < value.points.size; i++) {
			value.points.set(i, scaleRawB(value.points.get(i)));
		}
	}

	/**
	 * The factor is stored even at 1.0, where no pass runs. Any other value clears visited, so
	 * nodes from an earlier pass are scaled again.
	 */
	public final void setScale(CopyableOperation command, double scaleFactor) {

		this.scale = (float) scaleFactor;
		if (scaleFactor == 1.0) {
			return;
		}
		
		this.visited.clear();
		command.applyTo(this);
	}

	public final void setScaleRatio(CopyableOperation command, int initialExtent, int targetExtent) {
		if (targetExtent == initialExtent) {
			this.scale = 1.0F;
			return;
		}
		
		// For example, extents 200 and 300 give a factor of 1.5.
		this.setScale(command, (double) targetExtent / (double) initialExtent);
	}
}
