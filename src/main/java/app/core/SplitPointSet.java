package app.core;

import java.util.HashSet;

/**
 * The points, packed as DateParseHelper.packFloats packs them, at which one segment of a path is
 * split; a point is split at once however many crossings find it.
 */
public final class SplitPointSet extends HashSet<Long> {
}
