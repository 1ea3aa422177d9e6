/*
 * Writes the opening of an HTML conditional comment, putting the stored condition text into
 * <!--[if ...]>.
 */
package app.render;

import app.core.MessageFormatter;

public final class ConditionalCommentNode extends DocTreeNode
{
    public ConditionalCommentNode(String conditions)
    {
        mConditions = conditions;
    }

    @Override
    public final void write(XhtmlWriter writer)
    {
        writer.writeChunk(MessageFormatter.format("<!--[if {0}]>", mConditions), true);
    }

    public String mConditions;
}
