/*
 * Walks the spans owned by one LayoutBox2 and feeds each to a NodeVisitor2 as the matching wrapper
 * node. apply calls visit2 on this item, gathers the spans in visit order and handles each in
 * turn. A span flagged 32 by markRange is skipped. Otherwise the span is visited as a field or
 * tree wrapper, or held in pendingNodes until flushPending emits it, or visited as a text,
 * picture, guide, path or shape node chosen by span kind. The walk ends with visit on this item,
 * and getX and getY report the element's position, rebased by the two halves of baseOffset and
 * divided by 1000.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Collections;

public final class TextRunWriter2 extends LayoutItem {
    public boolean pendingSpace;
    public ArrayList pendingNodes;
    public long baseOffset;

    // Flags every span from start up to and including end so the main loop skips them.
    public static void markRange(Span3 start, Span3 end) {
        // If end never comes up, marking goes on until moveNext returns false.
        LinkedListCursor cursor = start.getLocalResult().getTemplateBuilder();
        if (cursor == null) {
            throw null;
        } else {
            LinkedListCursor walker = new LinkedListCursor(cursor);
            walker.moveTo(start);

            while (walker.moveNext()) {
                Span3 span = (Span3) walker.skipRemoved();
                span.setFlagValue(32, true);
                if (span == end) {
                    break;
                }
            }
        }
    }

    /**
     * baseOffset packs two values. The low 32 bits offset x and the high 32 bits offset
     * y.
     */
    public TextRunWriter2(LayoutNode element, long baseOffset) {
        super(element);
        // pendingNodes starts with room for five, the count that flushPending treats specially.
        this.pendingNodes = new ArrayList(5);
        this.baseOffset = 0L;
        this.baseOffset = baseOffset;
    }

    @Override
    public final void apply(NodeVisitor2 visitor) {
        visitor.visit2(this);
        LayoutBox2 field = (LayoutBox2) this.element;
        boolean skipped = visitor.isSkipped();
        ArrayList spans = new ArrayList();
        Span3 span;

        // When skipped, spans are gathered from the last child backward through siblings.
        // Otherwise they start at the left edge and follow getNext, reversed for reversed
        // fields. Collection stops at the first span owned elsewhere.
        if (skipped) {
            for (span = (Span3) field.lastChild; span != null && field == (LayoutBox2) span.getParent2(); span = (Span3) span.prevSibling) {
                spans.add(span);
                spans.size();
            }
        } else {
            for (span = field.getLeftEdge(); span != null && field == (LayoutBox2) span.getParent2(); span = span.getNext()) {
                spans.add(span);
                spans.size();
            }

            if (field.isRightToLeft()) {
                Collections.reverse(spans);
            }
        }

        for (int index = 0; index < spans.size(); ++index) {
            span = (Span3) spans.get(index);
            // A span of kind 11799 in the last position gets cachedExtent set to Integer.MIN_VALUE
            // before any other handling.
            if (span.getSpanKind() == 11799 && index >= spans.size() - 1) {
                span.cachedExtent = Integer.MIN_VALUE;
            }

            // A span flagged by markRange is skipped once and its flag cleared, so a later apply
            // sees it again.
            if (span.hasFlag(32)) {
                span.setFlagValue(32, false);
            } else {
                boolean isTextElement = span instanceof TextElement2;
                boolean inField = false;
                // A text element under the compatibility flag is visited as a form field. The
                // parent chain is then climbed to the first PathNode parent, and the spans up to
                // that node's sibling are marked so the field's contents are skipped.
                if (isTextElement && span.getOptions().compatibilityFlag) {
                    visitor.visit(new FormFieldLayout(span));
                    Span3 current = span;

                    while (true) {
                        if (current == null) {
                            // Reaching the top without a PathNode parent throws, so such a span
                            // must lie inside one.
                            throw new IllegalStateException("Enclosing field not found.");
                        }

                        Class<PathNode> pathClass = PathNode.class;
                        Span3 parent = current.getParentSpan();
                        // A parent that is not a PathNode is treated as null for the test, but the
                        // climb still continues from the real parent.
                        if (!pathClass.isInstance(parent)) {
                            parent = null;
                        }
                        PathNode pathNode = (PathNode) parent;
                        if (pathNode != null) {
                            markRange(span, pathNode.getSiblingNode());
                            inField = true;
                            break;
                        }

                        current = current.getParentSpan();
                    }
                }

                if (!inField) {
                    Span3 treeCandidate = null;
                    if (TreeNode2.class.isInstance(span)) {
                        treeCandidate = span;
                    }
                    TreeNode2 treeNode = (TreeNode2) treeCandidate;
                    boolean treeHandled = false;
                    if (treeNode != null) {
                        // useParent is true for index 3 with a rank at or above parent3's, or
                        // index 2 with a rank strictly above it; then parent3's rank goes up and
                        // handling moves to parent3. Otherwise the node's own rank goes up. For
                        // example, index 2 with both ranks at 4 raises the node to 5 and stays on
                        // it.
                        boolean useParent = treeNode.index == 3 && treeNode.rank >= treeNode.parent3.rank
                                || treeNode.index == 2 && treeNode.rank > treeNode.parent3.rank;
                        if (useParent) {
                            ++treeNode.parent3.rank;
                        } else {
                            ++treeNode.rank;
                        }

                        if (useParent) {
                            treeNode = treeNode.parent3;
                        }

                        // treeHandled is true only for a kind other than 255 under the
                        // compatibility flag, and it then skips the generic handling below for
                        // this span.
                        treeHandled = treeNode.getKind() != 255 && treeNode.getOptions().compatibilityFlag;

                        // Both branches visit a WrapperNode. Only index 2 with treeHandled also
                        // visits a ControlShapeAdapter and marks the spans from the node up to
                        // parent3.
                        if (treeNode.index == 2) {
                            visitor.visit(new WrapperNode(treeNode));
                            if (treeHandled) {
                                visitor.visit(new ControlShapeAdapter(treeNode));
                                markRange(treeNode, treeNode.parent3);
                            }
                        } else {
                            visitor.visit(new WrapperNode(treeNode));
                        }
                    }

                    if (!treeHandled) {
                        boolean process = true;
                        // This first switch decides whether the span is processed now or deferred.
                        // A kind 0 text element starts a pending run, and a kind 0 PathNode of
                        // minimum width 3 flushes a pending run. Kinds 9217 and 10754 flush first
                        // and go on, kinds 12803 and 25604 always go on, and text kinds are
                        // consumed while a run is pending.
                        switch (span.getSpanKind()) {
                            case 0:
                                if (isTextElement) {
                                    process = false;
                                    this.pendingSpace = true;
                                } else if (this.pendingSpace && span instanceof PathNode && 3 == span.getMinWidth()) {
                                    this.flushPending(visitor);
                                    process = false;
                                }
                                break;
                            case 9217:
                            case 10754:
                                if (this.pendingSpace) {
                                    this.flushPending(visitor);
                                }
                                break;
                            case 12803:
                            case 25604:
                                process = true;
                                break;
                            default:
                                if (this.pendingSpace && BiffVersionChecks.isTextKind(span.getSpanKind())) {
                                    span.getText();
                                    // charAt(0) needs non-empty text. An en space (U+2002) joins
                                    // pendingNodes and anything else flushes them; either way this
                                    // span goes no further.
                                    if (span.getText().charAt(0) == '\u2002') {
                                        Strings.addItem(this.pendingNodes, span);
                                    } else {
                                        this.flushPending(visitor);
                                    }
                                    process = false;
                                }
                        }

                        if (process) {
                            boolean visitedAsText = false;
                            // A text element outside compatibility mode whose source field kind is
                            // 1 is visited as a TextElementNode instead of by kind.
                            if (isTextElement && !span.getOptions().compatibilityFlag && ((TextElement2) span).source.getFieldKind() == 1) {
                                visitor.visit(new TextElementNode(span));
                                visitedAsText = true;
                            }

                            if (!visitedAsText) {
                                switch (span.getSpanKind()) {
                                    case 0:
                                        if (span instanceof PictureNode) {
                                            CachedWidth picture = new CachedWidth(span);
                                            if ((PictureNode) picture.element != null) {
                                                visitor.visit(picture);
                                            }
                                        }
                                        break;
                                    case 9217:
                                    case 10754:
                                        // Kinds 9217 and 10754 are visited only with a non-zero
                                        // cached extent and at least one child.
                                        if (span.getCachedExtent() != 0 && span.getChildCount() != 0) {
                                            visitor.visit(new SimpleTextNode(span));
                                        }
                                        break;
                                    case 9244:
                                    case 9245:
                                        visitor.visit(new GuideWidget(span));
                                        break;
                                    case 12803:
                                        visitor.visit(new PathNode2(span, null));
                                        break;
                                    case 25604:
                                        // A shape is visited here only when it stands in the
                                        // line (wrap type 0).
                                        if (span.getBorderLine().getStyle().borderType == 0) {
                                            visitor.visit(new ShapeLayoutHandler(span));
                                        }
                                        break;
                                    default:
                                        // A BreakElement applies its own resolver to the visitor,
                                        // other text kinds become a SimpleTextNode, and remaining
                                        // kinds are not visited.
                                        if (span instanceof BreakElement) {
                                            (new ElementKindResolver(span)).apply(visitor);
                                        } else if (BiffVersionChecks.isTextKind(span.getSpanKind())) {
                                            visitor.visit(new SimpleTextNode(span));
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }

        visitor.visit(this);
    }

    // Emits the collected spaces: exactly five become visible space runs, any other count plain boxes.
    public final void flushPending(NodeVisitor2 visitor) {
        int count = this.pendingNodes.size();
        if (count > 0) {
            int index;
            if (5 != count) {
                for (index = 0; index < count; ++index) {
                    visitor.visit(new SimpleTextNode((Span3) this.pendingNodes.get(index)));
                }
            } else {
                for (index = 0; index < count; ++index) {
                    visitor.visit(new SimpleTextNode((Span3) this.pendingNodes.get(index), " "));
                }
            }

            this.pendingNodes.clear();
        }

        // pendingSpace is cleared even when nothing was held, which ends the pending run.
        this.pendingSpace = false;
    }

    @Override
    public final float getX() {
        // The int cast keeps the low 32 bits of baseOffset, which are subtracted from the left
        // edge before dividing by 1000. For example, left 25000 with a low half of 5000 gives
        // 20.0.
        return (float) (this.element.getLeft2() - (int) this.baseOffset) / 1000.0F;
    }

    @Override
    public final float getY() {
        // Shifting by 32 takes the high half, which offsets the top; the box's baseline is then
        // added before dividing by 1000. For example, top 12000, a high half of 2000 and baseline
        // 3000 give 13.0.
        int offset = this.element.getTop() - (int) (this.baseOffset >> 32);
        return (float) (((LayoutBox2) this.element).baseline + offset) / 1000.0F;
    }
}
