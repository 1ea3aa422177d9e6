/*
 * Keeps named entries, either streams or nested storages, in a map that orders and matches names
 * with a case-insensitive comparator. Each stream lookup rewinds the found stream to position 0
 * before returning it.
 */
package app.core;

public final class CompoundStorage extends SortedArrayMap {
    public CompoundStorage(ByteStream stream) {
        super();
        super.comparator = new CaseInsensitiveComparator();
    }

    public final SectorCacheStream findStream(String name) {
        Object v = get(name);
        // An entry stored through putStorage is not a SectorCacheStream, so a stream lookup on its
        // name yields null rather than a cast failure.
        SectorCacheStream obj = v instanceof SectorCacheStream ? (SectorCacheStream) v : null;
        if (obj != null) {
            // Each lookup reads from the start, wherever an earlier reader left the position.
            obj.position = 0;
        }
        return obj;
    }

    public final SectorCacheStream getStream(String name) {
        SectorCacheStream stream = findStream(name);
        if (stream == null) {
            throw new IllegalStateException(
                    MessageFormatter.format("Cannot find stream '{0}' in the storage.",
                    name));
        }
        return stream;
    }

    public final void putStream(String name, SectorCacheStream stream) {
        super.insert(name, stream);
    }

    public final void putStorage(String name, CompoundStorage storage) {
        super.insert(name, storage);
    }
}
