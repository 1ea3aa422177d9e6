package app.core;

/**
 * The transform a scene visitor receives with each node group it converts. The visitors in this
 * engine read no member of it.
 */
public final class BoundsInfo {
}
