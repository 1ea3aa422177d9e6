package app.render;

import app.core.ElementSink;

/**
 * Pairs a text label with the element sink it targets.
 */
public class NamedValue5 {
    public String label;
    public ElementSink target;
}
