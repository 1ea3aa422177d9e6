package app.render;

/**
 * Takes part in laying out a range after an edit: each node pair met while the range is walked is
 * offered first, then the range itself.
 */
public interface Layoutable {
    void checkPair(Node2 first, Node2 second);

    void layoutTo(ElementRange from, ElementRange to);
}
