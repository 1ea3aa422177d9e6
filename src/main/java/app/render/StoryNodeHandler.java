package app.render;

/**
 * Walks a document for its legacy form fields (nodes of type 25) and hands each one that lies in a
 * field to registerMarker as the current form field; a subclass records what it needs of it.
 */
public abstract class StoryNodeHandler {
    public FormField current;

    public StoryNodeHandler(FormField current) {
        this.current = current;
    }

    public final FormField getCurrent() {
        return this.current;
    }

    public abstract void registerMarker();

    public final void collect(Document2 document) {
        for (Node2 node = document.getNextNode(document); node != null; node = node.getNextNode(document)) {
            if (node.getNodeType() == 25 && ((FormField) node).getOwnerField() != null) {
                this.current = (FormField) node;
                this.registerMarker();
            }
        }
        this.current = null;
    }
}
