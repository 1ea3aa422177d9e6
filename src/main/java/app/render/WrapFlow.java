package app.render;

import java.util.ArrayList;
import java.util.List;

import app.core.RegexPattern;
import doc.util.Strings;

/** Placement helper that wraps the children of a {@link LayoutBox3} into
 *  several lines when their total width exceeds {@link #maxLength}.
 *
 *  <ul>
 *    <li>{@code currentSize} — accumulated width of the widgets held in
 *        {@code chainWidgets}.</li>
 *    <li>{@code pendingWidget} — the last widget with the {@code hasBreak}
 *        flag, held until the line it goes on is known.</li>
 *    <li>{@code chainWidgets} — widgets waiting to be added to a line.</li>
 *  </ul>
 *
 *  <p>Entry: {@link #layoutChildren(LayoutBox3)} replaces the parent's
 *  children with a wrapped {@link AlternativeGroup}.</p> */
public final class WrapFlow {

    public static RegexPattern OPERATOR_PATTERN = new RegexPattern("[<=>≃≄≇≈≉≊≠≡≢≤≥≦≧≪≫]", 0);

    /** Maximum width a single line may grow to before wrapping triggers. */
    public float maxLength = Float.NaN;

    /** Widget with the break flag, held until it is flushed to a line. */
    public LayoutBox3 pendingWidget;

    /** Width of the widgets in {@link #chainWidgets}. */
    public float currentSize;

    /** Width of {@link #pendingWidget}. */
    public float pendingSize;

    /** Widgets waiting to be added to a line. */
    public ArrayList<LayoutBox3> chainWidgets = new ArrayList<>();

    /** Sticky flag set when the pending widget is a relation operator; while
     *  set, further widgets are held back instead of placed directly. */
    public boolean lineBreak;

    public WrapFlow(float maxLength) {
        this.maxLength = maxLength;
    }

    public final float flushPending(LayoutBox3 node, boolean allowBreak) {
        float size = currentSize;
        for (LayoutBox3 lb : chainWidgets) node.addChild(lb);
        chainWidgets.clear();
        currentSize = 0;
        if (allowBreak && pendingWidget != null) {
            node.addChild(pendingWidget);
            pendingWidget = null;
            size += pendingSize;
            pendingSize = 0;
        }
        return size;
    }

    public final void layoutChildren(LayoutBox3 container) {
        // Decide whether wrapping is actually needed.
        boolean needWrap = false;
        if (!Float.isNaN(maxLength)) {
            if (container.children.size() > 1) {
                float total = 0;
                for (LayoutBox3 child : (List<LayoutBox3>) container.children) {
                    child.ensureLayout();
                    total += child.bounds.width;
                }
                needWrap = total > maxLength;
            }
        }
        if (!needWrap) return;

        // Build a new child tree: AlternativeGroup > LayoutBox3 per line.
        MathBlock owner = container.node;
        AlternativeGroup groupRoot = new AlternativeGroup(owner);
        LayoutBox3 firstLine = new LayoutBox3(owner);
        firstLine.firstY = 120;
        groupRoot.addChild(firstLine);

        float size = 0;
        for (LayoutBox3 child : (List<LayoutBox3>) container.children) {
            size = placeWidget(size, child, groupRoot, true);
        }
        flushPending(groupRoot.getFirstChild(), true);

        // Replace the container's children with the wrapped group.
        container.children.clear();
        Strings.add(container.children, groupRoot);
    }

    /** Places {@code widget} on the current line, either consuming it
     *  directly or wrapping it into a new line. Returns the new total
     *  line width. */
    public final float placeWidget(float size, final LayoutBox3 widget, AlternativeGroup groupRoot, boolean allowNested) {
        float tailSize;

        if (!(widget.bounds.width < maxLength) && widget.isEnabled()) {
            if (size > 0 && currentSize + pendingSize > 0 && allowNested) {
                // Start a new line and move the held widgets onto it.
                LayoutBox3 nextLine = new LayoutBox3(groupRoot.node);
                nextLine.firstY = 0;
                groupRoot.addChild(nextLine);
                float firstY = groupRoot.children.get(0).children.get(0).firstY;
                float sizeOnLine = flushPending(nextLine, false);
                tailSize = sizeOnLine + firstY;
            } else {
                tailSize = size;
            }
            for (LayoutBox3 lb : (List<LayoutBox3>) widget.children) {
                tailSize = placeWidget(tailSize, lb, groupRoot, false);
            }
        } else {
            MathBlock owner = groupRoot.node;
            LayoutBox3 firstLine = groupRoot.children.get(0).children.get(0);
            LayoutBox3 currentLine = groupRoot.getFirstChild();

            if (currentSize + pendingSize + size + widget.bounds.width > maxLength) {
                // Overflow — need to break first, possibly twice (pending + current).
                LayoutBox3 newLine1 = new LayoutBox3(owner);
                newLine1.firstY = 0;
                groupRoot.addChild(newLine1);
                float p1 = firstLine.firstY + flushPending(newLine1, false);
                float p2;
                if (pendingSize + p1 + widget.bounds.width > maxLength) {
                    LayoutBox3 newLine2 = new LayoutBox3(owner);
                    newLine2.firstY = 0;
                    groupRoot.addChild(newLine2);
                    p2 = firstLine.firstY + flushPending(newLine2, true);
                    newLine2.addChild(widget);
                    p2 += widget.bounds.width;
                } else {
                    p2 = flushPending(newLine1, true) + p1;
                    newLine1.addChild(widget);
                    p2 += widget.bounds.width;
                }
                if (maxLength < p2) {
                    firstLine.firstY = 0;
                }
                tailSize = p2;
                lineBreak = false;
            } else if (!widget.hasBreak && !lineBreak) {
                float sizeBeforeWidget = size + flushPending(currentLine, true);
                currentLine.addChild(widget);
                tailSize = sizeBeforeWidget + widget.bounds.width;
            } else {
                if (pendingWidget != null) {
                    Strings.add(chainWidgets, pendingWidget);
                    pendingWidget = null;
                    currentSize += pendingSize;
                    pendingSize = 0;
                }

                tailSize = size;
                if (widget.hasBreak) {
                    // Hold this widget back until its line is known.
                    pendingWidget = widget;
                    pendingSize = widget.bounds.width;
                    lineBreak |= widget instanceof TextElement
                            && OPERATOR_PATTERN.isMatch(((TextElement) widget).text);
                } else {
                    // Append to the held chain.
                    Strings.add(chainWidgets, widget);
                    currentSize += widget.bounds.width;
                }
            }
        }
        return tailSize;
    }
}
