/*
 * Canonicalizes strings into a hash table with a primary array of one symbol per slot. Overflow
 * chains sit in a half-size array indexed by slot >> 1, so slots 2k and 2k+1 share chain k.
 * Lookups by String or by a char range return the stored instance or insert a new one, and the
 * table doubles once count reaches threshold. snapshot and mergeFrom let tables share arrays;
 * copyOnWrite set to false marks them shared, and the next insert copies them first.
 */
package app.core;

public final class SymbolTable {
    public boolean internStrings;

    public String[] symbols;
    public Bucket[] collisions;
    public int count;
    public int threshold;
    public int mask;

    public int version;
    /**
     * True when this instance may write its arrays in place. It becomes false after snapshot or
     * mergeFrom, when another table may hold the same arrays.
     */
    public boolean copyOnWrite;

    public SymbolTable() {
        internStrings = true;
        version = 1;
        copyOnWrite = true;

        // Doubling from 4 reaches 128, giving 128 slots, 64 chains, mask 127 and a threshold of
        // (int)(96 + 0.5) = 96, which is 75% load.
        int initialSize = 4;
        while (initialSize < 128) {
            initialSize += initialSize;
        }

        symbols = new String[initialSize];
        collisions = new Bucket[initialSize >> 1];
        mask = initialSize - 1;
        count = 0;

        float tempThreshold = initialSize * 0.75f;
        double tempThreshold2 = tempThreshold;
        tempThreshold2 += 0.5; // round to nearest
        threshold = (int) tempThreshold2;
    }

    public SymbolTable(boolean internStrings, String[] symbols, Bucket[] buckets, int count, int threshold, int mask, int version) {
        this.internStrings = internStrings;
        this.symbols = symbols;
        this.collisions = buckets;
        this.count = count;
        this.threshold = threshold;
        this.mask = mask;
        this.version = version;
        // Arrays passed in here come from another table, so they are marked shared and copied
        // before the first insert.
        copyOnWrite = false;
    }

    public static int hash(String symbol) {
        // Gives the same result as String.hashCode for non-empty input: "ab" gives 97*31 + 98 =
        // 3105. charAt(0) fails on zero-length input, so callers check the length first.
        int hash = symbol.charAt(0);
        for (int i = 1, symbolLength = symbol.length(); i < symbolLength; i++) {
            hash = (hash * 31) + symbol.charAt(i);
        }
        return hash;
    }

    public final synchronized void mergeFrom(SymbolTable source) {
        // Only a source with more entries is adopted; with equal or fewer, this table is left
        // untouched.
        if (source.count <= count)
            return;

        symbols = source.symbols;
        collisions = source.collisions;
        count = source.count;
        threshold = source.threshold;
        mask = source.mask;
        version++;
        // mark shared
        copyOnWrite = false;
        source.copyOnWrite = false;
    }

    public final void rehash() {
        String[] oldSymbols = this.symbols;
        int size = symbols.length;
        // Doubling keeps the size a power of two, so mask = newSize - 1 still selects the low
        // bits. With 128 slots, the table grows to 256 slots, 128 chains, mask 255 and threshold
        // 192.
        int newSize = size + size;
        Bucket[] oldBuckets = this.collisions;
        this.symbols = new String[newSize];
        this.collisions = new Bucket[newSize >> 1];

        mask = newSize - 1;
        threshold += threshold;

        int count = 0;

        // first, let's copy main symbols:
        String[] symbols = this.symbols;

        // Primary symbols are placed before chained ones. As on insert, a symbol goes to a chain
        // only when its slot is already taken.
        for (int i = 0; i < size; ++i) {
            String symbol = oldSymbols[i];

            if (symbol != null) {
                ++count;
                int index = hash(symbol) & mask;
                if (symbols[index] != null) {
                    index = index >> 1; // childs are at 1/2 location compared to primary
                    collisions[index] = new Bucket(symbol, collisions[index]);
                } else {
                    symbols[index] = symbol;
                }
            }
        }

        // and then collision entries
        for (int i = 0, len = size >> 1; i < len; ++i) {
            // Walks every old chain; nodes are prepended again, so the order within a chain can
            // change but its members do not.
            Bucket bucket = oldBuckets[i];
            while (bucket != null) {
                ++count;
                String symbol = bucket.name;
                int index = hash(symbol) & mask;
                if (symbols[index] != null) { // occupied? need to append
                    index = index >> 1; // index/2 is offset for collision area
                    collisions[index] = new Bucket(symbol, collisions[index]);
                } else {
                    symbols[index] = symbol;
                }
                bucket = bucket.next;
            }
        }

        if (count != this.count) {
            throw new IllegalStateException("Internal error on SymbolTable.rehash(): had " + this.count + " entries; now have " + count + ".");
        }
    }

    public final void copyArrays() {
        // Gives this instance private copies of both arrays. Chain nodes are final and new ones
        // are only prepended, so the nodes themselves can stay shared.
        String[] oldSymbols = this.symbols;
        int size = oldSymbols.length;
        symbols = new String[size];
        System.arraycopy(oldSymbols, 0, symbols, 0, size);
        Bucket[] oldBuckets = this.collisions;
        size = oldBuckets.length;
        collisions = new Bucket[size];
        System.arraycopy(oldBuckets, 0, collisions, 0, size);
    }

    public final SymbolTable snapshot() {
        // synchronize against "main" instance
        boolean _internStrings;
        String[] _symbols;
        Bucket[] _buckets;
        int _count;
        int _threshold;
        int _mask;
        int _version;

        // Fields are read under the same lock that mergeFrom holds, so they come from one state.
        // The new table shares the arrays, starts flagged as shared and gets version + 1.
        synchronized (this) {
            _internStrings = internStrings;
            _symbols = symbols;
            _buckets = collisions;
            _count = count;
            _threshold = threshold;
            _mask = mask;
            _version = version + 1;
        }

        return new SymbolTable(_internStrings, _symbols, _buckets, _count, _threshold, _mask, _version);
    }

    public final String canonicalize(String symbol) {
        int length = symbol.length();
        // Zero-length input returns at once and is never stored or counted.
        if (length <= 0) {
            return "";
        }

        int index = hash(symbol) & mask;
        String found = this.symbols[index];

        if (found != null) {
            if (found.length() == length) {
                int i = 0;
                for (; i < length; i++) {
                    if (found.charAt(i) != symbol.charAt(i)) {
                        break;
                    }
                }
                // found it!
                if (i == length)
                    return found;
            }
            found = null;

            // The chain is searched only when the primary slot is occupied. A symbol enters chain
            // index >> 1 only after its own slot is filled, and slots are never cleared.
            Bucket bucket = this.collisions[index >> 1];

            if (bucket != null) {
                do {
                    String currentString = bucket.name;
                    bucket = bucket.next;

                    if (currentString.equals(symbol)) {
                        found = currentString;
                        break;
                    }
                } while (bucket != null);

                if (found != null)
                    return found;
            }
        }

        // A miss inserts. At the load limit, the table is rehashed and the slot recomputed with
        // the new mask. Otherwise, shared arrays are copied first; rehash needs no copy because it
        // allocates fresh arrays.
        if (count >= threshold) {
            rehash();
            index = hash(symbol) & mask;
        }
        else if (!copyOnWrite) {
            copyArrays();
            copyOnWrite = true;
        }

        ++count;

        if (internStrings) {
            // With internStrings on, the stored value is the JVM's interned instance of that text.
            symbol = symbol.intern();
        }

        if (symbols[index] == null) {
            symbols[index] = symbol;
        }
        else {
            // For an occupied slot, the symbol is prepended to chain index >> 1; for example, slot
            // 127 goes to chain 63.
            index >>= 1;
            collisions[index] = new Bucket(symbol, collisions[index]);
        }

        return symbol;
    }

    public final String canonicalizeChars(char[] buffer, int start, int length, int hash) {
        String found;

        if (length <= 0) {
            return "";
        }

        // hash must be computed as hash() computes it over the same chars. Otherwise the lookup
        // misses entries inserted by canonicalize and can insert a second copy.
        int index = hash & mask;
        found = this.symbols[index];

        if (found != null) {
            if (found.length() == length) {
                int i = 0;
                for (; i < length; i++) {
                    if (found.charAt(i) != buffer[start + i]) {
                        break;
                    }
                }
                // found it!
                if (i == length)
                    return found;
            }
            found = null;

            Bucket bucket = this.collisions[index >> 1];

            if (bucket != null) {
                do {
                    String currentString = bucket.name;
                    bucket = bucket.next;

                    // Chain entries are compared char by char against the buffer, so no String is
                    // created on a hit.
                    if (currentString.length() == length) {
                        int i = 0;
                        for (; i < length; i++) {
                            if (currentString.charAt(i) != buffer[start + i]) {
                                break;
                            }
                        }
                        if (i == length) {
                            found = currentString;
                            break;
                        }
                    }
                } while (bucket != null);

                if (found != null)
                    return found;
            }
        }

        if (count >= threshold) {
            rehash();
            hash = buffer[start];
            for (int i = 1; i < length; i++) {
                hash = (hash * 31) + buffer[start + i];
            }
            index = hash & mask;
        }
        else if (!copyOnWrite) {
            copyArrays();
            copyOnWrite = true;
        }

        ++count;

        // A String is created only here, after the chars are known to be missing from the table.
        found = new String(buffer, start, length);
        if (internStrings) {
            found = found.intern();
        }

        if (symbols[index] == null) {
            symbols[index] = found;
        }
        else {
            index >>= 1;
            collisions[index] = new Bucket(found, collisions[index]);
        }

        return found;
    }

    /**
     * Chain node with final fields; new nodes are prepended, so each chain is a stack of symbols
     * sharing one half-index.
     */
    public static final class Bucket {
        public final String name;
        public final Bucket next;

        public Bucket(String name, Bucket next) {
            this.name = name;
            this.next = next;
        }
    }
}
