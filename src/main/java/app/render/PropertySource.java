package app.render;

/**
 * An item that knows its neighbours in a sequence.
 */
public interface PropertySource {
    Object getPrevious();

    Object getNext();
}
