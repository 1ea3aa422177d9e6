package app.render;

/**
 * Builds a shape node from the given nodes and supplies its paragraph format.
 */
public interface NodeBuilder {

    Node2 buildShape(Node2[] nodes);

    CharacterProperties getStyle();
}
