package app.render;

import java.util.ArrayList;

/**
 * The handlers that field spans are offered to, in the order they were added; each is a Handler2.
 */
public final class StyleHandlerList {
    public ArrayList handlers = new ArrayList();

    public final boolean isEmpty() {
        return this.handlers.isEmpty();
    }
}
