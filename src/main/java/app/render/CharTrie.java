/*
 * Stores string-keyed values in a trie whose edges live in one map keyed by character, where each
 * entry maps a parent node to its child node. put walks the key one character at a time, creating
 * missing children, and stores the value on the last node reached. find follows the same edges
 * without creating any, and every miss yields the same static emptyNode instance.
 */
package app.render;

import app.core.CharHashMap;
import app.core.StringUtil;
import java.util.HashMap;

public final class CharTrie {
    public static EMPTY_NODE emptyNode;
    public CharHashMap root;
    public EMPTY_NODE rootNode;

    public CharTrie() {
        this.root = new CharHashMap();
        this.rootNode = new EMPTY_NODE();
    }

    public final void put(String key, String value) {
        StringUtil.isNotEmpty(key);
        StringUtil.isNotEmpty(value);
        EMPTY_NODE node = this.rootNode;
        int i = 0;
        while (i < key.length()) {
            char index = key.charAt(i);
            // One map per character serves every depth, because the parent node picks the child;
            // for example "ab" and "ba" both use the 'a' map, under different parent keys.
            HashMap<EMPTY_NODE, EMPTY_NODE> hashMap = (HashMap<EMPTY_NODE, EMPTY_NODE>) this.root.get(index);
            if (hashMap == null) {
                hashMap = new HashMap<EMPTY_NODE, EMPTY_NODE>();
                this.root.put(index, hashMap, false);
            }
            if ((hashMap.get(node)) == null) {
                hashMap.put(node, new EMPTY_NODE());
            }
            EMPTY_NODE emptyNode = hashMap.get(node);
            // Each node passed through has its flag cleared, whether its child was just created or
            // already existed; the node that receives the value keeps its flag.
            node.flag = false;
            node = emptyNode;
            i++;
        }
        // An empty key stores the value on rootNode, and putting the same key again overwrites the
        // earlier value.
        node.value = value;
    }

    public final EMPTY_NODE find(String key) {
        EMPTY_NODE node = this.rootNode;
        // A null key, like an empty one, returns rootNode itself.
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                char index = key.charAt(i);
                Object entry = this.root.get(index);
                HashMap map = (entry instanceof HashMap) ? (HashMap) entry : null;
                if (map == null) {
                    return emptyNode;
                }
                Object child = map.get(node);
                node = (child instanceof EMPTY_NODE) ? (EMPTY_NODE) child : null;
                if (node == null) {
                    return emptyNode;
                }
            }
        }
        return node;
    }

    static {
        emptyNode = new EMPTY_NODE();
    }
}
