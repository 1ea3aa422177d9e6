/*
 * Collects the attributes and namespace-carrying attributes of one XML element. Each entry records
 * where its value starts in a shared character buffer, which the caller appends to after each add
 * call. Entries past the current count are reused by overwriting their fields. Arrays grow only
 * when full, and at that point the combined count is checked against the per-element limit. Names
 * are matched by reference, so callers must pass the same String instances for equal names.
 */
package app.core;

import lombok.SneakyThrows;

public final class XmlAttributeList {
    public static final NamespaceMode defaultMode;

    static {
        defaultMode = NamespaceMode.X;
    }

    public NamedValue[] attributeEntries;
    public final String xmlPrefix;
    public final String idName;
    public int attributeCount;
    public NamedValue[] namespaceEntries;
    public int lastIndex;
    public int maxIndex;
    public int namespaceCount;
    public CharBuffer2 namespaceBuffer;
    public final CharBuffer2 valueBuffer;
    public int[] indexMap;
    public int idIndex;
    public boolean hasNamespaces;
    public int attributeLimit;

    public XmlAttributeList(ReaderConfig config, boolean namespaceAware) {
        this.hasNamespaces = false;
        this.namespaceBuffer = null;
        this.valueBuffer = new CharBuffer2(6);
        this.indexMap = null;
        // idIndex -2 turns xml:id tracking off; -1 means tracking is on but no id attribute has
        // been seen yet.
        this.idIndex = (config.hasFlag(2097152)) ? -1 : -2;
        String idAttr;
        // In namespace-aware mode the id is matched as prefix xml plus local name id; otherwise it
        // is matched as the single name xml:id with a null prefix.
        if (namespaceAware) {
            this.xmlPrefix = "xml";
            idAttr = "id";
        } else {
            this.xmlPrefix = null;
            idAttr = "xml:id";
        }

        this.idName = idAttr;
        this.attributeLimit = config.maxAttributesPerElement;
    }

    @SneakyThrows
    public CharBuffer2 addAttribute(String name) {
        if (attributeCount == 0) {
            if (attributeEntries == null) {
                attributeEntries = new NamedValue[6];
            }
            attributeEntries[0] = new NamedValue(null, name, 0);
        } else {
            if (name != null) {
                for (int i = 0; i < attributeCount; ++i) {
                    // A repeated name, compared by reference, returns null and adds no entry, so
                    // the caller can treat null as a duplicate.
                    if (name == attributeEntries[i].value) {
                        return null;
                    }
                }
            }
            if (attributeCount >= attributeEntries.length) {
                // The limit covers attributes and namespace entries together and is checked only
                // when this array is full.
                if (namespaceCount + attributeCount >= attributeLimit) {
                    throw new XmlStreamException("Attribute limit (" + attributeLimit + ") exceeded");
                }
                attributeEntries = (NamedValue[]) ArrayUtils2.growArray(attributeEntries);
            }
            // order is the value's start offset: the caller appends the value to the returned
            // buffer, and the next entry's order marks where this one ends.
            int order = valueBuffer.length;
            NamedValue ref = attributeEntries[attributeCount];
            if (ref == null) {
                attributeEntries[attributeCount] = new NamedValue(null, name, order);
            } else {
                ref.value = name;
                ref.name = null;
                ref.order = order;
                ref.alias = null;
                ref.extra = null;
            }
        }
        ++attributeCount;
        return valueBuffer;
    }

    @SneakyThrows
    public CharBuffer2 addNamespaceAttribute(String name, String value) {
        if (namespaceCount == 0) {
            if (namespaceEntries == null) {
                ensureCapacity();
            }
            namespaceEntries[0] = new NamedValue(name, value, 0);
        } else {
            int order = namespaceBuffer.length;
            if (namespaceCount >= namespaceEntries.length) {
                if (namespaceCount + attributeCount >= attributeLimit) {
                    throw new XmlStreamException("Attribute limit (" + attributeLimit + ") exceeded");
                }
                namespaceEntries = (NamedValue[]) ArrayUtils2.growArray(namespaceEntries);
            }
            NamedValue ref = namespaceEntries[namespaceCount];
            if (ref == null) {
                namespaceEntries[namespaceCount] = new NamedValue(name, value, order);
            } else {
                ref.value = value;
                ref.name = name;
                ref.order = order;
                ref.alias = null;
                ref.extra = null;
            }
        }
        ++namespaceCount;
        // remember the position of the xml:id attribute just added
        if (value == idName && name == xmlPrefix && idIndex != -2) {
            idIndex = namespaceCount - 1;
        }
        return namespaceBuffer;

    }

    /**
     * Returns the start offset of entry nsIndex in namespaceBuffer; for nsIndex equal to the count
     * it returns the buffer length, so entry i spans getUriIndex(i) to getUriIndex(i + 1).
     */
    public int getUriIndex(int nsIndex) {
        if (nsIndex < namespaceCount) {
            return namespaceEntries[nsIndex].order;
        }
        return namespaceBuffer.length;
    }

    /**
     * Returns null when the local name and namespace match the entry at startIdx, or any entry
     * named by the hash and index pairs in dupIndices scanned from start to dupCnt. Otherwise it
     * stores nsHash at dupCnt and returns the array. That array may be a new, larger one, so
     * callers must keep the returned reference.
     */
    public int[] checkDuplicate(String nsName, String localName, int[] dupIndices, int startIdx, int dupCnt, int nsHash, int start) {
        NamedValue attrA = namespaceEntries[startIdx];
        if ((attrA.value == localName) && ((attrA.alias == nsName) || (attrA.alias != null && attrA.alias.equals(nsName)))) {
            return null;
        }
        if (dupCnt + 1 >= dupIndices.length) {
            dupIndices = ArrayUtils2.growIntArray(dupIndices);
        }
        for (int i = start; i < dupCnt; i += 2) {
            if (dupIndices[i] == nsHash) {
                int nextIdx = dupIndices[i + 1];
                attrA = namespaceEntries[nextIdx];
                if (attrA.value == localName && ((attrA.alias == nsName) || (attrA.alias != null && attrA.alias.equals(nsName)))) {
                    return null;
                }
            }
        }
        dupIndices[dupCnt] = nsHash;
        return dupIndices;
    }

    /**
     * Allocates the entry array and its character buffer together, so later code can use both once
     * entries exist.
     */
    public void ensureCapacity() {
        if (namespaceEntries == null) {
            namespaceEntries = new NamedValue[8];
        }
        if (namespaceBuffer == null) {
            namespaceBuffer = new CharBuffer2(12);
        }
    }

    public void throwInvalidIndex(int idx) {
        throw new IllegalArgumentException("Invalid index " + idx + "; current element has only " + namespaceCount + " attributes");
    }
}
