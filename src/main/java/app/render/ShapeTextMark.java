package app.render;

import java.util.ArrayList;

/**
 * Tracks the text of an RTF shape (\shptxt) while the content builder reads it: start notes how
 * deep the builder's element stack stands, isStarted tells whether the shape text has opened an
 * element of its own (a paragraph still open) since then, and stop forgets the mark. Shape text
 * inside shape text nests.
 */
public final class ShapeTextMark
{
    public ContentBuilder builder;
    public ArrayList<Integer> depths = new ArrayList<Integer>();

    public ShapeTextMark(ContentBuilder builder)
    {
        this.builder = builder;
    }

    public final void start()
    {
        depths.add(builder.elementStack.size());
    }

    public final boolean isStarted()
    {
        return !depths.isEmpty() && builder.elementStack.size() > depths.get(depths.size() - 1);
    }

    public final void stop()
    {
        if (!depths.isEmpty())
            depths.remove(depths.size() - 1);
    }
}
