/*
 * Builds a tree of state dictionaries that mirrors the nesting of visited groups, and fills it
 * with outlines. Each visited layer becomes an outline, and so does each container whose fill
 * brush or stroke brush is visible. Each outline is stroked in the configured color with the
 * offset as stroke width. beginGroup and endGroup must come in pairs, because the top of
 * stateStack is the parent that new items are added to.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.Drawable;
import app.core.LayerNode;
import app.core.ReverseStack;
import app.core.StrokeStyle2;

public final class CurveWriter extends AbstractRenderer {

	public int mode = 0;

	public ReverseStack stateStack;

	public double offset;
	
	public DrColor color;

	public CloneableDictionary initialState;
	
	public CurveWriter(double offset, DrColor color, int mode) {
		this.stateStack = new ReverseStack();
		this.offset = offset;
		this.color = color;
		this.mode = mode;
		this.initialState = new CloneableDictionary();
		// The root state stays at the bottom of the stack, so currentState has something to peek
		// as long as endGroup is not called more often than beginGroup.
		this.stateStack.push(this.initialState);
	}

	public final CloneableDictionary currentState() {
		return (CloneableDictionary) stateStack.peek();
	}
	
	@Override
	public final void beginGroup(CloneableDictionary state) {
		// The copy is emptied of its value and children so that it collects only the items visited
		// inside this group. It is added to its parent before being pushed.
		state = (CloneableDictionary) state.copy();
		state.value = null;
		state.children.clear();
		currentState().add(state);
		stateStack.push(state);
	}

	@Override
	public final void endGroup(CloneableDictionary state) {
		stateStack.pop();
	}
	
	@Override
	public final void visitLayer(LayerNode shape) {
		ContainerNode2 group = ContainerNode2.fromReader(shape.getBounds());
		Drawable item = group;
		group.properties = new StrokeStyle2(this.color, (float) this.offset);
		group.properties.dashOffset = 2;
		CloneableDictionary state = currentState();
		// In mode 0 the outline is replaced by the result of ChartWriter.splitIntoSegments; any
		// other mode adds the outline itself.
		if (this.mode == 0) {
			item = ChartWriter.splitIntoSegments(group, this.offset, this.color);
		}
		state.add(item);
	}
	
	@Override
	public final void visitContainer(ContainerNode2 shape) {
		Brush fill = shape.attributes;
		// The container is skipped unless its fill brush or its stroke brush exists and is not
		// transparent.
		if (fill == null || fill.isTransparent()) {
			StrokeStyle2 fill2 = shape.properties;
			if (fill2 == null) {
				return;
			}
			
			Brush fill3 = fill2.brush;
			if (fill3 == null || fill3.isTransparent()) {
				return;
			}
		}

		ContainerNode2 group = shape.copy(true);
		Drawable item = group;
		// The fill is dropped so the copy draws only the new stroke.
		group.attributes = null;
		group.properties = new StrokeStyle2(this.color, (float) this.offset);
		group.properties.dashOffset = 2;
		CloneableDictionary state = currentState();
		if (this.mode == 0) {
			item = ChartWriter.splitIntoSegments(group, this.offset, this.color);
		}
		state.add(item);
	}

}
