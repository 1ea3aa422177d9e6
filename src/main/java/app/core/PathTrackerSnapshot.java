package app.core;

/**
 * The state of a PathTracker kept by a saved graphics state: its parts are copies, so that later
 * drawing does not change them, and they are handed back when the state is restored.
 */
public final class PathTrackerSnapshot {
    public boolean enabled;
    public PathBuilder current;
    public ContainerNode2 pending;
    public ContainerNode2 container;
}
