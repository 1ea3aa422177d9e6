package app.render;

/**
 * Layout content that can hold the anchors of floats: when it moves to another column, the
 * floats anchored in it must be placed anew.
 */
public interface AnchoredContent {
    /**
     * Drops what the floats anchored in this content cached about their place, so they are
     * measured again against the column that now holds it.
     */
    void refreshAnchor();
}
