/*
 * Receives plain, warning, error and named text messages through four callbacks.
 */
package app.render;

/**
 * Listener for messages.
 */
public interface MessageListener {
    void onMessage(String text);
    void onWarning(String text);
    void onError(String text);
    void onNamedMessage(String name, String text);
}
