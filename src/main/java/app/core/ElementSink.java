package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A storage of a structured storage (compound) file held in memory: named entries, each a stream
 * (an OutputSink, mostly a ByteBuffer2) or a storage of its own, and the class id of the storage.
 * Names are compared without regard to case, as the file format does; entries are iterated in
 * name order as Map.Entry objects.
 */
public class ElementSink implements Iterable<Map.Entry> {
    public ByteStream classId;
    /**
     * The view of the entry names, made by callers on first use.
     */
    public KeyCollection keyCollection;
    public TreeMap<String, Object> entries = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
    /**
     * The number of entries.
     */
    public int count;

    public ElementSink(ByteStream classId) {
        this.classId = classId;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * The entry of that name, a stream or a storage, or null when there is none.
     */
    public final <T> T get(String name) {
        return (T) this.entries.get(name);
    }

    public final <T> T getEntry(String name) {
        return this.get(name);
    }

    /**
     * The index of the entry of that name in name order, or -1 when there is none.
     */
    public final int indexOf(String name) {
        return this.entries.containsKey(name) ? this.entries.headMap(name).size() : -1;
    }

    public final int findEntry(String name) {
        return this.indexOf(name);
    }

    /**
     * The stream of that name, rewound to its start, or null when there is no such stream.
     */
    public final ByteBuffer2 getStream(String name) {
        Object value = this.entries.get(name);
        if (!(value instanceof ByteBuffer2)) {
            return null;
        }
        ByteBuffer2 stream = (ByteBuffer2) value;
        stream.setPosition(0L);
        return stream;
    }

    public final OutputSink getStreamData(String name) {
        return this.getStream(name);
    }

    /**
     * The stream of that name, rewound to its start; it must be there.
     */
    public final ByteBuffer2 openStream(String name) {
        ByteBuffer2 stream = this.getStream(name);
        if (stream == null) {
            throw new IllegalStateException(MessageFormatter.format("Cannot find stream '{0}' in the storage.", name));
        }
        return stream;
    }

    public final ByteBuffer2 openEntry(String name) {
        return this.openStream(name);
    }

    public final ByteBuffer2 openStreamBuffer(String name) {
        return this.openStream(name);
    }

    /**
     * The storage of that name, or null when there is no such storage.
     */
    public final ElementSink getStorage(String name) {
        Object value = this.entries.get(name);
        return value instanceof ElementSink ? (ElementSink) value : null;
    }

    /**
     * Adds an entry, or replaces the entry of the same name.
     */
    public final void put(String name, Object value) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.entries.put(name, value);
        this.count = this.entries.size();
    }

    public final void set(String name, OutputSink stream) {
        this.put(name, stream);
    }

    public final void addStream(String name, OutputSink stream) {
        this.put(name, stream);
    }

    public final void addPart(String name, OutputSink stream) {
        this.put(name, stream);
    }

    public final void writeStream(String name, OutputSink stream) {
        this.put(name, stream);
    }

    public final void addEntry(String name, OutputSink stream) {
        this.put(name, stream);
    }

    /** Adds a stream that holds the given bytes. */
    public final void addBytes(String name, byte[] data) {
        this.put(name, new ByteBuffer2(data));
    }

    public final void addStorage(String name, ElementSink storage) {
        this.put(name, storage);
    }

    public final void putChild(String name, ElementSink storage) {
        this.put(name, storage);
    }

    @Override
    public final Iterator<Map.Entry> iterator() {
        return (Iterator) this.entries.entrySet().iterator();
    }

    /**
     * The names of the entries of a storage, in name order.
     */
    public final class KeyCollection implements Iterable<String> {
        public ElementSink storage;

        public KeyCollection(ElementSink storage) {
            this.storage = storage;
        }

        @Override
        public final Iterator<String> iterator() {
            return this.storage.entries.keySet().iterator();
        }
    }
}
