/*
 * Groups up to three CommentSpan markers, master, start and end, under a label. setMarker fills
 * one slot per type code and links the span back to this group.
 */
package app.render;

public final class RangeMarkers {

    /**
     * Type 1 is master, 2 is start and 3 is end. Each slot may be set once; a repeat or any other
     * code throws IllegalStateException.
     */
    public final void setMarker(CommentSpan newMarker, int attributeType) {
        switch (attributeType) {
            case 1:
                if (masterValue != null) {
                    throw new IllegalStateException("Master value already initialized.");
                }
                this.masterValue = newMarker;
                break;
            case 2:
                if (startValue != null) {
                    throw new IllegalStateException("Start value already initialized.");
                }
                this.startValue = newMarker;
                break;
            case 3:
                if (endValue != null) {
                    throw new IllegalStateException("End value already initialized.");
                }
                this.endValue = newMarker;
                break;
            default:
                throw new IllegalStateException("Unexpected marker type.");
        }
        // The back link is set only after the slot accepts the marker, so a rejected marker keeps
        // its previous links.
        newMarker.links = this;
    }

    public CommentSpan masterValue;

    public CommentSpan startValue;

    public CommentSpan endValue;

    public String label;
}
