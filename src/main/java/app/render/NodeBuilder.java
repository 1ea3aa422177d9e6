package app.render;

/**
 * Steps a cursor through a container's nodes and supplies the container the walk starts from.
 */
public interface NodeBuilder {

    Node2 pollChild(Node2[] key);

    ParentNode asParent();
}
