package app.render;

/**
 * A node of a CharTrie. Nodes are told apart by identity, since the trie keys its child maps by
 * node. flag stays true while no longer key runs through the node; value is the value of the key
 * that ends here, null when none does.
 */
public final class EMPTY_NODE {
    public boolean flag = true;
    public String value;
}
