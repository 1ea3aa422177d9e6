/*
 * A node visitor that pairs form-field and styled nodes with the flagged node that follows them. A
 * FormFieldNode or StyledNode that accepts the visitor is pushed on pendingStack. A FlaggedNode
 * then takes a styled node (type 23) and a field (type 22) from the top and checks that they
 * belong together. If they do, it sets them as current state, calls the subclass's handleField,
 * and clears the state. The ModeBox pre and post visits save and restore this state so that nodes
 * inside a box are paired only among themselves.
 */
package app.render;

import app.core.ReverseStack;
import doc.util.Strings;
import java.util.ArrayList;

public abstract class StackedVisitor extends NodeVisitor4 {

    public ReverseStack pendingStack = new ReverseStack();
    public FormFieldNode currentNode;
    public StyledNode parentNode;
    public FlaggedNode context;
    public FieldBase cachedResult;
    public FormFieldNode savedNode;
    public StyledNode savedParent;
    public FlaggedNode savedContext;
    public FieldBase savedResult;
    public ReverseStack savedStack = new ReverseStack();

    /**
     * Filters fields by level. A null or empty array lets every field through.
     */
    public int[] allowedIds;
    public boolean noAllowedIds;

    public final void processRange(ElementRange fragment) {
        new PendingTask(fragment, this).run();
    }

    // Pops the top pending node only when it has the expected type.
    public final Node2 popIfType(int expectedType) {
        if (pendingStack.size() > 0) {
            Node2 element = (Node2) pendingStack.peek();
            // A top node of another type stays on the stack. So when no styled node is pending, a
            // field on top is left for the type-22 pop.
            if (element != null && element.getNodeType() == expectedType) {
                return (Node2) pendingStack.pop();
            }
        }
        return null;
    }

    public final FieldBase getField() {
        if (cachedResult == null) {
            // Created on first request from the current node, parent and context. It stays cached
            // until visitFlaggedNode clears it after handleField, so it is only meaningful while
            // handleField runs.
            cachedResult = DocUtils.createField(currentNode, parentNode, context);
        }
        return cachedResult;
    }

    /** The field being handled, as getField gives it. */
    public final FieldBase getCurrentField() {
        return getField();
    }

    /** Walks the node and all it holds, as runElement does. */
    public final void visit(Node2 element) {
        runElement(element);
    }

    public abstract void handleField();

    public final boolean hasPending() {
        return pendingStack.size() > 0;
    }

    public final void runElement(Node2 element) {
        try {
            // Any exception thrown by accept is rethrown wrapped in a RuntimeException.
            element.accept(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void runAll(ArrayList<Node2> elements) {
        for (Node2 element : elements) {
            runElement(element);
        }
    }

    @Override
    public int visitFlaggedNode(FlaggedNode context) {
        if (!context.acceptCheck(this)) return 0;
        // The styled node is taken first. A deleted one is still removed from the stack but
        // treated as absent.
        StyledNode parent = (StyledNode) popIfType(23);
        if (parent != null && parent.isDeleted()) {
            parent = null;
        }

        FormFieldNode field = (FormFieldNode) popIfType(22);
        // With no field on top, nothing is handled, and a styled node taken above stays removed.
        if (field == null) return 0;

        boolean fieldHandled = field.isDeleted();
        // The field is handled only when neither it nor the flagged node is deleted. It must share
        // its level-0 ancestor with the flagged node, and with the parent if there is one. Its
        // level must also be in allowedIds unless the filter is off.
        boolean shouldProcess =
            !fieldHandled &&
            !context.isDeleted() &&
            field.getAncestor(0) == context.getAncestor(0) &&
            (parent == null || field.getAncestor(0) == parent.getAncestor(0)) &&
            (noAllowedIds || Strings.indexOf(allowedIds, field.level, allowedIds.length) != -1);

        if (!shouldProcess) return 0;

        // State is set only for handleField and cleared afterward, including the cached field, so
        // getField never returns a field from the previous pair.
        currentNode = field;
        parentNode = parent;
        this.context = context;
        handleField();
        currentNode = null;
        parentNode = null;
        this.context = null;
        cachedResult = null;
        return 0;
    }

    @Override
    public int visitStyledNode(StyledNode node) {
        if (node.acceptCheck(this)) {
            pendingStack.push(node);
        }
        return 0;
    }

    @Override
    public int visitFormFieldNode(FormFieldNode node) {
        if (node.acceptCheck(this)) {
            pendingStack.push(node);
        }
        return 0;
    }

    // Restores the state saved by visitModeBoxStart.
    @Override
    public int visitModeBoxPost(ModeBox node) {
        currentNode = savedNode;
        parentNode = savedParent;
        context = savedContext;
        cachedResult = savedResult;
        pendingStack = savedStack;
        return 0;
    }

    // Saves the current state and starts with an empty one.
    @Override
    public int visitModeBoxPre(ModeBox node) {
        savedNode = currentNode;
        savedParent = parentNode;
        savedContext = context;
        savedResult = cachedResult;
        savedStack = pendingStack;

        currentNode = null;
        parentNode = null;
        context = null;
        cachedResult = null;
        pendingStack = new ReverseStack();
        return 0;
    }

    public StackedVisitor(int[] allowedIds) {
        this.allowedIds = allowedIds;
        this.noAllowedIds = allowedIds == null || allowedIds.length == 0;
    }

    /**
     * Walks a fragment for processRange, running the visitor on the current node in both modes.
     */
    public static final class PendingTask extends BookmarkBase {
        public StackedVisitor visitor;

        public PendingTask(ElementRange fragment, StackedVisitor visitor) {
            super(fragment);
            this.visitor = visitor;
        }

        @Override
        public final void onModeOne() {
            visitor.runElement(currentNode());
        }

        @Override
        public final void onModeTwo() {
            visitor.runElement(currentNode());
        }
    }
}
