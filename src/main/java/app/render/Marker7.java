package app.render;

/**
 * A listener on a document's list of node changes (see ListenerChain).
 */
public interface Marker7
{
    void onNodeChanged(int action, IndexedRef2 change);
}
