package app.render;

import doc.util.Strings;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binary data held inline or loaded from a source key.
 */

public final class BinaryValue extends StyleBase5 implements Cloneable {
    /**
     * The kind of the value.
     */
    public int kind;

    /**
     * The item list.
     */
    public ArrayList items;

    /**
     * The loaded bytes.
     */
    public byte cachedBytes[];

    /**
     * The key the bytes are loaded from.
     */
    public String sourceKey;

    /**
     * The serialized data.
     */
    public byte rawBytes[];

    /**
     * Passed along when loading the bytes.
     */
    public Document3 encoding;
    /**
     * The name of the picture, such as its file name; null when it has none.
     */
    public String name;

    /**
     * Copies this BinaryValue with its own item list.
     * 
     * @return The copy.
     */
    public final BinaryValue copy() {
        BinaryValue result = null;
        try {
            result = (BinaryValue) this.clone();
        } catch (CloneNotSupportedException ex) {
            // not supposed to get here.
            throw new IllegalStateException(ex);
        }
        // The clone shares the items list, so it gets its own shallow list copy. The items
        // themselves stay shared. getItems also creates an empty list on the source when it has
        // none.
        result.items = (ArrayList) this.getItems().clone();
        result.attributes = this.copyAttributes();
        return result;
    }

    /**
     * Returns the item list, and ensures that it is created.
     * 
     * @return The item list.
     */
    public final ArrayList getItems() {
        if (items == null)
            items = new ArrayList();
        return this.items;
    }

    /**
     * Returns the bytes, loading them from the source key if needed.
     * 
     * @return the bytes, or null.
     */
    public final byte[] getBytes() {
        // rawBytes takes precedence and overwrites cachedBytes on every call when set.
        if (rawBytes != null)
            this.cachedBytes = this.rawBytes;
        // The bytes are loaded only when nothing is cached and the key has text. A null result
        // leaves the cache empty, so the next call tries again.
        if (this.cachedBytes == null && StringUtil.hasText(this.sourceKey)) {
            this.cachedBytes = ChartWriter.loadMobiResource(this.sourceKey, encoding);
        }
        return this.cachedBytes;
    }

    /**
     * Tests for equality.
     * 
     * @return true iff equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!Strings.sameClass(this, obj))
            return false;
        BinaryValue cib = (BinaryValue) obj;
        // kind, sourceKey and rawBytes are compared. cachedBytes and encoding take no part in
        // equality.
        boolean eq = cib.kind == this.kind && Strings.equalsSafe(cib.sourceKey, this.sourceKey) && Strings.equalsSafe(cib.rawBytes, this.rawBytes);
        // The item counts must match, and then the items are compared pairwise in list order. The
        // loop stops at the first mismatch.
        if (eq && cib.getItems().size() == this.getItems().size()) {
            eq = true;
            for (int n = 0; n < this.getItems().size(); n++) {
                eq &= Strings.equalsSafe((NodeValue) this.getItems().get(n), (NodeValue) cib.getItems().get(n));
                if (eq == false)
                    break;
            }
        } else
            eq = false;
        return eq;
    }

    /**
     * Gets a hash code.
     * 
     * @return a hash code.
     */
    @Override
    public final int hashCode() {
        int result = 0;
        result ^= this.kind;
        if (StringUtil.hasText(this.sourceKey))
            result ^= this.sourceKey.hashCode();
        if (this.rawBytes != null)
            result ^= this.rawBytes.hashCode();
        for (Iterator enumerator = getItems().iterator(); enumerator.hasNext();)
            result ^= enumerator.next().hashCode();
        return result;
    }
}
