/*
 * Stores in contextMap one marker from the current node's owner-field context, keyed to the
 * current node. The kind fixed at construction picks the end marker (24), the start marker (22) or
 * the body node (23). Repeated calls add entries, and a repeated key keeps the latest node.
 */
package app.render;

import java.util.HashMap;

public final class StoryMarkerRegistry extends StoryNodeHandler
{
    public int kind;
    public HashMap contextMap;

    @Override
    public final void registerMarker()
    {
        switch(kind)
        {
            case 24:
                contextMap.put(getCurrent().getOwnerField().context.endMarker, getCurrent());
                break;
            case 22:
                contextMap.put(getCurrent().getOwnerField().context.startMarker, getCurrent());
                break;
            case 23:
                // A null body node is not stored, and any other kind fails with
                // IllegalArgumentException.
                if (getCurrent().getOwnerField().context.bodyNode != null)
                {
                    contextMap.put(getCurrent().getOwnerField().context.bodyNode, getCurrent());
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public StoryMarkerRegistry(int kind)
    {
        super(null);
        contextMap = new HashMap();
        this.kind = kind;
    }
}
