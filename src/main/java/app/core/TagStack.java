package app.core;

import doc.util.Strings;

/**
 * Stack of open tags; each new tag is attached to the current one.
 */
public final class TagStack {

    /**
     * Creates a new tag stack.
     */
    public TagStack(Context2 contextToUse)
    {
        // Passed to every tag created by pushElement.
        handler = contextToUse;
    }

    /**
     * Create and push on the stack.
     * The element becomes current tag.
     * @param type Type of tag to create.
     * @param data Any starting data.
     */
    public final void pushElement(String type,
                          String data)
    {
        ObjectSource tag;
        tag = new ObjectSource(handler, type, data);
        ParentNode parent = peekNode();
        // throw null raises NullPointerException, so a root ParentNode must already be on the
        // stack before any push.
        if (parent == null)
            throw null;
        // The parent link is set before the adapter is registered in parent.kids, and the tag
        // becomes current only after both steps.
        tag.parent = parent;

        // Create writer for the new tag.
        ObjectWriterAdapter w;
        w = new ObjectWriterAdapter(tag);
        // Append created object to the parent's kids.
        Strings.registerAdapter(parent.kids,w);
        stack.push(tag);
    }

    /**
     * Get the current tag on the stack.
     */
    public final ParentNode peekNode()
    {
        // The top entry is cast, so anything other than a ParentNode there throws
        // ClassCastException.
        return (ParentNode)stack.peek();
    }

    public StructTreeRootWriter currentNode;

    // Stack of open tags.
    public ReverseStack stack = new ReverseStack();

    // Context passed to created tags.
    public Context2 handler;
}
