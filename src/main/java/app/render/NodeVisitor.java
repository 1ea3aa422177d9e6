/*
 * Searches for a StyledBox connected to a field; subclasses supply visit, which sees each type-8
 * node reached, and isDone. locate first looks through the laid-out frames that follow the field's
 * start marker, then falls back to a cursor scan of the marker's type-2 ancestor. onExit runs
 * after each frame that yields nothing and onEnter runs before the fallback; both do nothing by
 * default.
 */
package app.render;

public abstract class NodeVisitor {
	
	public void onEnter () {}
    public void onExit () {}
	
	public abstract boolean isDone();
	
	public abstract StyledBox visit(StyledBox layout);
	
	public final StyledBox visitNode(Node2 node) {
        // Only type-8 nodes reach visit; null and other types return null, which scan treats as
        // not found.
        if (node != null && node.getNodeType() == 8) {
            return this.visit((StyledBox) node);
        }
        return null;
    }
	
	public final StyledBox locate(FieldBase field) {
        StyledBox locatedBox = null;
        ContainerLookup lookup = (ContainerLookup) field.getContextInfo().iterationHandler;
        LayoutNode part = lookup.createReader(field.context.startMarker);
        if (part != null) {
            LayoutNode layout = part.getFrame();
            if (layout == null) {
                layout = lookup.getRoot();
            }

            // The walk starts at the reader's frame, or at the lookup's root when there is none,
            // and follows getNextInFlow.
            while (layout != null) {
                Object obj = ContainerLookup.searchLinked(layout, (ParentNode2) layout, this);
                if (obj != null && obj != ContainerLookup.NOT_FOUND) 
                {
                    locatedBox = (StyledBox) obj;
                    break;
                }
                else
                {
                	onExit();
                }
                layout = layout.getNextInFlow();
            }
        }

        // The fallback also runs when createReader returned null and no frame was searched.
        if (locatedBox == null) {
            this.onEnter();
            locatedBox = scan(field.context.startMarker.findAncestorOfType(2), true, true);
        }

        return locatedBox;
    }

    public final StyledBox scan(Node2 node, boolean shouldAdvance, boolean firstTime) {
    	// The cursor starts at the node's start when exactly one flag is true and at its end
    	// otherwise; locate passes true, true, so it starts at the end.
    	DocCursor cursor = (shouldAdvance ^ firstTime) ? DocCursor.createAtStart(node) : DocCursor.createAtEnd(node);
        // With firstTime set, the first pass visits the cursor's node before any move; the loop
        // ends at the first non-null result or when move returns false.
        while (firstTime || cursor.move(null, shouldAdvance, true, true, false, true, null)) {
        	firstTime = false;
            StyledBox result = this.visitNode(cursor.node);
            if ((result != null)) {
                return result;
            }
        }
        return null;
    }
}
