package app.render;

public final class FontStyleWriter extends RuleBase
{
    @Override
    public final void apply(MatchInput input, RuleSink output)
    {
        output.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
