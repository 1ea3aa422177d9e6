/*
 * Bundles a parent field, a ReverseStack of children and an ItemList2 stack, and starts out
 * enabled; hasChildren looks only at the ReverseStack.
 */
package app.render;

import app.core.ReverseStack;

public final class ContainerState{
    public FieldBase parent;

    public ReverseStack children;
    public ItemList2 stack;

    public boolean enabled;

    public ContainerState()
    {
        this.children = new ReverseStack();
        this.stack = new ItemList2();
        this.enabled = true;
    }

    public final boolean hasChildren()
    {
        return this.children.size() > 0;
    }
}
