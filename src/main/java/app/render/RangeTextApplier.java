package app.render;

import java.util.Iterator;

/**
 * Applies text styles to the runs found within a range.
 */
public final class RangeTextApplier implements app.render.Renderable2 {

    /** Elements that mark the breaks. */
    public Iterable items;

    /** The start marker. */
    public StyledBox startMarker;

    /** The end marker. */
    public StyledBox endMarker;


    /**
     * Applies the text styles to the content specified.
     */
    @Override
    public final void render(app.render.ElementRange content) {

        TextRangeTokenizer parser = new TextRangeTokenizer(items, startMarker);

        TextRunBuilder2 builder = new TextRunBuilder2(
                content,
                (StyledBox) content.start.node.getAncestor(8),
                (StyledBox) content.end.node.getAncestor(8),
                parser);

        // The owner advances first, so the builder is not advanced once the owner is exhausted.
        while (builder.owner.advance() && builder.advance()) {
            if (builder.isEnded()) {
                // At a boundary the end run's size is used; otherwise the start run's size is
                // used.
                StyledBox tracker = (builder.owner.isAtBoundary())
                        ? (StyledBox) builder.owner.current
                        : builder.owner.baseMarker;

                TextRunBuilder2.applyStyle(builder.baseMarker, tracker.styleAttrs, builder.owner.first);

                if (builder.suspended) {
                    // Carry the character at the cursor into the buffer.
                    if (builder.current.getNodeType() == 21) {
                        char symbol = ((TextSpan) builder.current).text.charAt(builder.index);
                        builder.textBuffer.append(symbol);
                        builder.pendingSpan = (TextSpan) builder.current;
                    }

                    // suspended is set where text was flushed at a boundary and is cleared here
                    // once that run has ended.
                    builder.suspended = false;
                }

                builder.owner.finished2 = false;

            } else {
                if (!builder.suspended) {
                    builder.flushText(builder.owner.first, false);
                    if (builder.owner.isAtBoundary()) {
                        if (!builder.suspended) {
                            builder.flushPending();
                            builder.suspended = true;
                        }

                        // Tracking begins at a boundary and is turned off again when the run ends.
                        builder.owner.finished2 = true;
                    }
                }
            }
        }

        // The remaining text is flushed before pending spans are detached, so they stay in place
        // while the builder still advances.
        builder.finish();

        Iterator iterator = builder.pendingSpans.iterator();
        while (iterator.hasNext()) {
            ((TextSpan) iterator.next()).removeFromParent();
        }

        // Restore the style at the end marker.
        TextRunBuilder2.applyStyle(builder.rootPart, this.endMarker.styleAttrs, this.endMarker.ownAttrs);

        StyledBox box = builder.baseMarker;
        // The root part already received the end marker style, so only a different current run is
        // restyled.
        if (box != builder.rootPart) {
            TextRunBuilder2.applyStyle(box, builder.owner.baseMarker.styleAttrs, null);
        }
    }


    /**
     * Initializes a new instance of this object.
     *
     * @param parent Elements that mark the breaks.
     * @param start  The start marker.
     * @param output The end marker.
     */
    public RangeTextApplier(Iterable parent, StyledBox start, StyledBox output) {
        items = parent;
        startMarker = start;
        endMarker = output;
    }
}
