package app.render;

public final class PseudoOnlyChild extends VersionedNode {

    @Override
    public final String name()
    {
        return "only-child";
    }

    @Override
    public final String format(boolean full)
    {
        return ":only-child";
    }

    @Override
    public final boolean matches(MatchInput input, int index)
    {
        MatchInput node;
        // False when there is no previous input or it has no parent. Otherwise true only when that
        // parent has no fallback.
        return (node = input.getPrevious()) != null && (node = node.getParent()) != null && node.getFallback() == null;
    }

}
