/*
 * read() parses the 512-byte header, builds the sector table from the header and the DIFAT chain,
 * reads the directory, and sets up the mini stream and mini table before building rootDirectory.
 * openEntryStream and readStream rely on fat, miniFat and miniStream, so they work only after
 * read() has run. getRootStorage later copies every stream into memory through the same directory.
 * save ignores the read structures and derives a fresh layout from rootStorage alone. That layout
 * is the header, then large streams, mini stream, directory, mini table, DIFAT and sector table,
 * with sector numbers assigned in that order before anything is written.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A structured storage (compound) file, the container of .doc files and embedded OLE objects: a
 * tree of storages and streams kept in 512-byte sectors chained through a sector table, with
 * streams under 4096 bytes in 64-byte mini sectors. Read from a stream, it offers the tree as a
 * directory of lazily read streams (getRootDirectory) and as a storage held in memory
 * (getRootStorage); save writes the storage held in memory as a new file (version 3, 512-byte
 * sectors).
 * In DirectoryEntry, size holds the entry's first sector and reserved its stream length.
 */
public final class CompoundFile {
    /**
     * The eight bytes every compound file starts with; read() compares the header against them
     * byte for byte, and save writes them first.
     */
    public static final byte[] SIGNATURE = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 };
    /**
     * Special sector-table values, all at the top of the 32-bit range and held as longs so they
     * compare as unsigned. Any sector number at or above DIFAT_SECTOR is treated as one of these
     * markers, not as a real sector. NO_STREAM marks a missing sibling or child in a directory
     * entry.
     */
    public static final long END_OF_CHAIN = 0xFFFFFFFEL;
    public static final long FREE_SECTOR = 0xFFFFFFFFL;
    public static final long FAT_SECTOR = 0xFFFFFFFDL;
    public static final long DIFAT_SECTOR = 0xFFFFFFFCL;
    public static final long NO_STREAM = 0xFFFFFFFFL;
    public static final int SECTOR_SIZE = 512;
    public static final int MINI_SECTOR_SIZE = 64;

    public OutputSink source;
    /**
     * The sector table of a read file: entries are appended sector by sector, so entry n gives the
     * sector that follows sector n in its chain.
     */
    public IndexedDigest fat;
    public IndexedDigest miniFat;
    /**
     * The root entry's stream, read through the big sector table; small streams are cut out of it
     * in 64-byte pieces.
     */
    public SectorCacheStream miniStream;
    /**
     * Streams shorter than this live in the mini stream; read() replaces the default with the
     * header's value.
     */
    public long miniStreamCutoff = 4096;
    /**
     * Set only by read(); files built in memory have no directory or rootDirectory.
     */
    public Directory directory;
    public CompoundStorage rootDirectory;
    public ElementSink rootStorage;

    /**
     * Reads the file in stream, which must hold a compound file from its start.
     */
    public CompoundFile(OutputSink stream) {
        this.source = stream;
        this.read();
    }

    public CompoundFile(byte[] data) {
        this((OutputSink) new ByteBuffer2(data));
    }

    /**
     * A new, empty file whose root storage has the given class id.
     */
    public CompoundFile(ByteStream classId) {
        this.rootStorage = new ElementSink(classId);
    }

    /**
     * A new file holding the given storage as its root.
     */
    public CompoundFile(ElementSink root) {
        this.rootStorage = root;
    }

    public final CompoundStorage getRootDirectory() {
        return this.rootDirectory;
    }

    /**
     * The whole tree in memory, each stream read into a buffer of its own. For a file read from a
     * stream it is built on first use.
     */
    public final ElementSink getRootStorage() {
        // Only a file read from a stream reaches this branch, because every other constructor sets
        // rootStorage. A fresh seen set lets loadStorage walk the whole tree again, independent of
        // the walk read() did.
        if (this.rootStorage == null) {
            DirectoryEntry root = this.directory.entries.get(0);
            this.rootStorage = this.loadStorage(root, new HashSet<Long>());
        }
        return this.rootStorage;
    }

    /**
     * Whether the root storage has a stream or storage of that name; case is ignored.
     */
    public final boolean hasEntry(String name) {
        // Only the root's direct children are checked, not deeper storages.
        if (this.rootDirectory != null) {
            return this.rootDirectory.get(name) != null;
        }
        for (Object item : this.rootStorage) {
            if (((String) ((Map.Entry) item).getKey()).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bytes of a stream of the given length starting at startSector, from the mini stream
     * when mini is set or the stream is shorter than the cutoff (where the directory places such a
     * stream), else from the file's sectors of sectorSize bytes.
     */
    public final ByteBuffer2 readStream(long startSector, int length, int sectorSize, boolean mini) {
        // For example, a 100-byte stream with the usual cutoff of 4096 is read from the mini
        // stream through the mini table, whatever the mini flag says.
        SectorCacheStream stream = mini || length < this.miniStreamCutoff
                ? new SectorCacheStream(this.miniStream, this.miniFat, startSector, length, MINI_SECTOR_SIZE)
                : new SectorCacheStream(this.source, this.fat, startSector, length, sectorSize);
        return new ByteBuffer2(readAll(stream));
    }

    public final void read() {
        byte[] header = new byte[SECTOR_SIZE];
        this.source.setPosition(0L);
        // The first sector is the header; a file shorter than 512 bytes cannot hold one.
        if (readFully(this.source, header) < SECTOR_SIZE) {
            throw new IllegalStateException("The file is too short to be a structured storage.");
        }
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (header[i] != SIGNATURE[i]) {
                throw new IllegalStateException("The file is not a valid structured storage.");
            }
        }
        ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        // The sector shift at 0x1E is a power of two: 9 means 2^9 = 512-byte sectors, the only
        // size this reader handles.
        if ((h.getShort(0x1E) & 0xFFFF) != 9) {
            throw new IllegalStateException("Only structured storage with 512-byte sectors is supported.");
        }
        // Header fields, read as unsigned 32-bit values: sector-table sector count, first
        // directory sector, mini stream cutoff, first mini-table sector and its count, and first
        // DIFAT sector.
        long fatSectorCount = h.getInt(0x2C) & 0xFFFFFFFFL;
        long firstDirectorySector = h.getInt(0x30) & 0xFFFFFFFFL;
        this.miniStreamCutoff = h.getInt(0x38) & 0xFFFFFFFFL;
        long firstMiniFatSector = h.getInt(0x3C) & 0xFFFFFFFFL;
        long miniFatSectorCount = h.getInt(0x40) & 0xFFFFFFFFL;
        long difatSector = h.getInt(0x44) & 0xFFFFFFFFL;

        // The sector table is made of the sectors listed in the header, then in the DIFAT chain.
        ArrayList<Long> fatSectors = new ArrayList<Long>();
        // The header has room for 109 sector-table sector numbers: (512 - 0x4C) / 4 = 109.
        for (int i = 0; i < 109 && fatSectors.size() < fatSectorCount; i++) {
            fatSectors.add(h.getInt(0x4C + 4 * i) & 0xFFFFFFFFL);
        }
        byte[] sector = new byte[SECTOR_SIZE];
        HashSet<Long> seen = new HashSet<Long>();
        // The DIFAT walk stops once enough sector numbers are found, at a marker value, or when a
        // sector repeats, so a cyclic chain cannot loop forever.
        while (fatSectors.size() < fatSectorCount && difatSector < DIFAT_SECTOR && seen.add(difatSector)) {
            this.readSector(difatSector, sector);
            ByteBuffer d = ByteBuffer.wrap(sector).order(ByteOrder.LITTLE_ENDIAN);
            // Each DIFAT sector holds 127 sector numbers, and its 128th slot links to the next
            // DIFAT sector.
            for (int i = 0; i < 127 && fatSectors.size() < fatSectorCount; i++) {
                fatSectors.add(d.getInt(4 * i) & 0xFFFFFFFFL);
            }
            difatSector = d.getInt(4 * 127) & 0xFFFFFFFFL;
        }
        this.fat = new IndexedDigest();
        // Each table sector adds 512 / 4 = 128 entries, in the order the sectors were listed.
        for (long fatSector : fatSectors) {
            this.readSector(fatSector, sector);
            ByteBuffer f = ByteBuffer.wrap(sector).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < SECTOR_SIZE / 4; i++) {
                this.fat.append(f.getInt(4 * i));
            }
        }

        // The directory is a sector chain of its own; its byte length is its sector count times
        // 512.
        SectorCacheStream directoryStream = new SectorCacheStream(this.source, this.fat, firstDirectorySector,
                this.chainLength(firstDirectorySector) * SECTOR_SIZE, SECTOR_SIZE);
        this.directory = new Directory();
        DataReader reader = new DataReader(directoryStream);
        // Each directory entry takes 128 bytes, so a chain of 2 sectors holds 8 entries.
        int entryCount = (int) (directoryStream.getLength() / 128);
        for (int i = 0; i < entryCount; i++) {
            // Moving to each entry's 128-byte slot before reading makes every entry start at its
            // own slot, whatever the previous read consumed.
            directoryStream.setPosition(i * 128L);
            this.directory.entries.add(new DirectoryEntry(reader));
        }
        if (this.directory.entries.size() == 0) {
            throw new IllegalStateException("The structured storage has no root entry.");
        }
        DirectoryEntry root = this.directory.entries.get(0);
        root.isRoot = true;

        // The root entry's start sector and length locate the mini stream, which is stored in
        // ordinary sectors.
        this.miniStream = new SectorCacheStream(this.source, this.fat, root.size, (int) root.reserved, SECTOR_SIZE);
        // A mini table is loaded only when the header counts its sectors and gives a real starting
        // sector; otherwise the table stays empty.
        if (miniFatSectorCount > 0 && firstMiniFatSector < DIFAT_SECTOR) {
            SectorCacheStream miniFatStream = new SectorCacheStream(this.source, this.fat, firstMiniFatSector,
                    this.chainLength(firstMiniFatSector) * SECTOR_SIZE, SECTOR_SIZE);
            this.miniFat = new IndexedDigest(miniFatStream);
        } else {
            this.miniFat = new IndexedDigest();
        }

        this.rootDirectory = new CompoundStorage(root.clsid);
        // The seen set is shared across the whole walk, so an entry reached from two places shows
        // up under only the first.
        this.loadDirectory(root, this.rootDirectory, new HashSet<Long>());
    }

    public final void readSector(long index, byte[] buffer) {
        // Sector n starts after the 512-byte header: sector 0 is at byte 512, sector 3 at byte
        // 2048.
        this.source.setPosition((index + 1) * SECTOR_SIZE);
        if (readFully(this.source, buffer) < buffer.length) {
            throw new IllegalStateException("The structured storage seems to be corrupt.");
        }
    }

    /**
     * The number of sectors in the chain that starts at sector.
     */
    public final int chainLength(long sector) {
        int count = 0;
        long limit = this.fat.buffer.size;
        // Counting stops at a marker value, at a sector number past the table, or once the count
        // exceeds the table size, which cuts a cyclic chain short. For example, the chain 3 → 4 →
        // END_OF_CHAIN gives 2.
        while (sector < DIFAT_SECTOR && sector < limit && count <= limit) {
            count++;
            sector = this.fat.valueAt(sector);
        }
        return count;
    }

    /**
     * The entries of a storage: the binary tree under its childId, by left and right sibling.
     */
    public final ArrayList<DirectoryEntry> children(DirectoryEntry storage, HashSet<Long> seen) {
        ArrayList<DirectoryEntry> result = new ArrayList<DirectoryEntry>();
        ArrayList<Long> pending = new ArrayList<Long>();
        pending.add(storage.childId);
        // The tree is walked with an explicit stack rather than recursion, so results come in
        // depth-first stack order, not name order. Ids past the directory, NO_STREAM among them,
        // are skipped, as are ids already visited.
        while (pending.size() > 0) {
            long id = pending.remove(pending.size() - 1);
            if (id >= this.directory.entries.size() || !seen.add(id)) {
                continue;
            }
            DirectoryEntry entry = this.directory.entries.get((int) id);
            result.add(entry);
            pending.add(entry.leftSibling);
            pending.add(entry.rightSibling);
        }
        return result;
    }

    public final SectorCacheStream openEntryStream(DirectoryEntry entry) {
        // The entry's stored length picks the source: below the cutoff it is read from the mini
        // stream in 64-byte sectors, otherwise from the file in 512-byte sectors.
        return entry.reserved < this.miniStreamCutoff
                ? new SectorCacheStream(this.miniStream, this.miniFat, entry.size, (int) entry.reserved, MINI_SECTOR_SIZE)
                : new SectorCacheStream(this.source, this.fat, entry.size, (int) entry.reserved, SECTOR_SIZE);
    }

    public final void loadDirectory(DirectoryEntry storage, CompoundStorage target, HashSet<Long> seen) {
        for (DirectoryEntry entry : this.children(storage, seen)) {
            // Type 2 is a stream and type 1 a storage; entries of any other type are left out.
            if (entry.objectType == 2) {
                target.putStream(entry.name, this.openEntryStream(entry));
            } else if (entry.objectType == 1) {
                CompoundStorage child = new CompoundStorage(entry.clsid);
                target.putStorage(entry.name, child);
                this.loadDirectory(entry, child, seen);
            }
        }
    }

    public final ElementSink loadStorage(DirectoryEntry storage, HashSet<Long> seen) {
        ElementSink result = new ElementSink(storage.clsid);
        for (DirectoryEntry entry : this.children(storage, seen)) {
            if (entry.objectType == 2) {
                // Each stream is read completely here, unlike loadDirectory, which leaves its
                // streams unread until they are used.
                result.addStream(entry.name, new ByteBuffer2(readAll(this.openEntryStream(entry))));
            } else if (entry.objectType == 1) {
                result.addStorage(entry.name, this.loadStorage(entry, seen));
            }
        }
        return result;
    }

    /**
     * Reads until the buffer is full or the stream returns nothing more, and returns how many
     * bytes arrived.
     */
    public static int readFully(OutputSink stream, byte[] buffer) {
        int total = 0;
        while (total < buffer.length) {
            int n = stream.read(buffer, total, buffer.length - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public static byte[] readAll(OutputSink stream) {
        // Reads from the stream's start whatever its current position, and trims the array if
        // fewer bytes come than the stream's length promised.
        stream.setPosition(0L);
        byte[] data = new byte[(int) stream.getLength()];
        int n = readFully(stream, data);
        if (n < data.length) {
            byte[] shorter = new byte[n];
            System.arraycopy(data, 0, shorter, 0, n);
            return shorter;
        }
        return data;
    }

    /**
     * Writes the storage held in memory as a compound file to output.
     */
    public final void save(OutputSink output) {
        // One node a directory entry, the root first, each storage's children after it.
        ArrayList<Node> nodes = new ArrayList<Node>();
        Node root = new Node();
        root.name = "Root Entry";
        // Type 5 marks the root entry; its stream is the mini stream built below.
        root.type = 5;
        root.classId = this.getRootStorage().classId;
        nodes.add(root);
        this.collect(this.getRootStorage(), root, nodes);

        // Small streams go to the mini stream in 64-byte sectors, the others to whole sectors.
        ByteBuffer2 mini = new ByteBuffer2(0);
        ArrayList<Long> miniTable = new ArrayList<Long>();
        ArrayList<Node> bigStreams = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.type != 2) {
                continue;
            }
            // An empty stream gets no sectors at all and keeps END_OF_CHAIN as its start.
            if (node.data.length == 0) {
                node.start = END_OF_CHAIN;
            } else if (node.data.length < 4096) {
                // Mini sectors are given out consecutively. A 100-byte stream at mini-table size 6
                // takes 2 sectors starting at 6, with table entries 7 and END_OF_CHAIN. Its data
                // is padded with zeros to 128 bytes so the next stream starts on a 64-byte
                // boundary.
                int sectors = (node.data.length + MINI_SECTOR_SIZE - 1) / MINI_SECTOR_SIZE;
                node.start = miniTable.size();
                for (int i = 0; i < sectors; i++) {
                    miniTable.add(i == sectors - 1 ? END_OF_CHAIN : miniTable.size() + 1L);
                }
                mini.write(node.data, 0, node.data.length);
                mini.write(new byte[sectors * MINI_SECTOR_SIZE - node.data.length], 0, sectors * MINI_SECTOR_SIZE - node.data.length);
            } else {
                bigStreams.add(node);
            }
        }
        byte[] miniData = mini.toByteArray();

        // Large streams take consecutive sectors from 0. For example, streams of 5000 and 9000
        // bytes start at sectors 0 and 10 and leave next at 28.
        int next = 0;
        for (Node node : bigStreams) {
            node.start = next;
            next += sectors(node.data.length);
        }
        long miniStart = miniData.length == 0 ? END_OF_CHAIN : next;
        root.start = miniStart;
        root.data = miniData;
        next += sectors(miniData.length);
        int directoryStart = next;
        // Four 128-byte entries fit in a sector, so 5 nodes need 2 directory sectors.
        int directorySectors = sectors(nodes.size() * 128);
        next += directorySectors;
        int miniFatSectors = sectors(miniTable.size() * 4);
        // Without a mini table the start stays -1, and the header records END_OF_CHAIN instead.
        int miniFatStart = miniFatSectors == 0 ? -1 : next;
        next += miniFatSectors;
        int dataSectors = next;

        // The sector table also covers its own sectors and those of the DIFAT.
        int fatSectors = 0;
        int difatSectors = 0;
        while (true) {
            // Adding table and DIFAT sectors can raise the number of table sectors needed, so the
            // counts are recomputed until they stop changing. For example, 200 data sectors first
            // need 2 table sectors; 202 still need 2, so the loop ends. DIFAT sectors are needed
            // only past 109 table sectors, at 127 per DIFAT sector.
            int neededFat = (dataSectors + fatSectors + difatSectors + 127) / 128;
            int neededDifat = neededFat > 109 ? (neededFat - 109 + 126) / 127 : 0;
            if (neededFat == fatSectors && neededDifat == difatSectors) {
                break;
            }
            fatSectors = neededFat;
            difatSectors = neededDifat;
        }
        // The DIFAT sectors come right after the data, followed by the table sectors.
        int difatStart = dataSectors;
        int fatStart = difatStart + difatSectors;

        // Each table sector holds 128 entries. Every entry starts as free, so slots past the last
        // used sector stay free.
        long[] table = new long[fatSectors * 128];
        java.util.Arrays.fill(table, FREE_SECTOR);
        for (Node node : bigStreams) {
            chain(table, (int) node.start, sectors(node.data.length));
        }
        if (miniData.length > 0) {
            chain(table, (int) miniStart, sectors(miniData.length));
        }
        chain(table, directoryStart, directorySectors);
        if (miniFatSectors > 0) {
            chain(table, miniFatStart, miniFatSectors);
        }
        for (int i = 0; i < difatSectors; i++) {
            table[difatStart + i] = DIFAT_SECTOR;
        }
        for (int i = 0; i < fatSectors; i++) {
            table[fatStart + i] = FAT_SECTOR;
        }

        ByteBuffer header = ByteBuffer.allocate(SECTOR_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(SIGNATURE);
        // Minor version 0x3E, major version 3, byte-order mark 0xFFFE, and sector shifts 9 and 6
        // for 512-byte sectors and 64-byte mini sectors.
        header.putShort(0x18, (short) 0x3E);
        header.putShort(0x1A, (short) 3);
        header.putShort(0x1C, (short) 0xFFFE);
        header.putShort(0x1E, (short) 9);
        header.putShort(0x20, (short) 6);
        header.putInt(0x2C, fatSectors);
        header.putInt(0x30, directoryStart);
        // The cutoff written is always 4096, matching the threshold used above to pick mini
        // streams.
        header.putInt(0x38, 4096);
        header.putInt(0x3C, miniFatSectors == 0 ? (int) END_OF_CHAIN : miniFatStart);
        header.putInt(0x40, miniFatSectors);
        header.putInt(0x44, difatSectors == 0 ? (int) END_OF_CHAIN : difatStart);
        header.putInt(0x48, difatSectors);
        // The header lists the first 109 table sectors; unused slots are marked free.
        for (int i = 0; i < 109; i++) {
            header.putInt(0x4C + 4 * i, i < fatSectors ? fatStart + i : (int) FREE_SECTOR);
        }
        output.write(header.array(), 0, SECTOR_SIZE);

        for (Node node : bigStreams) {
            writePadded(output, node.data);
        }
        // The mini stream is written last among the data so it lands at miniStart, right after the
        // large streams.
        writePadded(output, miniData);

        // Sibling and child ids have to be set before any entry is written.
        this.linkTrees(nodes);
        ByteBuffer entries = ByteBuffer.allocate(directorySectors * SECTOR_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // Slots past the last node are filled with empty entries whose sibling and child ids are
        // NO_STREAM, so the directory fills whole sectors.
        for (int i = 0; i < directorySectors * SECTOR_SIZE / 128; i++) {
            writeEntry(entries, i * 128, i < nodes.size() ? nodes.get(i) : null);
        }
        output.write(entries.array(), 0, entries.capacity());

        ByteBuffer miniFat = ByteBuffer.allocate(miniFatSectors * SECTOR_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // Each mini-table sector holds 128 entries; those past the last mini sector are marked
        // free.
        for (int i = 0; i < miniFatSectors * 128; i++) {
            miniFat.putInt(i * 4, (int) (i < miniTable.size() ? miniTable.get(i) : FREE_SECTOR));
        }
        output.write(miniFat.array(), 0, miniFat.capacity());

        ByteBuffer difat = ByteBuffer.allocate(difatSectors * SECTOR_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        for (int s = 0; s < difatSectors; s++) {
            for (int i = 0; i < 127; i++) {
                // DIFAT sector s lists table sectors 109 + 127·s onward; for example, 120 table
                // sectors leave 11 for the first DIFAT sector. Its last slot links to the next
                // DIFAT sector, or ends the chain.
                int index = 109 + s * 127 + i;
                difat.putInt(s * SECTOR_SIZE + i * 4, index < fatSectors ? fatStart + index : (int) FREE_SECTOR);
            }
            difat.putInt(s * SECTOR_SIZE + 127 * 4, s == difatSectors - 1 ? (int) END_OF_CHAIN : difatStart + s + 1);
        }
        output.write(difat.array(), 0, difat.capacity());

        ByteBuffer fatBytes = ByteBuffer.allocate(fatSectors * SECTOR_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < table.length; i++) {
            fatBytes.putInt(i * 4, (int) table[i]);
        }
        output.write(fatBytes.array(), 0, fatBytes.capacity());
    }

    public final void collect(ElementSink storage, Node parent, ArrayList<Node> nodes) {
        Iterator iterator = storage.iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            Node node = new Node();
            node.name = (String) item.getKey();
            nodes.add(node);
            parent.children.add(node);
            if (item.getValue() instanceof ElementSink) {
                ElementSink child = (ElementSink) item.getValue();
                node.type = 1;
                node.classId = child.classId;
                this.collect(child, node, nodes);
            } else {
                node.type = 2;
                node.data = readAll((OutputSink) item.getValue());
            }
        }
    }

    /**
     * Gives each storage's children their tree: sorted by name length, then by the names in
     * upper case, the middle one at the top and each half below it, all black.
     */
    public final void linkTrees(ArrayList<Node> nodes) {
        // A node's index is its position in nodes, which is the order the entries are written in,
        // so sibling and child links name directory slots.
        for (Node node : nodes) {
            node.index = nodes.indexOf(node);
        }
        for (Node node : nodes) {
            if (node.children.size() == 0) {
                continue;
            }
            ArrayList<Node> sorted = new ArrayList<Node>(node.children);
            Collections.sort(sorted, new Comparator<Node>() {
                @Override
                public int compare(Node a, Node b) {
                    // Shorter names sort first; names of equal length are compared in upper case,
                    // so case does not change the order.
                    if (a.name.length() != b.name.length()) {
                        return a.name.length() - b.name.length();
                    }
                    return a.name.toUpperCase().compareTo(b.name.toUpperCase());
                }
            });
            node.child = balance(sorted, 0, sorted.size() - 1);
        }
    }

    /**
     * Takes the middle of the range as the subtree root and recurses on each half; an empty range
     * gives NO_STREAM. For example, five sorted names put the third at the top, the first and
     * fourth below it, and the second and fifth as their right children.
     */
    public static long balance(ArrayList<Node> sorted, int low, int high) {
        if (low > high) {
            return NO_STREAM;
        }
        int middle = (low + high) / 2;
        Node node = sorted.get(middle);
        node.left = balance(sorted, low, middle - 1);
        node.right = balance(sorted, middle + 1, high);
        return node.index;
    }

    public static void writeEntry(ByteBuffer out, int offset, Node node) {
        if (node == null) {
            out.putInt(offset + 0x44, (int) NO_STREAM);
            out.putInt(offset + 0x48, (int) NO_STREAM);
            out.putInt(offset + 0x4C, (int) NO_STREAM);
            return;
        }
        // Names are cut to 31 characters and written as 16-bit little-endian characters. The
        // stored length counts the terminating zero in bytes, so "Root Entry" gives (10 + 1) * 2 =
        // 22. The terminator itself is already zero in the fresh buffer.
        String name = node.name.length() > 31 ? node.name.substring(0, 31) : node.name;
        for (int i = 0; i < name.length(); i++) {
            out.putChar(offset + 2 * i, name.charAt(i));
        }
        out.putShort(offset + 0x40, (short) ((name.length() + 1) * 2));
        out.put(offset + 0x42, (byte) node.type);
        // Colour 1 is black; every entry is written black.
        out.put(offset + 0x43, (byte) 1);
        out.putInt(offset + 0x44, (int) node.left);
        out.putInt(offset + 0x48, (int) node.right);
        out.putInt(offset + 0x4C, (int) node.child);
        // A class id fills the 16 bytes at 0x50; without one those bytes stay zero.
        if (node.classId != null) {
            byte[] id = node.classId.toByteArray();
            for (int i = 0; i < 16; i++) {
                out.put(offset + 0x50 + i, id[i]);
            }
        }
        // Storages get no start sector or size. Streams and the root, whose data is the mini
        // stream, do.
        if (node.type != 1) {
            out.putInt(offset + 0x74, (int) node.start);
            out.putInt(offset + 0x78, node.data.length);
        }
    }

    /**
     * Rounds up to whole 512-byte sectors: 513 bytes need 2, and 0 bytes need none.
     */
    public static int sectors(int length) {
        return (length + SECTOR_SIZE - 1) / SECTOR_SIZE;
    }

    /**
     * Links count sectors from start in sequence, ending with END_OF_CHAIN: chain(t, 4, 3) sets 4
     * → 5, 5 → 6 and 6 → END_OF_CHAIN. A count of 0 sets nothing.
     */
    public static void chain(long[] table, int start, int count) {
        for (int i = 0; i < count; i++) {
            table[start + i] = i == count - 1 ? END_OF_CHAIN : start + i + 1;
        }
    }

    /**
     * Pads with zeros to a whole sector, so the next block starts on the sector number assigned to
     * it.
     */
    public static void writePadded(OutputSink output, byte[] data) {
        output.write(data, 0, data.length);
        int padding = sectors(data.length) * SECTOR_SIZE - data.length;
        if (padding > 0) {
            output.write(new byte[padding], 0, padding);
        }
    }

    /**
     * The directory entries of a file read from a stream, in their order in the file.
     */
    public static final class Directory {
        public ArrayList<DirectoryEntry> entries = new ArrayList<DirectoryEntry>();

        /**
         * The first entry of that name anywhere in the tree; case is ignored.
         */
        public final DirectoryEntry findEntry(String name) {
            for (DirectoryEntry entry : this.entries) {
                // Type 0 marks an unused entry, so such entries are skipped even if they hold a
                // matching name.
                if (entry.objectType != 0 && entry.name != null && entry.name.equalsIgnoreCase(name)) {
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * One entry of a file being written.
     */
    public static final class Node {
        /**
         * The type is 1 for a storage, 2 for a stream or 5 for the root. Start is the first
         * sector, or the first mini sector for a small stream. Left, right and child are directory
         * indexes set by linkTrees, and stay NO_STREAM when absent.
         */
        public String name;
        public int type;
        public ByteStream classId;
        public byte[] data = new byte[0];
        public long start = END_OF_CHAIN;
        public ArrayList<Node> children = new ArrayList<Node>();
        public int index;
        public long left = NO_STREAM;
        public long right = NO_STREAM;
        public long child = NO_STREAM;
    }
}
