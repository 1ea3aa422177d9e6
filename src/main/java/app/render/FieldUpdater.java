/*
 * Replaces each character symbol (node type 26) whose text equals ControlChars.enSpace with a
 * TextSpan that holds ControlChars.spaceChar and a clone of the symbol's run properties. As a
 * visitor, handleMatch records the latest type 23 node as startMarker and, on a type 24 node,
 * updates the range from that start, or from defaultStart when none was recorded, up to the type
 * 24 node. addMatch passes on only ranges whose start has level 70, and finishBatch updates from a
 * start that is still pending up to endMarker.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;

/**
 * Replaces marked characters inside field ranges with new text spans.
 *
 */
public final class FieldUpdater extends RangeVisitor
{
    public StyledNode startMarker;
    public StyledNode defaultStart;
    public FlaggedNode endMarker;

    /**
     * Updates the given text range.
     *
     * @param start start position of the area to modify
     * @param end end position to stop modifying
     */
    public static void updateFields(Node2 start, Node2 end)
    {
        ElementRange range = new ElementRange(start, false, end, false);
        LayoutCursor cursor = new LayoutCursor(range);
        // Matches are gathered first and replaced after the walk, so inserting and removing nodes
        // does not change the range while the cursor is still moving through it.
        ArrayList<CharacterSymbol> nodes = null;

        for (; cursor.hasMore(); )
        {
            Node2 node = cursor.currentMatch();
            if (node.getNodeType() != 26)
            {
                continue;
            }

            CharacterSymbol ch = (CharacterSymbol)node;
            if (!MessageFormatter.equal(ch.text, ControlChars.enSpace))
            {
                continue;
            }

            if (nodes == null)
            {
                nodes = new ArrayList<CharacterSymbol>();
            }

            nodes.add(ch);
        }

        if (nodes == null)
        {
            return;
        }

        for (CharacterSymbol ch: nodes)
        {
            ParentNode p = ch.getParentNode();
            TextSpan newNode = new TextSpan(
                    ch.getDocument(), ControlChars.spaceChar, (CssStyle)ch.runProps.cloneAttributes());
            // The replacement span is inserted next to the symbol before the symbol is removed, so
            // it takes the symbol's place in the same parent.
            p.insertChild(newNode, ch, false);
            ch.removeFromParent();
        }
    }

    @Override
    public final void handleMatch(Node2 node)
    {
        CommentedRun r = (CommentedRun)node;
        switch (r.getNodeType())
        {
        case 23:
            this.startMarker = (StyledNode)r;
            break;
        case 24:
            if (this.startMarker == null)
            {
                // An end seen without any recorded start updates from defaultStart instead.
                this.startMarker = this.defaultStart;
            }
            updateFields(this.startMarker, r);
            // The start is cleared so that finishBatch does not update this range a second time.
            this.startMarker = null;
            break;
        }
    }

    @Override
    public final void addMatch(Node2 start, Node2 end)
    {
        CommentedRun fieldStart = (CommentedRun)start;

        // Only ranges of level 70 are collected
        if (fieldStart.level != 70)
        {
            return;
        }

        super.addMatch(start, end);
    }

    /**
     * Creates a new instance.
     */
    public FieldUpdater(StyledNode defaultStart, FlaggedNode endMarker)
    {
        super(23, 24);
        this.defaultStart = defaultStart;
        this.endMarker = endMarker;
    }

    @Override
    public final void finishBatch()
    {
        // A start that has had no matching end by the end of the batch is updated up to endMarker.
        if (this.startMarker != null)
        {
            updateFields(this.startMarker, this.endMarker);
        }
    }
}
