package app.render;

import app.core.ElementSink;

/**
 * The multi-page ActiveX form control: a container whose "f" stream lists the pages and the
 * controls on them, read like any other form container.
 */
public final class PlaceholderContainer extends StreamLoader {
    public PlaceholderContainer(ElementSink storage) {
        super(storage);
    }
}
