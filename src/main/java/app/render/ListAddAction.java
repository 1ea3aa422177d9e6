package app.render;

import doc.util.Strings;
import java.util.ArrayList;

/**
 * A one-shot action. The first reset appends the handler to the resolver list of the engine's node
 * walker, and later resets do nothing. getValue reports the handler's class.
 */
public final class ListAddAction implements Resettable {

    public boolean added;
    public RecalcEngine engine;
    public ElementHandler2 handler;

    public ListAddAction(RecalcEngine engine, ElementHandler2 handler) {
        this.engine = engine;
        this.handler = handler;
    }

    @Override
    public final void reset() {
        if (added) return;
        FieldResolver resolver = engine.nodeWalker;
        ItemList9 list = resolver.resolvers;
        // When hasItems is false the list is given a new ArrayList before the add.
        if (!list.hasItems()) list.items = new ArrayList<>();
        Strings.addItem(list.items, handler);
        added = true;
    }

    @Override
    public final Object getValue() {
        return handler.getClass();
    }
}
