/*
 * Interns names in a chained hash table and returns the existing entry when the characters match,
 * otherwise a new one. Bucket chains run through each entry's prev field. A second list in
 * insertion order runs from first to last through next. When count reaches resizeThreshold,
 * rehash2 quadruples the bucket array and recomputes each name's hash with the 31-multiplier
 * string formula. The hash passed to intern must therefore equal that formula's result, or an
 * entry can be missed after a rehash.
 */
package app.core;

import doc.util.Strings;

public final class ElementIdTable {
    public LinkedKeyword last;
    public int count;
    public int bucketMask;
    public int resizeThreshold;
    public LinkedKeyword first;
    public LinkedKeyword[] buckets;

    public final void rehash2() {
        LinkedKeyword[] oldBuckets = this.buckets;
        int newLength = oldBuckets.length;
        // Quadruples the table, so 128 buckets become 512 with mask 511, and the threshold goes
        // from 102 to 408.
        this.buckets = new LinkedKeyword[newLength <<= 2];
        this.bucketMask = newLength - 1;
        this.resizeThreshold <<= 2;
        int moved = 0;
        for (int bucket = 0; bucket < oldBuckets.length; ++bucket) {
            LinkedKeyword following;
            LinkedKeyword entry = oldBuckets[bucket];
            while (entry != null) {
                ++moved;
                // Recompute the name's hash to find the entry's new bucket
                String name = entry.name;
                // Starting from the first character and then folding in the rest gives the same
                // value as String.hashCode. An empty name would throw here.
                int hash = name.charAt(0);
                int nameLength = name.length();
                for (int i = 1; i < nameLength; ++i) {
                    hash = 31 * hash + name.charAt(i);
                }
                int index = this.bucketMask & hash;
                // The successor is saved before prev is overwritten, because prev is the old chain
                // link and is reused for the new bucket.
                following = entry.prev;
                LinkedKeyword[] newBuckets = this.buckets;
                entry.prev = newBuckets[index];
                newBuckets[index] = entry;
                entry = following;
            }
        }
        // The number of entries walked must equal count. A mismatch is reported through
        // Strings.fail, and the throw below raises a NullPointerException if fail returns.
        if (moved == this.count) return;
        Strings.fail("on rehash(): had " + this.count + " entries; now have " + moved + ".");
        throw null;
    }

    /**
     * The search uses the caller's hash; rehashing is deferred until a new entry is actually
     * needed.
     */
    public final LinkedKeyword intern(char[] chars, int offset, int length, int hash, DateInfo dateInfo, Payload payload, Payload payload2) {
        LinkedKeyword linkedKeyword;
        int index = this.bucketMask & hash;
        for (linkedKeyword = this.buckets[index]; linkedKeyword != null; linkedKeyword = linkedKeyword.prev) {
            if (!linkedKeyword.matches(chars, offset, length)) continue;
            return linkedKeyword;
        }
        if (this.count >= this.resizeThreshold) {
            this.rehash2();
            // The mask changed during the rehash, so the bucket index must be recomputed before
            // inserting.
            index = this.bucketMask & hash;
        }
        ++this.count;
        linkedKeyword = new LinkedKeyword(new String(chars, offset, length), dateInfo, false, payload, payload2);
        LinkedKeyword[] table = this.buckets;
        linkedKeyword.prev = table[index];
        table[index] = linkedKeyword;
        // The first entry becomes both ends of the insertion-order list.
        if (this.first == null) {
            this.last = linkedKeyword;
            this.first = linkedKeyword;
            return linkedKeyword;
        }
        // The current tail must not already have a successor; appending would otherwise overwrite
        // that link.
        if (this.last.next != null) throw new IllegalStateException("ElementId '" + this.last + "' already had net undefined set ('" + this.last.next + "')");
        this.last.next = linkedKeyword;
        this.last = linkedKeyword;
        return linkedKeyword;
    }

    /**
     * Starts with 128 buckets and a threshold of 102, about 80 percent load before the first
     * resize.
     */
    public ElementIdTable() {
        this.buckets = new LinkedKeyword[128];
        this.bucketMask = 127;
        this.count = 0;
        this.resizeThreshold = 102;
        this.last = null;
        this.first = null;
    }
}
