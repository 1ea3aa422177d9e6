/*
 * Builds a tree of layout boxes for a math block by visiting its nodes. Each nested math start
 * pushes a child renderer that stays currentGroup until its end pops it, so starts and ends must
 * pair. Text spans become TextElement children, split into runs of mappable and other characters.
 * Spans are skipped while hasDepth reports true; the depth rises at form fields and falls at
 * styled and unoutlined flagged nodes.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.Rect2;
import app.core.ReverseStack;
import java.util.ArrayList;

public final class RunBuilder extends NodeVisitor4 {
    public ReverseStack stack;
    public Document3 context;
    public LayoutBox3 currentGroup;

    public RunBuilder() {
        super();
        this.stack = new ReverseStack();
    }

    public final LayoutBox3 enterGroup(MathBlock r) {
        context = r.getDocument();
        // A block with no first child, or whose first child is node type 33, is rendered as a
        // fresh MathBlock with an EmptyElementHandler instead of itself.
        boolean isGroup = r.getFirstChild() == null || r.getFirstChild().getNodeType() == 33;
        currentGroup = ChartWriter.createRenderer(isGroup ? new MathBlock(r.getDocument(), new EmptyElementHandler()) : r, null);
        stack.push(currentGroup);
        StyleNode r1 = (StyleNode) r.findAncestorOfType(2);
        // Without a type-2 sibling header the line width is NaN; otherwise it is twice the
        // section's text width.
        currentGroup.lineWidth = r1 == null ? Float.NaN : (float) r1.getListHelper().getTextWidth() * 2.0F;
        // If every visited start has its end, currentGroup is the root again when ensureLayout
        // runs.
        r.acceptVisitor(this);
        currentGroup.ensureLayout();
        // Layout runs before the halving. An empty result falls back to a square whose side is the
        // run's font size.
        currentGroup.scale(0.5F, 0.5F);
        if (currentGroup.bounds.isEmpty())
            currentGroup.bounds = new Rect2(0.0F, 0.0F, (float) r.runProps.getFontSize(), (float) r.runProps.getFontSize());
        return currentGroup;
    }

    public final StringBuilder flushRun(CssStyle background, boolean data, StringBuilder builder, ArrayList destination) {
        // Adds a TextElement for the buffered text with hasBreak taken from data, or nothing when
        // the buffer is empty, and always returns a new empty builder that callers store back in
        // place of the old one.
        if (builder.length() > 0) {
            TextElement element = new TextElement(context, builder.toString(), background);
            element.hasBreak = data;
            destination.add(element);
            int temporary = destination.size();
        }
        return new StringBuilder();
    }

    @Override
    public final int visitTextSpan(TextSpan r) {
        if (hasDepth())
            return 0;
        String line = r.text;
        // A vertical tab becomes an empty leaf. It goes on the parent group when r is a last
        // child and a parent exists.
        if (MessageFormatter.matches(line, ControlChars.verticalTabChar)) {
            (r.isLastChild() && currentGroup.parent != null ? currentGroup.parent : currentGroup).addChild(new TextLeafElement(context));
        } else {
            CssStyle runProps = ChartWriter.buildVwFromJs(r, 1);
            ArrayList queue = new ArrayList();
            StringBuilder tokenBuilder = new StringBuilder();
            StringBuilder accumulator = new StringBuilder();
            // Mappable characters collect in accumulator and the rest in tokenBuilder, and
            // switching class flushes the other buffer. If only 'x' were mappable, "ab&x" would
            // yield "ab" (hasBreak false), "&", then "x" (hasBreak true).
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // An ampersand ends both pending runs and stands alone as an element, with
                // hasBreak left unset.
                if (c == '&') {
                    tokenBuilder = flushRun(runProps, false, tokenBuilder, queue);
                    accumulator = flushRun(runProps, true, accumulator, queue);
                    queue.add(new TextElement(context, "&", runProps));
                    int temporary = queue.size();
                } else {
                    if (GlyphTables.isMappable(c)) {
                        tokenBuilder = flushRun(runProps, false, tokenBuilder, queue);
                        accumulator.append(c);
                    } else {
                        accumulator = flushRun(runProps, true, accumulator, queue);
                        tokenBuilder.append(c);
                    }
                }
            }
            flushRun(runProps, false, tokenBuilder, queue);
            flushRun(runProps, true, accumulator, queue);
            for (TextElement element : (ArrayList<TextElement>) queue) {
                currentGroup.addChild(element);
            }
        }
        return 0;
    }

    @Override
    public final int visitOfficeMathStart(MathBlock r) {
        // Opens a nested group under the current one; visitOfficeMathEnd closes it.
        currentGroup = ChartWriter.createRenderer(r, currentGroup);
        stack.push(currentGroup);
        return 0;
    }

    @Override
    public final int visitOfficeMathEnd(MathBlock r) {
        stack.pop();
        currentGroup = (LayoutBox3)stack.peek();
        return 0;
    }

    @Override
    public final int visitFormFieldNode(FormFieldNode element) {
        FieldBase field = element.toDateTime();
        ElementRange range = field.getDefaultPart();
        // The default range is applied with this builder only for a field without a begin whose
        // range exists, is not a boundary and is not empty.
        if (!field.hasBegin() && range != null && !range.isBoundary() && !range.isEmpty()) {
            range.apply(this, new Unescaper(range));
        }
        // Depth rises for every form field, even after its range was applied.
        increaseDepth();
        return 0;
    }

    @Override
    public final int visitStyledNode(StyledNode e) {
        decreaseDepth();
        return 0;
    }

    @Override
    public final int visitFlaggedNode(FlaggedNode r) {
        if (!r.outlined)
            decreaseDepth();
        return 0;
    }
}
