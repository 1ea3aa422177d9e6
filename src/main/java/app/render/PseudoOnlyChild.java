package app.render;

public final class PseudoOnlyChild extends VersionedNode {

    @Override
    public final String getName()
    {
        return "only-child";
    }

    @Override
    public final String getSelectorText(boolean full)
    {
        return ":only-child";
    }

    @Override
    public final boolean matches(Typeface2 input, int index)
    {
        Typeface2 node;
        // False when there is no parent or it has no first child. Otherwise true only when that
        // first child has no next sibling (fallback).
        return (node = input.getBaseTypeface()) != null && (node = node.getParent()) != null && node.getFallback() == null;
    }

}
