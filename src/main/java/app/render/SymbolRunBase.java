/*
 * Interface for a run exposing its text, content, node data, format and two flags.
 */
package app.render;

public interface SymbolRunBase {
    boolean isFlagged();

    String getText();

    RunContent getContent();

    Node2 getNodeData();

    boolean isMarked();

    StyleWrapper getFormat();
}
