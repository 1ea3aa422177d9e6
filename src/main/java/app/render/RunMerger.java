/*
 * Declares one merge that takes two Node2 values, a flag and a PairVisitor.
 */
package app.render;

public interface RunMerger {
    Node2 merge(Node2 left, Node2 right, boolean flag, PairVisitor visitor);
}
