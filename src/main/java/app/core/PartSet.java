package app.core;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The resource parts of a document saved as several files: the contents made when the document
 * is finished and the blobs, such as images, whose bytes are known at once, both keyed by the
 * name the document refers to them by. entries holds, under the same names, where each part goes;
 * openStream opens it there.
 */
public final class PartSet {
    public final ResourceFileSaver saver;
    public final SortedArrayMap<String, PartContent> contents = new SortedArrayMap<String, PartContent>();
    public final ArrayList<NamedBlob> blobs = new ArrayList<NamedBlob>();
    public final StringDictionary entries;

    public PartSet(ResourceFileSaver saver) {
        this.saver = saver;
        this.entries = saver.savedResources;
    }

    /**
     * Adds the bytes as a resource and gives the name the document refers to it by; the same
     * bytes added again keep their first name.
     */
    public final String addBlob(byte[] data) {
        String name = this.saver.imageFileName(data);
        for (NamedBlob blob : this.blobs) {
            if (blob.name.equals(name)) {
                return name;
            }
        }
        this.blobs.add(new NamedBlob(name, data));
        return name;
    }

    public final OutputStream openStream(OutputConfig entry) throws FileNotFoundException {
        return this.saver.openOutputStream(entry);
    }
}
