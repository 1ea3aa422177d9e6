package app.render;

import app.core.ByteBuffer2;
import app.core.CompoundFile;
import app.core.ElementSink;

/**
 * Finds the stream that a signature reference names inside a compound file. The base URI is a
 * path of storage names ending in the stream name, for example "ObjectPool/_123/Contents".
 */
public final class PathResolver implements Resolver {
    public CompoundFile file;

    public PathResolver(CompoundFile file) {
        this.file = file;
    }

    /**
     * Returns null when a storage or the stream on the path is missing.
     */
    @Override
    public final ByteBuffer2 resolve(SignedReference reference) {
        String[] names = reference.getBaseUri().split("/");
        ElementSink storage = this.file.getRootStorage();
        int last = names.length - 1;
        while (last >= 0 && names[last].isEmpty()) {
            last--;
        }
        for (int i = 0; i < last && storage != null; i++) {
            if (!names[i].isEmpty()) {
                storage = storage.getStorage(names[i]);
            }
        }
        return storage != null && last >= 0 ? storage.getStream(names[last]) : null;
    }
}
