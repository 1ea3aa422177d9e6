/*
 * Tracks prefix-to-namespace bindings across nested scopes and records which bindings are marked
 * enabled. currentScope is the working map and scopeStack keeps saved scopes. While needsCopy is
 * false, currentScope is the same object as the stack top, so copyOnWrite stores it there and
 * clones it before any put. declareNamespace, addNamespace and collectNamespaceAttributes each
 * call copyOnWrite before changing a slot, and popScope restores a saved scope and resets
 * needsCopy.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public final class XmlNamespaceStack {
  /**
   * Starting scope, cloned by each constructor call, that binds the xmlns prefix to an empty URI
   * already marked enabled.
   */
  public static final NamespaceStack defaultScope = new NamespaceStack();
  public NamespaceStack currentScope;
  public List<NamespaceStack> scopeStack;
  public boolean needsCopy = true;

    static {
        NodeInfo node = new NodeInfo("", null, true, "xmlns");
        node.name = "";
        defaultScope.put("xmlns", node);
    }

    public XmlNamespaceStack() {
        scopeStack = new ArrayList<NamespaceStack>();
        currentScope = (NamespaceStack) defaultScope.clone();
    }

  /**
   * Returns an attribute only for a prefix bound in the current scope whose entry is not yet
   * enabled; an unbound or enabled prefix gives null.
   */
  public Attr getAttribute(String name) {
    int idx = currentScope.slotFor(name);
    NodeInfo entry = currentScope.entries[idx];
    if (entry == null) {
      return null;
    }
    if (entry.enabled) {
      return null;
    }
    return entry.attribute;
  }

  /**
   * When the prefix already maps to uri, an entry that is not yet enabled is enabled through a
   * clone and its attribute returned, and an enabled one gives null. Otherwise a new enabled entry
   * replaces the slot, returning null when the previous entry's name already equals uri and attr
   * otherwise.
   */
  public Node declareNamespace(String prefix, String uri, Attr attr) {
    int idx = currentScope.slotFor(prefix);
    NodeInfo existing = currentScope.entries[idx];
    if (existing != null && uri.equals(existing.type)) {
      if (!existing.enabled) {
        NodeInfo clone = (NodeInfo) existing.clone();
        copyOnWrite();
        currentScope.put(prefix, clone);
        clone.name = uri;
        clone.enabled = true;
        return clone.attribute;
      }
      return null;
    }
    NodeInfo info = new NodeInfo(uri, attr, true, prefix);
    info.name = uri;
    copyOnWrite();
    currentScope.put(prefix, info);
    if (existing != null && existing.name != null && existing.name.equals(uri)) {
      info.enabled = true;
      return null;
    }
    return info.attribute;
  }

  /**
   * Records a binding without enabling it; false means the prefix already maps to this uri and
   * nothing changed. The new entry inherits the old entry's name and counts as enabled when that
   * name equals uri.
   */
  public boolean addNamespace(String prefix, String uri, Attr attr) {
    int idx = currentScope.slotFor(prefix);
    NodeInfo existing = currentScope.entries[idx];
    if (existing != null && uri.equals(existing.type)) {
      return false;
    }
    NodeInfo info = new NodeInfo(uri, attr, false, prefix);
    copyOnWrite();
    currentScope.put(prefix, info);
    if (existing != null) {
      info.name = existing.name;
      if (existing.name != null && existing.name.equals(uri)) {
        info.enabled = true;
      }
    }
    return true;
  }

  /**
   * Pops the top saved scope into currentScope; needsCopy becomes true when the stack is then
   * empty or its new top is a different object. A null popped entry leaves currentScope unchanged
   * and sets needsCopy false, and an empty stack throws IndexOutOfBoundsException.
   */
  public void popScope() {
    int size = scopeStack.size();
    int last = size - 1;
    Object popped = scopeStack.remove(last);
    if (popped != null) {
      currentScope = (NamespaceStack) popped;
      if (last == 0) {
        needsCopy = true;
      } else {
        NamespaceStack top = scopeStack.get(last - 1);
        needsCopy = top != currentScope;
      }
    } else {
      needsCopy = false;
    }
  }

  public void collectNamespaceAttributes(Collection<Attr> attrs) {
    NamespaceStack scope = currentScope;
    List<NodeInfo> entries = new ArrayList<NodeInfo>();
    int index = 0;
    // Entries are gathered into a list first because the second loop puts clones into
    // currentScope, which copyOnWrite may replace; entries with an empty URI are left out.
    while (index < scope.entries.length) {
      if (scope.entries[index] != null && !"".equals(scope.entries[index].type)) {
        entries.add(scope.entries[index]);
      }
      index++;
    }
    for (NodeInfo entry : entries) {
      if (!entry.enabled && entry.attribute != null) {
        NodeInfo clone = (NodeInfo) entry.clone();
        copyOnWrite();
        currentScope.put(clone.description, clone);
        clone.name = clone.type;
        clone.enabled = true;
        attrs.add(clone.attribute);
      }
    }
  }

  // Replaces the shared top of the stack with a private copy before it is changed.
  public void copyOnWrite() {
    if (!needsCopy) {
      scopeStack.set(scopeStack.size() - 1, currentScope);
      currentScope = (NamespaceStack) currentScope.clone();
      needsCopy = true;
    }
  }

}
