package app.render;

import java.util.HashMap;

/**
 * Owner of the layout's value objects (borders, paragraph and run properties, positions, list
 * formats). Equal objects are interned here, so each distinct value is kept once and shared.
 */
public final class ParentContext {
    /**
     * Each interned object is its own key; lookups go through equals and hashCode.
     */
    public HashMap<Object, Object> internTable = new HashMap<>();
}
