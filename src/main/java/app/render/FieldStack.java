package app.render;

import app.util.Helpers;
import java.util.Stack;

/**
 * The field starts, separators and ends met while a document is walked for saving, so that each
 * end can be matched with its separator and start, and what is left unmatched can be mended.
 */
public final class FieldStack {
    public Stack<Node2> nodes = new Stack<Node2>();
    /**
     * The form field starts (types 70, 71 and 83) whose ends have not been met yet.
     */
    public int formFieldDepth;
    public ElementHandler warnings;

    public FieldStack(ElementHandler warnings) {
        this.warnings = warnings;
    }

    /**
     * Takes the field on top of the stack off it: its end, if the end is on top, then its
     * separator, then its start. Parts that are not on the stack stay null.
     */
    public FieldRange nextRange() {
        FlaggedNode end = null;
        StyledNode separator = null;
        FormFieldNode start = null;
        if (!nodes.isEmpty() && nodes.peek().getNodeType() == 24) {
            end = (FlaggedNode) nodes.pop();
        }
        if (!nodes.isEmpty() && nodes.peek().getNodeType() == 23) {
            separator = (StyledNode) nodes.pop();
        }
        if (!nodes.isEmpty() && nodes.peek().getNodeType() == 22) {
            start = (FormFieldNode) nodes.pop();
        }
        return new FieldRange(start, separator, end);
    }

    public void warn(String message) {
        if (warnings != null) {
            Helpers.enqueueRequest(1, 18, message, warnings);
        }
    }
}
